/*
 * Dialog that shows a device ID and an editable device name, both filled in by the caller. The
 * views are looked up in onCreate, which Android runs on the first show or create, so
 * setDeviceName and setDeviceId must come after that point; show then sizes and places the window.
 */
package com.cyratra.rs485.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;

public class AddDeviceCateDialog extends AlertDialog
{
	TextView deviceID;
	EditText deviceName;

	public AddDeviceCateDialog(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_editdevice);
		deviceID = (TextView) this.findViewById(R.id.dialog_deviceid);
		deviceName = (EditText) this.findViewById(R.id.dialog_device_name);
	}

	public void setDeviceName(String name)
	{
		deviceName.setText(name);
	}

	public void setDeviceId(String id)
	{
		deviceID.setText(id);
	}

	@Override
	public void show()
	{
		super.show();
		setDialogWindow(this);

	}

	private void setDialogWindow(AlertDialog dialog)
	{
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// These are raw pixels, not resource dimensions, so the window is 275 by 415 pixels on any
		// screen density.
		params.width = 275;
		params.height = 415;
		params.x = 94;
		params.y = 15;
		win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
	}
}
