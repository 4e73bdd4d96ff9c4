/*
 * Backs the device picker list, with one row per device in the manager's full device map, ordered
 * by its key list. A row's state icon and the ListView's checked flag are both set from whether
 * that key is in the manager's shown-device map. A separate selected position gets a highlight
 * background. setListView must be called before any row is drawn.
 */
package com.cyratra.rs485.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.entity.Device;
import com.cyratra.rs485.entity.DeviceManager;

public class ShowDeviceAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	
	public DeviceManager manager;
	
	ListView lv;
	
	/**
	 * Starts at 0, so the first row is highlighted until a caller sets another; setting it does
	 * not redraw by itself.
	 */
	int selectedPosition;

	public ShowDeviceAdapter(Context context) {
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		manager = DeviceManager.getDeviceManager(context);
		
	}

	public void setSelectedPosition(int select){
		this.selectedPosition = select;
	}
	
	public void setListView(ListView lv){
		this.lv = lv;
	}

	@Override
	public int getCount() {
		// The count comes from the full map while rows are looked up by key-list position, so the
		// map and the key list must stay the same length.
		return manager.alldevices.size();
	}

	@Override
	public Object getItem(int position) {
		return manager.keyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		if(convertView==null){
			convertView = inflater.inflate(R.layout.select_device_item, parent,false);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.select_device_title);
			holder.state = (ImageView)convertView.findViewById(R.id.select_device_state);
			holder.device_item_back = (RelativeLayout) convertView.findViewById(R.id.device_item_back);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Device curDevice = manager.alldevices.get(manager.keyList.get(position));
		
		holder.title.setText(curDevice.device_name);
		
		updateBackground(position,holder.state,curDevice);
		
		if(selectedPosition == position){
			holder.device_item_back.setBackgroundResource(R.color.selected_device_color);
		}else{
			holder.device_item_back.setBackgroundResource(android.R.color.transparent);
		}
		
		return convertView;
	}
	
	public void updateBackground(int position,View view,Device curDevice){
		
		if(manager.showdevices.containsKey(manager.keyList.get(position))){
			view.setBackgroundResource(R.drawable.select_device_checked);
			// Keeps the ListView's checked state in step with the shown-device map each time a row
			// is bound; lv is null until setListView has been called.
			lv.setItemChecked(position, true);
		}else{
			view.setBackgroundResource(android.R.color.transparent);
			lv.setItemChecked(position, false);
		}
		
	}
	
	class ViewHolder{
		TextView title;
		ImageView state;
		RelativeLayout device_item_back;
	}

}
