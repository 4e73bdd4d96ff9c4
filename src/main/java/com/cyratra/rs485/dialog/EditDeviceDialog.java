/*
 * Dialog that shows a device ID and an editable device name, both filled in by the caller through
 * setDeviceId and setDeviceName. The views are bound in onCreate, which Android runs on the first
 * show or create, so the setters must come after it. show then sizes and places the window from
 * dimension resources.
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
import com.cyratra.rs485settings.Rs485Application;

public class EditDeviceDialog extends AlertDialog {
	TextView deviceID;
	EditText deviceName;

	public EditDeviceDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_editdevice);
		deviceID = (TextView) this.findViewById(R.id.dialog_deviceid);
		deviceName = (EditText) this.findViewById(R.id.dialog_device_name);
	}

	public void setDeviceName(String name) {
		deviceName.setText(name);
	}

	public void setDeviceId(String id) {
		deviceID.setText(id);
	}

	@Override
	public void show() {
		super.show();
		setDialogWindow(this);

	}

	private void setDialogWindow(AlertDialog dialog) {
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// getDimension gives density-scaled pixels as a float, and the cast truncates, so 240.5
		// becomes 240.
		params.width = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditDeviceDialog_width);
		params.height = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditDeviceDialog_height);
		params.x = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditDeviceDialog_x);
		params.y = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditDeviceDialog_y);
		// The window keeps its default background, unlike the dialogs here that clear it to
		// transparent.
		win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
	}
}
