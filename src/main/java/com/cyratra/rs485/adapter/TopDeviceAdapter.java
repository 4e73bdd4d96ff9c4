/*
 * Lists the devices the manager currently marks as shown, named in the order of its shown key
 * list, and highlights one row by position. The count and keys are read from the manager on every
 * call. Names come from the shown-device map reference taken when the adapter was built.
 */
package com.cyratra.rs485.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.entity.Device;
import com.cyratra.rs485.entity.DeviceManager;

import java.util.List;
import java.util.Map;

public class TopDeviceAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	
	Map<String, Device> devices;
	
	List<String> keyList;
	
	DeviceManager manager;
	
	/**
	 * Defaults to the first row; a change appears on screen only after notifyDataSetChanged.
	 */
	int position = 0;

	public TopDeviceAdapter(Context context) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		manager = DeviceManager.getDeviceManager(context);
		devices = manager.showdevices;
		keyList = manager.keyList;
	}
	
	public void setPosition(int position){
		this.position = position;
	}

	@Override
	public int getCount() {
		return manager.showdevices.size();
	}

	@Override
	public Object getItem(int position) {
		return manager.showKeyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.topdevice_item, parent,false);
			holder.device_name = (TextView)convertView.findViewById(R.id.top_device_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every key in the shown key list must have an entry in the map held since construction,
		// or this throws.
		holder.device_name.setText(devices.get(manager.showKeyList.get(position)).device_name);
		
		if(this.position==position){
			convertView.setBackgroundResource(R.color.pressd_device_color2);
		}else{
			convertView.setBackgroundResource(android.R.color.white);
		}
		
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Logs each refresh, then lets the base class tell the attached view to rebind.
		Log.i("RS485", "topadapter changed");
		super.notifyDataSetChanged();
	}
	
	class ViewHolder{
		
		TextView device_name;
		
	}

}
