/*
 * Dialog for adding a group. The caller fills a spinner through setSpinnerAdapter and a text line
 * through setContainDevice, then reads back the typed name and the spinner's selected position.
 * Views are bound in onCreate, which Android runs on the first show or create, so every setter
 * must follow that call. The cancel button is wired on creation and the confirm button through
 * setSureListener; show takes the window's size and position from dimension resources.
 */
package com.cyratra.rs485.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.adapter.GroupSpinnerAdapter;
import com.cyratra.rs485settings.Rs485Application;

public class AddGroupDialog extends AlertDialog
{
	Spinner dialog_group_id;
	EditText dialog_groupName;
	TextView dialog_contain_value;
	Button dialog_sure;
	Button dialog_cancel;

	public AddGroupDialog(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_addgroup);
		dialog_group_id = (Spinner) this.findViewById(R.id.dialog_group_id);
		dialog_groupName = (EditText) this.findViewById(R.id.dialog_groupName);
		dialog_contain_value = (TextView) this.findViewById(R.id.dialog_contain_value);
		dialog_sure = (Button) this.findViewById(R.id.dialog_sure);
		dialog_cancel = (Button) this.findViewById(R.id.dialog_cancel);
		setCancelListener();
	}

	public String getGroupName()
	{
		return dialog_groupName.getText().toString();
	}

	public int getSpinnerPosition()
	{
		// Returns an index into the adapter given to setSpinnerAdapter, or
		// AdapterView.INVALID_POSITION (-1) when nothing is selected, for example with an empty
		// adapter.
		return dialog_group_id.getSelectedItemPosition();
	}

	public void setSureListener(View.OnClickListener listener)
	{
		dialog_sure.setOnClickListener(listener);
	}

	public void setCancelListener()
	{
		dialog_cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				cancel();
			}
		});
	}

	public void setSpinnerAdapter(GroupSpinnerAdapter adapter)
	{
		dialog_group_id.setAdapter(adapter);
	}

	public void setContainDevice(String str)
	{
		dialog_contain_value.setText(str);
	}

	public void setSpinnerListener(AdapterView.OnItemSelectedListener listener)
	{
		dialog_group_id.setOnItemSelectedListener(listener);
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
		// A fresh LayoutParams replaces every window attribute, so gravity, flags and the rest go
		// back to their defaults.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// getDimension returns density-scaled pixels as a float, and the int cast drops the
		// fraction, so 300.75 becomes 300.
		params.width = (int) Rs485Application.instance.getResources().getDimension(R.dimen.AddGroupDialog_width);
		params.height = (int) Rs485Application.instance.getResources().getDimension(R.dimen.AddGroupDialog_height);
		params.x = (int) Rs485Application.instance.getResources().getDimension(R.dimen.AddGroupDialog_x);
		params.y = (int) Rs485Application.instance.getResources().getDimension(R.dimen.AddGroupDialog_y);
		win.setAttributes(params);
		// 设置dialog的背景为透明
		win.setBackgroundDrawableResource(android.R.color.transparent);

		// 设置点击对话框之以外的区域对话框消失
		dialog.setCanceledOnTouchOutside(true);

	}
}
