/*
 * Shows a fixed set of source labels, given as string resource IDs, and highlights one chosen row.
 * The caller supplies the array. getItem hands back the resource ID, and getView resolves it to
 * text each time a row is bound.
 */
package com.cyratra.rs485.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;

public class SourceAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	int[] source_list;
	Context context;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set. setSelectedPosition
	 * does not redraw, so the caller must notify the adapter afterwards.
	 */
	int selectedPosition = -1;

	public SourceAdapter(Context context,int[] list ) {
		
		this.context = context;
		this.source_list = list;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return source_list.length;
	}

	@Override
	public Object getItem(int position) {
		return source_list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView==null){
			convertView = inflater.inflate(R.layout.source_item, parent,false);
			holder = new ViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.source);
			holder.source_item_back = (LinearLayout) convertView.findViewById(R.id.source_item_back);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each element must be a valid string resource ID, or this lookup throws.
		holder.textView.setText(context.getResources().getString(source_list[position]));
		
		if(position == selectedPosition){
			holder.source_item_back.setBackgroundResource(R.color.button_clicked_color1);
		}else{
			holder.source_item_back.setBackgroundResource(android.R.color.transparent);
		}
		

		
		return convertView;
	
	}
	
	class ViewHolder{
		
		TextView textView;
		LinearLayout source_item_back;
		
	}

}
