/*
 * Dialog that collects a command and a name as free text. The caller reads them back with getCmdStr and
 * getNameStr from the listener it passes to setSureOnClickListener. The cancel button is wired in
 * onCreate to cancel the dialog, and show sizes the window to its content and centres it. The
 * views exist only after onCreate, so setSureOnClickListener must be called after show.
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
import com.cyratra.util.SaveUtil;

public class AddExpandDeviceButtonDialog extends AlertDialog {

	Button sure;
	Button cancel;
	Button exit;
	EditText buttonCmd;
	EditText buttonName;
	SaveUtil saveUtil;
	Context context;

	public AddExpandDeviceButtonDialog(Context context, int theme) {
		super(context, theme);
		saveUtil = SaveUtil.getIntance(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_add_expand_device_button);
		sure = (Button) this.findViewById(R.id.expand_sure);
		cancel = (Button) this.findViewById(R.id.expand_cancel);
		buttonName = (EditText) this.findViewById(R.id.expand_device_value);
		buttonCmd = (EditText) this.findViewById(R.id.expand_deviceid_value);
		// Wiring cancel here makes that button work with no help from the caller; the sure button
		// does nothing until setSureOnClickListener is called.
		setCancelOnClickListener();
	}

	public String getCmdStr() {
		return buttonCmd.getText().toString();
	}

	public String getNameStr() {
		return buttonName.getText().toString();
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
		// A fresh LayoutParams replaces all window attributes, so anything not set below falls
		// back to its default.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
		// Clearing the window's own background leaves only the layout's drawing visible.
		win.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(true);
	}
}
