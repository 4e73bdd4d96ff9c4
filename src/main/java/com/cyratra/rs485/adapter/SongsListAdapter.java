/*
 * Lists song entries as text rows and marks the row whose name matches the title most recently set
 * as playing. Each entry is a fixed-layout string that getView splits into a four-digit index and
 * a name. The list can be replaced through notifyDataChanged.
 */
package com.cyratra.rs485.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratra.newrs485settings.R;

import java.util.ArrayList;

public class SongsListAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	String[] device_cate;
	ArrayList<String> list;
	String playingTitle;

	public SongsListAdapter(Context context,ArrayList<String> list) {
		device_cate = context.getResources().getStringArray(R.array.device_cate);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one, so getCount never dereferences null.
		if(list==null){
			this.list = new ArrayList<String>();
		}else{
			this.list = list;
		}
	}
	
	public void setPlayingMusicTitle(String title){
		this.playingTitle = title;
		notifyDataSetChanged();
	}
	
	public ArrayList<String> getAdapterList(){
		return this.list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = inflater.inflate(R.layout.music_list_item, parent,false);
			holder.music_title = (TextView)convertView.findViewById(R.id.music_item_title);
			holder.selected = (ImageView)convertView.findViewById(R.id.music_is_selected);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String text = list.get(position);
		// Entries must hold four digits at indices 4 to 7 and the name from index 9 on. For
		// example, an entry whose digits are 0004 and whose name is Song shows as 5:Song. Shorter
		// entries, or non-digits in that range, throw.
		String index = text.substring(4, 8);
		int num = Integer.parseInt(index);
		String musicName = text.substring(9);
		holder.music_title.setText(num+1+":"+musicName);
		
		// While no title has been set, playingTitle is null and every marker stays hidden.
		if(musicName.equals(playingTitle)){
			holder.selected.setVisibility(View.VISIBLE);
		}else{
			holder.selected.setVisibility(View.INVISIBLE);
		}
			
	
		
		return convertView;
	}
	
	/**
	 * A null list is ignored, leaving the current rows in place.
	 */
	public void notifyDataChanged(ArrayList<String> list){
		if(list!=null){
			this.list = list;
			notifyDataSetChanged();
		}
	}
	
	class ViewHolder{
		TextView music_title;
		ImageView selected;
	}

}
