/*
 * Dialog for editing one command string stored in SaveUtil under a key the caller
 * chooses. setCMDValue loads the stored value into the text field, and putCMD checks the edit and
 * writes it back. Views are bound in onCreate, which Android runs on the first show or create, so
 * setCMDValue, setButtonTitle and putCMD must follow it. The Toast passed in is reused for every
 * message, so each new message replaces the text of the last.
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
import android.widget.TextView;
import android.widget.Toast;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Rs485Application;
import com.cyratra.util.FormatUtil;
import com.cyratra.util.SaveUtil;

public class EditButtonDialog extends AlertDialog {

	Button sure;
	Button cancel;
	Button exit;
	EditText buttonValue;
	SaveUtil saveUtil;
	Context context;
	Toast toast;

	public EditButtonDialog(Context context, int theme, Toast toast) {
		super(context, theme);
		saveUtil = SaveUtil.getIntance(context);
		this.context = context;
		this.toast = toast;
	}

	/**
	 * Empty input shows a warning and keeps the dialog open. Input that FormatUtil.isHexString
	 * accepts is saved under key and the dialog is cancelled. Anything else shows a hex-only
	 * warning and leaves the stored value unchanged.
	 */
	public void putCMD(String key) {
		if (buttonValue.getText().toString().equals("")) {
			toast.setText("内容不能为空");
			toast.show();
			return;
		}
		if (FormatUtil.isHexString(buttonValue.getText().toString())) {
			saveUtil.put(key, buttonValue.getText().toString());
			cancel();
		} else {
			toast.setText("命令只能使用16进制字符");
			toast.show();
		}
	}

	public void setCMDValue(String key) {
		// Whatever SaveUtil.getString returns for this key, including for a key never
		// stored, goes straight into the field.
		String cmd = saveUtil.getString(key);

		buttonValue.setText(cmd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_edit_button);
		sure = (Button) this.findViewById(R.id.dialog_edit_button__sure);
		cancel = (Button) this.findViewById(R.id.dialog_edit_button__cancel);
		buttonValue = (EditText) this.findViewById(R.id.dialog_edit_button_value);
		dialog_edit_button_title = (TextView) this.findViewById(R.id.dialog_edit_button_title);
		setCancelOnClickListener();
	}

	public void setButtonTitle(String title) {
		dialog_edit_button_title.setText(title);
	}

	TextView dialog_edit_button_title;

	public String getCmdStr() {
		return buttonValue.getText().toString();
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
		params.width = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditButtonDialog_width);
		// The width comes from a dimension resource while the height wraps the content, and the
		// window sits centred.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
		win.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(true);
	}
}
