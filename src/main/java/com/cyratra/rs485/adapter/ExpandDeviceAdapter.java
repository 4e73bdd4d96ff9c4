/*
 * Button groups (expand devices) of the main screen: one row per group id, showing its name. It
 * reads the live list and map MainActivity hands it, so rows follow them after
 * notifyDataSetChanged.
 */
package com.cyratra.rs485.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;

import java.util.List;
import java.util.Map;

public class ExpandDeviceAdapter extends BaseAdapter{

	LayoutInflater inflater;
	List<String> groupIds;
	Map<String, String> names;

	public ExpandDeviceAdapter(Context context, List<String> groupIds, Map<String, String> names) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupIds = groupIds;
		this.names = names;
	}

	@Override
	public int getCount() {
		return groupIds.size();
	}

	@Override
	public Object getItem(int position) {
		return groupIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.expand_device_item, parent,false);
		}
		((TextView)convertView.findViewById(R.id.expand_device_name)).setText(names.get(groupIds.get(position)));
		return convertView;
	}

}
