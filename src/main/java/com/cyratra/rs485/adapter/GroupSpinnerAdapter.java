/*
 * Feeds the device groups of a DeviceManager to a spinner. It holds references to the manager's
 * own group map and ordered key list, so row order follows the key list and later changes to
 * either appear after notifyDataSetChanged.
 */
package com.cyratra.rs485.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.entity.DeviceManager;
import com.cyratra.rs485.entity.Device_Group;

import java.util.List;
import java.util.Map;

public class GroupSpinnerAdapter extends BaseAdapter{
	
	Map<String, Device_Group> groupMap;
	List<String> keyList;
	LayoutInflater inflater;

	public GroupSpinnerAdapter(Context context,DeviceManager manager) {
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupMap = manager.groupdevices;
		this.keyList = manager.groupKeyList;
	}
	@Override
	public int getCount() {
		return keyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Device_Group itself, not its key; a key with no entry in the map yields
		// null.
		return groupMap.get(keyList.get(position));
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
			convertView = inflater.inflate(R.layout.group_spinner_item, parent,false);
			holder.groupID = (TextView)convertView.findViewById(R.id.group_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every key in the list must map to a group, or this dereference throws.
		holder.groupID.setText(groupMap.get(keyList.get(position)).groupID);
		
		return convertView;
	}
	
	class ViewHolder{
		
		TextView groupID;
		
	}

}
