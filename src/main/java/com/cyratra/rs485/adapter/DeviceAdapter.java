/*
 * Left category list of the main screen: one row per entry of the device_cate string array, in
 * the order of MainActivity's fragments.
 */
package com.cyratra.rs485.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;

public class DeviceAdapter extends BaseAdapter{

	LayoutInflater inflater;
	String[] cates;

	public DeviceAdapter(Context context) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cates = context.getResources().getStringArray(R.array.device_cate);
	}

	@Override
	public int getCount() {
		return cates.length;
	}

	@Override
	public Object getItem(int position) {
		return cates[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.device_item, parent,false);
		}
		((TextView)convertView.findViewById(R.id.device_name)).setText(cates[position]);
		return convertView;
	}

}
