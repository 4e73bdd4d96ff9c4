/*
 * Shows the stored serial commands of one expansion-device group as a four-column grid of buttons,
 * and lets the user send, add, edit or delete them. The group id and name come from the fragment
 * arguments, and the database helper, toast and serial port are taken from the host MainActivity
 * in onCreate, which onCreateView relies on. Every load or change goes through queryGroupCMD. It
 * replaces the shared cursor and posts QUERY_SUCCESS to the handler, whose createTable builds a
 * fresh adapter over that cursor. A tap writes the row's cmd_str to the serial port, and a long
 * press opens an edit-or-delete chooser for that row.
 */
package com.cyratra.rs485.fragment;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.activity.MainActivity;
import com.cyratra.rs485.dialog.AddExpandDeviceButtonDialog;
import com.cyratra.rs485.dialog.EditExpandDeviceButtonDialog;
import com.cyratra.rs485.dialog.EditOrDeleteButtonDialog;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.CheckUtil;
import com.cyratra.util.DBExternalControlUtil;
import com.cyratra.util.FormatUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExpandDeviceFragment extends Fragment{
	SerialPort serialPort;
	Button add_button;
	TextView expand_device_name;
	
	GridView button_gv;
	Cursor cursor;
	String expand_group_id;
	String expand_group_name;
	/**
	 * Argument keys the caller uses to pass the group id and display name.
	 */
	public static final String EXTRA_GROUP_ID="group_id";
	public static final String EXTRA_GROUP_NAME="group_name";
	DBExternalControlUtil util;
	Toast toast;
	EditOrDeleteButtonDialog editOrDeleteButtonDialog;
	AddExpandDeviceButtonDialog addExpandDeviceButtonDialog;
	EditExpandDeviceButtonDialog editExpandDeviceButtonDialog;
	ExecutorService pool;
	/**
	 * Message code posted by queryGroupCMD once a new cursor is ready.
	 */
	public static final int QUERY_SUCCESS=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle= getArguments();
		// Without arguments the group id and name stay null, so the label is empty and queries
		// receive null.
		if(bundle!=null){
			expand_group_id=bundle.getString(EXTRA_GROUP_ID);
			expand_group_name=bundle.getString(EXTRA_GROUP_NAME);
		}
		// The cast means this fragment only works when attached to MainActivity; any other host
		// throws ClassCastException.
		util=((MainActivity)getActivity()).databaseExternalControlUtil;
		toast=((MainActivity)getActivity()).toast;
		serialPort=((MainActivity)getActivity()).serialport;
		// A single worker thread runs submitted queries one at a time, in submit order.
		pool = Executors.newSingleThreadExecutor();
	}

	@Override
	public void onDestroy() {
		pool.shutdown();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.expand_device_frag_layout, container, false);
		add_button=(Button) view.findViewById(R.id.expand_frag_add_button);
		expand_device_name=(TextView)view.findViewById(R.id.expand_device_name);
		button_gv=(GridView) view.findViewById(R.id.expand_frag_content);
		
		expand_device_name.setText(expand_group_name);
		button_gv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions map one-to-one to cursor rows because the adapter is built on
				// this same cursor.
				cursor.moveToPosition(position);
				// The row's id, command and description are copied into finals, so the dialog
				// listeners act on this row even after a later query replaces the cursor.
				final int _id=cursor.getInt(cursor.getColumnIndex("_id"));
				Log.i("RS485", "button_gv onlongClick _id "+_id);
				final String cmd=cursor.getString(cursor.getColumnIndex("cmd_str"));
				final String des=cursor.getString(cursor.getColumnIndex("cmd_des"));
				// The chooser is created once and reused; its listeners are replaced on every long
				// press so they always point at the row just pressed.
				if(editOrDeleteButtonDialog==null){
					editOrDeleteButtonDialog=new EditOrDeleteButtonDialog(getActivity(),
							R.style.more_dialog_style);
				}
				editOrDeleteButtonDialog.show();
				editOrDeleteButtonDialog.setDeleteOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// On success the grid is requeried so the deleted button disappears; the
						// chooser closes whether or not the delete worked.
						if(util.deleteCMD(_id)){
							queryGroupCMD();
							toast.setText(R.string.delete_success);
							toast.show();
						}else{
							toast.setText(R.string.delete_failed);
							toast.show();
						}
						editOrDeleteButtonDialog.cancel();
					}
				});
				editOrDeleteButtonDialog.setEditOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(editExpandDeviceButtonDialog==null){
							editExpandDeviceButtonDialog=new EditExpandDeviceButtonDialog(getActivity(), 
									R.style.more_dialog_style);
						}
						editExpandDeviceButtonDialog.show();
						// Prefills the edit dialog with the row's current description and command.
						editExpandDeviceButtonDialog.setNameStr(des);
						editExpandDeviceButtonDialog.setCmdStr(cmd);
						editExpandDeviceButtonDialog.setSureOnClickListener(new android.view.View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String cmd_str=editExpandDeviceButtonDialog.getCmdStr();
								String cmd_des=editExpandDeviceButtonDialog.getNameStr();
								// Checks run in order: non-empty description, non-empty command,
								// hex-only command, then command and description unique within the
								// group. The uniqueness checks take _id so the row may keep its
								// own values. The first failure returns with the dialog still open
								// for correction.
								if(!CheckUtil.checkNull(getActivity(),cmd_des)){
									return;
								}
								if(!CheckUtil.checkNull(getActivity(),cmd_str)){
									return;
								}
								if(!FormatUtil.isHexString(cmd_str)){
									toast.setText(R.string.fun_str_only_hex);
									toast.show();
									return ;
								}
								if(util.isRepeatForFunCMD_update(_id, expand_group_id, cmd_str)){
									toast.setText(R.string.fun_cmd_id_repeat);
									toast.show();
									return ;
								}
								if(util.isRepeatForCmdDes_update(_id, expand_group_id, cmd_des)){
									toast.setText(R.string.fun_cmd_des_repeat);
									toast.show();
									return ;
								}
								if(util.updateFunCmdByid(String.valueOf(_id), cmd_str, cmd_des, expand_group_id)){
									queryGroupCMD();
									toast.setText(R.string.update_fun_success);
									toast.show();
								}else{
									toast.setText(R.string.update_fun_failed);
									toast.show();
								}
								// Closes only after an update attempt, successful or not.
								editExpandDeviceButtonDialog.cancel();
							}
						});
						// Closes the chooser once the edit dialog has replaced it.
						editOrDeleteButtonDialog.cancel();
					}
				});
				return true;
			}
		});
		button_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("RS485", "button_gv onClick");
				cursor.moveToPosition(position);
				String cmd_str=cursor.getString(cursor.getColumnIndex("cmd_str"));
				// Sends the stored command string unchanged and echoes it in the toast.
				serialPort.write(cmd_str);
				toast.setText(cmd_str);
				toast.show();
			}
		});
		add_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(addExpandDeviceButtonDialog==null){
					addExpandDeviceButtonDialog=
							new AddExpandDeviceButtonDialog(getActivity(), 
									R.style.more_dialog_style);
				}
				addExpandDeviceButtonDialog.show();
				// The confirm listener is reattached each time the dialog opens.
				addExpandDeviceButtonDialog.setSureOnClickListener(
						new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String cmd_des=addExpandDeviceButtonDialog.getNameStr();
						String cmd_str=addExpandDeviceButtonDialog.getCmdStr();
						if(!CheckUtil.checkNull(getActivity(),cmd_des)){
							return;
						}
						if(!CheckUtil.checkNull(getActivity(),cmd_str)){
							return;
						}
						
						if(!FormatUtil.isHexString(cmd_str)){
							toast.setText(R.string.fun_str_only_hex);
							toast.show();
							return;
						}
						
						// Same validation order as editing, but the duplicate checks cover the
						// whole group because a new row has no id to exclude.
						if(util.isRepeatForFunCMD(expand_group_id.toString(), cmd_str)){
							toast.setText(R.string.fun_cmd_id_repeat);
							toast.show();
							return;
						}
						if(util.isRepeatForCmdDes(expand_group_id.toString(), cmd_des)){
							toast.setText(R.string.fun_cmd_des_repeat);
							toast.show();
							return;
						}
						if(util.saveCmd(cmd_str, cmd_des, 								
								expand_group_id.toString())){
							toast.setText(R.string.save_success);
							toast.show();
						}else{
							toast.setText(R.string.save_failed);
							toast.show();
						}
						// Requeries whether or not the save succeeded.
						queryGroupCMD();
					}
				});
				
			}
		});
		// The first load runs on the worker thread; its result reaches the grid through the
		// handler.
		pool.submit(new Runnable(){

			@Override
			public void run() {
				queryGroupCMD();
			}
			
		});
		return view;
	}
	
	private void queryGroupCMD(){
		cursor=util.queryFunCMDByFunGroupID(expand_group_id);
		handler.sendEmptyMessage(QUERY_SUCCESS);
	}
	
	/**
	 * Created during fragment construction without an explicit looper, so it is bound to that
	 * thread's looper, and createTable runs there.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==QUERY_SUCCESS){
				createTable();
			}
		}
		
	};
	
	/**
	 * Each query gets a new adapter instead of a change notification, and the grid is held at four
	 * columns.
	 */
	private void createTable(){
		CommandAdapter old=(CommandAdapter) button_gv.getAdapter();
		CommandAdapter adapter=new CommandAdapter(getActivity(),cursor);
		button_gv.setAdapter(adapter);
		button_gv.setNumColumns(4);
		// The cursor of the adapter just replaced is no longer read.
		if(old!=null&&old.mCursor!=cursor){
			old.mCursor.close();
		}
	}
	
	/**
	 * Maps each cursor row to one grid cell labelled with its cmd_des.
	 */
	class CommandAdapter extends BaseAdapter{
		private Context mContext;
		private Cursor mCursor;
		public CommandAdapter(Context context,Cursor cursor){
			mContext=context;
			mCursor=cursor;
		}
		@Override
		public int getCount() {
			return mCursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed; the click listeners read rows from the cursor directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getView reads whatever row the cursor is on, so it must be moved to this position
			// first.
			mCursor.moveToPosition(position);
			String cmd_des=mCursor.getString(mCursor.getColumnIndex("cmd_des"));
			Item item;
			// Recycles cell views: a new cell is inflated once and its TextView kept in the tag,
			// so reused cells skip findViewById.
			if(convertView==null){
				item=new Item();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.bt_item, null);
				item.name=(TextView) convertView.findViewById(R.id.button_item);
				convertView.setTag(item);
			}else{
				item=(Item) convertView.getTag();
			}
			item.name.setText(cmd_des);
			return convertView;
		}
		
		class Item{
			TextView name;
		}
		
	}
}
