/*
 * Supplies the baud-rate choices to a spinner: the constructor loads a string array from resources
 * once, and each row shows one entry as is, so the count and order of rows come straight from that
 * array.
 */
package com.cyratra.rs485.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;

public class BaudRateSpinnerAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	String[] baudRates;

	public BaudRateSpinnerAdapter(Context context) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		baudRates = context.getResources().getStringArray(R.array.baudrates_value);
	}

	@Override
	public int getCount() {
		return baudRates.length;
	}

	@Override
	public Object getItem(int position) {
		return baudRates[position];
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
			// Uses the same one-TextView row layout as the group spinner; the holder is stored as
			// the view's tag so recycled rows skip the findViewById lookup.
			convertView = inflater.inflate(R.layout.group_spinner_item, parent,false);
			holder.baudRate = (TextView)convertView.findViewById(R.id.group_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.baudRate.setText(baudRates[position]);
		
		return convertView;
	}
	
	class ViewHolder{
		
		TextView baudRate;
		
	}

}
