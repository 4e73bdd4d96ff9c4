/*
 * Dialog for editing a command and a name, both free text. The caller prefills them with setCmdStr and
 * setNameStr and reads the edits back with getCmdStr and getNameStr. The views are bound in
 * onCreate, which Android runs on the first show or create, so all of these calls must follow it.
 * Cancel is wired on creation, and show then applies a resource width, a wrapping height and a
 * centred position.
 */
package com.cyratra.rs485.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Rs485Application;
import com.cyratra.util.SaveUtil;

public class EditExpandDeviceButtonDialog extends AlertDialog {

	Button sure;
	Button cancel;
	Button exit;
	EditText buttonCmd;
	EditText buttonName;
	SaveUtil saveUtil;
	Context context;

	public EditExpandDeviceButtonDialog(Context context, int theme) {
		super(context, theme);
		saveUtil = SaveUtil.getIntance(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_edit_expand_device_button);
		sure = (Button) this.findViewById(R.id.expand_sure);
		cancel = (Button) this.findViewById(R.id.expand_cancel);
		buttonName = (EditText) this.findViewById(R.id.expand_device_value);
		buttonCmd = (EditText) this.findViewById(R.id.expand_deviceid_value);
		setCancelOnClickListener();
	}

	public String getCmdStr() {
		return buttonCmd.getText().toString();
	}

	/**
	 * Both fields are editable, so the user can change the command set here before it is read back.
	 */
	public void setCmdStr(String cmd) {
		buttonCmd.setText(cmd);
	}

	public String getNameStr() {
		return buttonName.getText().toString();
	}

	public void setNameStr(String name) {
		buttonName.setText(name);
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
		// The width comes from a dimension resource, truncated to whole pixels, and the height
		// follows the content.
		params.width = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditExpandDeviceButtonDialog_width);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
		// A transparent background leaves only the layout visible.
		win.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(true);
	}
}
