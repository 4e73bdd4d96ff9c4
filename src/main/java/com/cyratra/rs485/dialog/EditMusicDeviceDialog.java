/*
 * Dialog for editing a device record. setDevice supplies a Device, show copies its device_name,
 * groupID and deviceID into three fields, and the caller reads the edits back through getNameStr,
 * getGroupIDStr and getDevIDStr. The name field is a DropEditText fed by DeviceAdapter with the
 * preset names from the default_name string array. The caller supplies the confirm and delete
 * actions, and cancel is wired on creation. setDevice must be called before show, which reads
 * device without a null check.
 */
package com.cyratra.rs485.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.entity.Device;
import com.cyratra.rs485settings.Rs485Application;
import com.cyratra.util.SaveUtil;
import com.cyratra.widget.DropEditText;

public class EditMusicDeviceDialog extends AlertDialog {

	Button sure;
	Button cancel;
	Button delete;
	DropEditText device_name;
	EditText dialog_music_groupID_value;
	EditText dialog_music_machineID_value;
	SaveUtil saveUtil;
	Context context;
	private LayoutInflater inflater;
	/**
	 * This field is public and is also set by setDevice. show reads it each time, so the fields
	 * reflect the current object on every show.
	 */
	public Device device;

	public void setDevice(Device device) {
		this.device = device;
	}

	public EditMusicDeviceDialog(Context context, int theme) {
		super(context, theme);
		saveUtil = SaveUtil.getIntance(context);
		this.context = context;
		// Loaded once here, so the preset list stays fixed for the dialog's life and DeviceAdapter
		// reads it directly.
		data = context.getResources().getStringArray(R.array.default_name);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_edit_music_device);
		sure = (Button) this.findViewById(R.id.dialog_music_sure);
		cancel = (Button) this.findViewById(R.id.dialog_music_cancel);
		delete = (Button) this.findViewById(R.id.dialog_music_delete);
		dialog_music_groupID_value = (EditText) this.findViewById(R.id.dialog_music_groupID_value);
		dialog_music_machineID_value = (EditText) this.findViewById(R.id.dialog_music_machineID_value);
		setCancelOnClickListener();
		device_name = (DropEditText) this.findViewById(R.id.dialog_music_deviceNAME_value);
		device_name.setAdapter(new DeviceAdapter());
	}

	private String[] data;

	/**
	 * Adapter over data: there is one row per preset name, each item is the string itself, and
	 * each id is just its position.
	 */
	class DeviceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is offered. The ViewHolder saved as
			// the row's tag avoids another findViewById lookup when the row is reused.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.default_device_item, parent, false);
				holder.text = (TextView) convertView.findViewById(R.id.default_device_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(data[position]);
			return convertView;
		}

		class ViewHolder {
			TextView text;
		}

	}

	public String getNameStr() {
		return device_name.getText().toString();
	}

	public String getGroupIDStr() {
		return dialog_music_groupID_value.getText().toString();
	}

	public String getDevIDStr() {
		return dialog_music_machineID_value.getText().toString();
	}

	public void setSureOnClickListener(View.OnClickListener litener) {
		sure.setOnClickListener(litener);
	}

	public void setDeleteOnClickListener(View.OnClickListener litener) {
		delete.setOnClickListener(litener);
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
		// super.show runs onCreate on the first show, so the fields exist before they are filled
		// below.
		super.show();
		setDialogWindow(this);
		// The fields are refilled on every show, overwriting anything typed during an earlier
		// showing.
		device_name.setText(device.device_name);
		dialog_music_groupID_value.setText(device.groupID);
		dialog_music_machineID_value.setText(device.deviceID);
	}

	private void setDialogWindow(AlertDialog dialog) {
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditMusicDeviceDialog_width);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.x = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditMusicDeviceDialog_x);
		params.y = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditMusicDeviceDialog_y);
		win.setAttributes(params);
		win.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(true);
	}
}
