/*
 * Dialog for changing an entry's name while its ID is shown read-only. The caller fills both
 * fields with setGroupIDStr and setNameStr, and reads them back with getGroupIDStr and
 * getNameStr. Views are bound in onCreate, which Android runs on the first show or
 * create, so these calls must come after it. onCreate wires no cancel action, so the cancel button
 * closes the dialog only after the caller has called setCancelOnClickListener.
 */
package com.cyratra.rs485.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Rs485Application;
import com.cyratra.util.SaveUtil;

public class AlterExpandDeviceDialog extends AlertDialog {

	Button sure;
	Button cancel;
	TextView expandDeviceID;
	EditText expandDeviceName;
	SaveUtil saveUtil;
	Context context;

	public AlterExpandDeviceDialog(Context context, int theme) {
		super(context, theme);
		saveUtil = SaveUtil.getIntance(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_alter_expand_device);
		sure = (Button) this.findViewById(R.id.alter_expand_sure);
		cancel = (Button) this.findViewById(R.id.alter_expand_cancel);
		expandDeviceName = (EditText) this.findViewById(R.id.alter_expand_device_value);
		expandDeviceID = (TextView) this.findViewById(R.id.alter_expand_deviceid_value);
	}

	public void setNameStr(String groupNAME) {
		expandDeviceName.setText(groupNAME);
	}

	public String getGroupIDStr() {
		return expandDeviceID.getText().toString();
	}

	public void setGroupIDStr(String groupID) {
		expandDeviceID.setText(groupID);
	}

	public String getNameStr() {
		return expandDeviceName.getText().toString();
	}

	public void setSureOnClickListener(View.OnClickListener litener) {
		sure.setOnClickListener(litener);
	}

	public void setCancelOnClickListener() {
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		setDialogWindow(this);

	}

	private void setDialogWindow(AlertDialog dialog) {
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = (int) Rs485Application.instance.getResources().getDimension(R.dimen.AlterExpandDeviceDialog_width);
		// The sizes read from dimension resources are truncated to whole pixels by the int cast;
		// the height follows the layout.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.x = (int) Rs485Application.instance.getResources().getDimension(R.dimen.AddGroupDialog_x);
		params.y = (int) Rs485Application.instance.getResources().getDimension(R.dimen.AddGroupDialog_y);
		win.setAttributes(params);
		// Clearing the window background leaves only the layout's drawing visible.
		win.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(true);
	}
}
