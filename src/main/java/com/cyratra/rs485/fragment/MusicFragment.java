/*
 * Music control screen for RS485-connected players: it shows the known devices as tabs, sends
 * playback, volume, source, page and power commands for the selected device through the shared
 * SerialPort, and mirrors device state reported back through DeviceManager. Clicks build command
 * strings with SerialPort.getQueryCmd and either write them directly or queue them on a
 * single-thread executor, so queued writes go out in click order. DeviceManager callbacks arrive
 * as OnDeviceStateListener methods, which only post codes to the Handler, so views change on the
 * Handler's thread. currentDevice, targetGroupId and targetMachineId must be set through setDevice
 * followed by RefreshDeviceView before any command button is used. When no device is known, a
 * Timer resends a search command every 6 seconds until devices appear or about six tries have gone
 * by.
 */
package com.cyratra.rs485.fragment;

import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.activity.MainActivity;
import com.cyratra.rs485.adapter.GroupSpinnerAdapter;
import com.cyratra.rs485.adapter.ShowDeviceAdapter;
import com.cyratra.rs485.adapter.SongsListAdapter;
import com.cyratra.rs485.adapter.SourceAdapter;
import com.cyratra.rs485.adapter.TopDeviceAdapter;
import com.cyratra.rs485.constant.Rs485Constant;
import com.cyratra.rs485.dialog.AddGroupDialog;
import com.cyratra.rs485.dialog.EditMusicDeviceDialog;
import com.cyratra.rs485.dialog.SelectDeviceDialog;
import com.cyratra.rs485.entity.Device;
import com.cyratra.rs485.entity.DeviceManager;
import com.cyratra.rs485.entity.Device_Group;
import com.cyratra.rs485.entity.MusicSource;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.FormatUtil;
import com.cyratra.util.MusicDBUtil;
import com.cyratra.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 音乐模块
 */
public class MusicFragment extends Fragment implements OnClickListener,DeviceManager.OnDeviceStateListener{
	//进入 停止查找 设备
	public static final int STOP_SEARCH_DEVICE = 106;
	//发现新的设备
	public static final int DISCOVED_DEVICE = 100;
	//界面上的操作命令已经处理结束
	public static final int CMD_END = 105;
	//刷新音乐列表
	public static final int REFRESH_MUSIC_LIST =101;
	//刷新界面--如果是上电操作
	public static final int REFRESH_POWER_ON = 102;
	//刷新界面--如果是下电操作
	public static final int REFRESH_POWER_OFF = 103;
	//刷新界面--如果是静音操作
	public static final int REFRESH_MUTE_STATE = 104;
	//更新播放歌曲名称
	public static final int UPDATE_MUSIC_TITLE = 107;
	//更新播放音量
	public static final int UPDATE_VOLUME = 108;
	//更新播放状态
	public static final int UPDATE_MUSIC_STATE = 109;
	//更新播放来源
	public static final int UPDATE_MUSIC_SOURCE = 110;
	//查询设备状态
	public static final int QUERY_DEVICE_STATE = 111;
	//发现第一台设备初始化
	public static final int INIT_DEVICE = 112;
	
	/**
	 * Exactly one of these two containers is visible; refreshNoDeviceDiscover switches between
	 * them by device count.
	 */
	RelativeLayout have_device;
	RelativeLayout no_device;
	//等待命令处理结束
	RelativeLayout wai_cmd_end;
	//等待命令处理结束动画
	ImageView aniImage;
	/**
	 * Text inside the wai_cmd_end overlay telling which kind of command is running.
	 */
	TextView power_prompt;
	ImageView search_icon;
	ImageView mute_state;
	GridView device_list;
	//设置或编辑设备按钮
	ImageButton add_or_edit;
	//电源开关
	ImageButton power_switcher;
	//设备名称
	TextView device_name;
	//播放模式来源列表
	ListView source_list;
	//音乐列表
	ListView music_list;
	//第一页
	Button first_page;
	//上一页
	Button pre_page;
	//下一页
	Button next_page;
	//末页
	Button last_page;
	//上一曲
	ImageButton pre_music;
	//播放
	ImageButton play;
	//下一曲
	ImageButton next_music;
	//播放歌曲名称
	TextView music_title;
	//音量值
	TextView volume_value;
	//音量 +
	Button volume_increase;
	//音量 -
	Button volume_lower;
	//打开 AUX1
	Button aux_open;
	//关闭 AUX1
	Button aux_close;
	//全开
	Button all_open;
	//全关
	Button all_close;
	//重新查找设备
	Button search;
	//发送命令的线程池
	ExecutorService pool;
	/**
	 * The three dialogs are created on first use and reused afterwards, so listeners set on them
	 * are replaced on every open.
	 */
	SelectDeviceDialog selectDialog;
	AddGroupDialog addGroupDialog;
	EditMusicDeviceDialog editMusicDeviceDialog;
	//选择播放模式来源适配器
	SourceAdapter sourceAdapter;
	//音乐列表适配器
	SongsListAdapter songsListAdapter;
	//设备列表适配器
	TopDeviceAdapter topAdapter;
	//显示设备列表适配器
	ShowDeviceAdapter showDeviceAdapter;
	//当前设备对象
	Device currentDevice;
	//发送控制命令时，需要object的Groupid和mac
	String targetMachineId = Rs485Constant.all_devices;
	/**
	 * Both stay "00", the same pair the search and AUX commands pass, until RefreshDeviceView
	 * copies the current device's IDs in.
	 */
	String targetGroupId = Rs485Constant.all_groups;
	SerialPort serialport;
	//音乐数据库工具类
	MusicDBUtil dbUtil;
	//发现设备界面 提示动画
	private AnimationDrawable anim;
	//查找设备 定时器，发送广播指令
	Timer timer = new Timer();
	/**
	 * Non-null exactly while a search task is scheduled on timer; refreshNoDeviceDiscover and
	 * STOP_SEARCH_DEVICE test it to avoid double scheduling.
	 */
	TimerTask task;
	//在中间方式提示
	Toast toast;
	/**
	 * Shared instance from DeviceManager.getDeviceManager; onCreateView registers this fragment as
	 * its state listener and onDestroyView removes it.
	 */
	DeviceManager deviceManager;
	/**
	 * 寻找设备时的自数总计
	 */
	int searchCounts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The casts require the host activity to be MainActivity; any other host throws
		// ClassCastException here.
		serialport = ((MainActivity)getActivity()).serialport;
		// One worker thread, so commands submitted from several clicks reach the serial port one
		// at a time and in submission order.
		pool = Executors.newSingleThreadExecutor();
		deviceManager = DeviceManager.getDeviceManager(getActivity());
		dbUtil = ((MainActivity)getActivity()).musicDBUtil;
		toast = ((MainActivity)getActivity()).toast;
	}
	
	
	@Override
	public void onDestroyView() {
		deviceManager.clearOnDeviceStateListener(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		pool.shutdown();
		super.onDestroy();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All view lookups must finish before the listeners below and before setDefaultDevice,
		// which writes into these views.
		View view = inflater.inflate(R.layout.music_frag_layout,container,false);
		no_device = (RelativeLayout)view.findViewById(R.id.container_no_device);
		have_device = (RelativeLayout)view.findViewById(R.id.container_device);

		wai_cmd_end = (RelativeLayout)view.findViewById(R.id.wai_cmd_end);
		aniImage = (ImageView)view.findViewById(R.id.cmd_handing_image);
		search_icon = (ImageView)view.findViewById(R.id.search_icon);
		mute_state = (ImageView)view.findViewById(R.id.mute_state);
		device_list = (GridView)view.findViewById(R.id.device_list);
		add_or_edit = (ImageButton)view.findViewById(R.id.add_or_edit);
		power_switcher = (ImageButton)view.findViewById(R.id.power_switcher);
		device_name = (TextView)view.findViewById(R.id.device_name);
		source_list = (ListView)view.findViewById(R.id.source_list);
		music_list = (ListView)view.findViewById(R.id.music_list);
		first_page = (Button)view.findViewById(R.id.first_page);
		pre_page = (Button)view.findViewById(R.id.pre_page);
		next_page = (Button)view.findViewById(R.id.next_page);
		last_page = (Button)view.findViewById(R.id.last_page);
		pre_music = (ImageButton)view.findViewById(R.id.pre_music);
		play = (ImageButton)view.findViewById(R.id.play);
		next_music = (ImageButton)view.findViewById(R.id.next_music);
		volume_increase = (Button)view.findViewById(R.id.volume_increase);
		volume_lower = (Button)view.findViewById(R.id.volume_lower);
		aux_open = (Button)view.findViewById(R.id.aux_open);
		aux_close = (Button)view.findViewById(R.id.aux_close);
		all_open = (Button)view.findViewById(R.id.all_open);
		all_close = (Button)view.findViewById(R.id.all_close);
		search = (Button)view.findViewById(R.id.search);
		music_title = (TextView)view.findViewById(R.id.music_title);
		power_prompt = (TextView)view.findViewById(R.id.power_prompt);
		volume_value = (TextView)view.findViewById(R.id.volume_value);
		
		// Opens the device selection dialog, whose buttons lead to grouping, editing and
		// confirming the visible device list.
		add_or_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectDialog == null) {
					selectDialog = new SelectDeviceDialog(getActivity(), R.style.more_dialog_style);
				}
				selectDialog.show();
				//设置适配器
				showDeviceAdapter = new ShowDeviceAdapter(getActivity());
				// A fresh ShowDeviceAdapter is built on every open so the dialog reflects the
				// device list at that moment.
				selectDialog.setAdapter(showDeviceAdapter);
				//设置监听器
				selectDialog.setAddGroupOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//设置设置列表
						if (addGroupDialog == null) {
							addGroupDialog = new AddGroupDialog(getActivity(), R.style.more_dialog_style);
						}
						
						//判断是否有设备
						if (deviceManager.groupdevices.size()==0) {
							toast.setText(R.string.no_device_discover);
							toast.show();
						}
						// The dialog still opens when there are no groups; the toast above only
						// warns.
						addGroupDialog.show();
						addGroupDialog.setSpinnerAdapter(new GroupSpinnerAdapter(getActivity(), deviceManager));
						//设置spinner监听
						addGroupDialog.setSpinnerListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								
								// The spinner position indexes groupKeyList, whose key then looks
								// up the group; each member's name is appended with a full-width
								// separator, e.g. two devices "A" and "B" give "A；B；".
								Device_Group device_Group = deviceManager.groupdevices.get(deviceManager.groupKeyList.get(position));
								StringBuffer str = new StringBuffer();
								for (String uniqueFlag:device_Group.keyList) {
									str.append(device_Group.devices.get(uniqueFlag).device_name);
									str.append("；");
								}
								addGroupDialog.setContainDevice(str.toString());
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
						//确定
						addGroupDialog.setSureListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//把选择组的所有 设备 添加到showList
								deviceManager.addGroupToDevice(addGroupDialog.getSpinnerPosition());
								// The selected group's devices are handed to DeviceManager before
								// the dialog closes.
								addGroupDialog.cancel();
							}
						});
						selectDialog.cancel();
					}
				});
				//编辑设备设置
				selectDialog.setEditOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Captured as final so the nested sure listener edits the device chosen
						// when this dialog was opened.
						final Device device = selectDialog.device;
						
						if (editMusicDeviceDialog==null) {
							editMusicDeviceDialog=new EditMusicDeviceDialog(getActivity(), R.style.more_dialog_style);
						}
						editMusicDeviceDialog.setDevice(device);
						editMusicDeviceDialog.show();
						//设置监听事件
						editMusicDeviceDialog.setSureOnClickListener(new OnClickListener() {
							//修改设备名称
							@Override
							public void onClick(View v) {
								String newName = editMusicDeviceDialog.getNameStr();
								// The new name is saved only when the database reports it unused;
								// otherwise the old name stays and the ID check still runs.
								if (!dbUtil.isRepeatForDeviceName(newName)) {
									device.device_name = newName;
									dbUtil.updateDeviceById(editMusicDeviceDialog.device.uniqueFlag, newName);
									deviceManager.updateDeviceName(editMusicDeviceDialog.device, newName);
									//刷新topdevice
									device_name.setText(newName);
								}
								//校验ID
								String newGroupID = editMusicDeviceDialog.getGroupIDStr();
								String newDevID = editMusicDeviceDialog.getDevIDStr();
								// Blank IDs keep the dialog open with an error; any name change
								// above has already been stored by then.
								if (TextUtils.isEmpty(newGroupID)||TextUtils.isEmpty(newDevID)) {
									ToastUtil.showToast(getActivity(), R.string.id_error);
									return;
								}
								// The unique flag is the group ID followed by the device ID, e.g.
								// group "01" and device "03" give "0103"; the comparison below
								// ignores case.
								String newUniqueid = newGroupID+newDevID;
								if (!device.uniqueFlag.equalsIgnoreCase(newUniqueid)) {
									//判断ID是否合法
									if (dbUtil.isRepeatForUniqueFlag(newUniqueid)) {
										ToastUtil.showToast(getActivity(), R.string.id_error2);
										return;
									}
									// Memory, database and the device itself are updated in that
									// order; the database row is found by the device's name, which is
									// newName only when the rename above was taken.
									deviceManager.changeID(device,newUniqueid);
									//更新数据库
									dbUtil.updateDeviceByName(device.device_name,newUniqueid);
								//更改路由器ID
									String cmd = device.getChangeIDCMD(newGroupID,newDevID,newUniqueid);
									// Written directly on the UI thread rather than through pool.
									serialport.write(cmd);
								}
								editMusicDeviceDialog.cancel();
							}
						});
						editMusicDeviceDialog.setDeleteOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The database row is removed before DeviceManager drops the
								// device from its lists.
								dbUtil.deleteDevice(editMusicDeviceDialog.device.uniqueFlag);
								deviceManager.removeDevice(editMusicDeviceDialog.device);
								editMusicDeviceDialog.cancel();
							}
						});
						
						selectDialog.cancel();
					}
				});
				selectDialog.setSureOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Applies the choice made in the dialog to the shown device list before
						// closing it.
						selectDialog.changeDeviceList();
						selectDialog.cancel();
					}
				});
			}
		});
		
		first_page.setOnClickListener(this);
		pre_page.setOnClickListener(this);
		next_page.setOnClickListener(this);
		last_page.setOnClickListener(this);
		pre_music.setOnClickListener(this);
		next_music.setOnClickListener(this);
		aux_open.setOnClickListener(this);
		aux_close.setOnClickListener(this);
		search.setOnClickListener(this);
		
		//静音切换监听（根据不同的状态设置不同的监听器）
		mute_state.setOnClickListener(this);

		// 播放暂停切换
		play.setOnClickListener(playStateLister);
		// 音量+\-监听
		volume_increase.setOnClickListener(volumeLister);
		volume_lower.setOnClickListener(volumeLister);
		//电源开关监听
		power_switcher.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打开进度条
				wai_cmd_end.setVisibility(View.VISIBLE);
				// The overlay stays up until a delayed CMD_END arrives; the delay is the device's
				// own start or shutdown time.
				if (aniImage != null) {
					Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.cmd_handing_animation);
					aniImage.startAnimation(animation);
				}
				// The power command is picked from the cached powerState; the icon changes later
				// when DeviceManager reports the new state through onDevicePowerON or
				// onDevicePowerOFF.
				if (currentDevice.powerState) {
					power_prompt.setText(R.string.prepare_shutdown);
					deviceManager.powerOFF(serialport, currentDevice);
					
					handler.sendEmptyMessageDelayed(CMD_END, currentDevice.shutDownDuration);
					
				}else {
					power_prompt.setText(R.string.prepare_boot);
					deviceManager.powerON(serialport, currentDevice);
					handler.sendEmptyMessageDelayed(CMD_END, currentDevice.startDuration);
				}
			}
		});
		//全开按钮
		all_open.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打开进度条
				wai_cmd_end.setVisibility(View.VISIBLE);
				if (aniImage != null) {
					Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.cmd_handing_animation);
					aniImage.startAnimation(animation);
				}
				power_prompt.setText(R.string.prepare_boot);
				// Switch-all commands use fixed overlay times of 35000 ms for power-on and 8000 ms
				// for power-off, not per-device durations.
				deviceManager.allPowerON(serialport);
				//发送延时时间
				handler.sendEmptyMessageDelayed(CMD_END,35000);
			}
		});
		//全关按钮
		all_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打开进度条
				wai_cmd_end.setVisibility(View.VISIBLE);
				if (aniImage != null) {
					Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.cmd_handing_animation);
					aniImage.startAnimation(animation);
				}
				
				power_prompt.setText(R.string.prepare_shutdown);
				deviceManager.allPowerOFF(serialport);
				//发送延时时间
				handler.sendEmptyMessageDelayed(CMD_END,8000);
			}
		});
		
		// 设置tab
		topAdapter = new TopDeviceAdapter(getActivity());
		device_list.setAdapter(topAdapter);
		// The grid width must follow the adapter count, so it is recomputed here and whenever
		// DISCOVED_DEVICE arrives.
		setDeviceGridWidth();
		device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.i("RS485", "点击device item= "+position);
				//刷新 top的tab 状态
				topAdapter.setPosition(position);
				topAdapter.notifyDataSetChanged();
				//初始化本台设备并刷新view
				Device device = deviceManager.alldevices.get(deviceManager.showKeyList.get(position));
				// The position indexes showKeyList, whose key selects the device in alldevices; it
				// is initialised over the port before becoming current, and RefreshDeviceView then
				// retargets all later commands.
				device.initDevice(serialport);
				setDevice(device);
				//初始化音乐列表
				initMusicList();
				//刷新界面
				RefreshDeviceView();
			}
			
		});

		
		source_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("RS485","source_list onItemClick"+position);
				handCMDAnimation();
				//高亮显示当前选择的播放模式
				sourceAdapter.setSelectedPosition(position);
				//刷新adapter
				sourceAdapter.notifyDataSetChanged();
				//更新本设备的音乐源
				String cmd = null;
				// setCurrentMusicSource returns the code that picks the command: 0 opens music
				// mode, 1 to 4 switch to SD, USB, BT and AUX1; any other result sends nothing but
				// the list is still refreshed.
				switch (currentDevice.setCurrentMusicSource(position)) {
				case Rs485Constant.SOURCE_LOCAL:
					//打开播放模式
					cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId, Default.RT485_CMD_OPEN_MUSCI_VALUE);
					break;
				case Rs485Constant.SOURCE_SD:
					//切换歌曲列表
					cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId, Default.RT485_CMD_KEYCODE_SRC_SD_VALUE);
					break;
				case Rs485Constant.SOURCE_USB:
					//切换歌曲列表
					cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId, Default.RT485_CMD_KEYCODE_SRC_USB_VALUE);
					break;
				case Rs485Constant.SOURCE_BT:
					//切换歌曲列表
					cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId, Default.RT485_CMD_KEYCODE_SRC_BT_VALUE);
					break;
				case Rs485Constant.SOURCE_AUX:
					//切换歌曲列表
					cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId, Default.RT485_CMD_KEYCODE_SRC_AUX1_VALUE);
					break;
				default:
					break;
				}
				// Sent straight to the port on the UI thread, outside pool's ordering.
				if (cmd!=null) {
					serialport.write(cmd);
				}
				//刷新歌曲列表
				initMusicList();
			}
		});
		
		music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				handCMDAnimation();
				// Characters 4 to 7 of the song entry are read as a decimal number, incremented,
				// and turned into a four-character string whose two halves are parsed as hex bytes
				// and summed.
				String itemSrc = songsListAdapter.getAdapterList().get(position);
				String data = itemSrc.substring(4, 8);
				// For example, if data2 is "01A4", high is 1, low is 164 and sum is 165; sum is
				// passed with data2 to build the play-by-ID command.
				String data2 = FormatUtil.intToHexString(Integer.parseInt(data)+1, 4);
				int high = Integer.parseInt(data2.substring(0,2),16);
				int low = Integer.parseInt(data2.substring(2,4),16);
				int sum = high+low;
				// Addressed with currentDevice's own IDs rather than targetGroupId and
				// targetMachineId.
				serialport.write(SerialPort.getQueryCmd(currentDevice.groupID, currentDevice.deviceID, Default.RT485_CMD_KEYCODE_MUSICID_PLAY_VALUE, data2, sum));
			}
		});

	    // From here on DeviceManager callbacks reach this fragment; they may arrive before any
	    // device is current.
	    deviceManager.setOnDeviceStateListener(this);
	    //新建设备 和安装后第一次启动
	    if (deviceManager.keyList.size()>0) {
			// A non-empty keyList means devices are already known, so the first one is shown at
			// once; otherwise the no-device screen starts searching.
			setDefaultDevice();
			handler.sendEmptyMessageDelayed(INIT_DEVICE, 1000);
		}else{
			refreshNoDeviceDiscover(deviceManager.alldevices.size());
		}		
		return view;
	}



	
	/**
	 * 设置默认显示 第一个设备
	 */
	private void setDefaultDevice() {
		// Requires showKeyList to have at least one entry; index 0 becomes both the current device
		// and the highlighted tab.
		Device device = deviceManager.alldevices.get(deviceManager.showKeyList.get(0));
		device.initDevice(serialport);
		setDevice(device);
		//刷新 top的tab 状态
		topAdapter.setPosition(0);
		topAdapter.notifyDataSetChanged();
		//刷新界面显示
		RefreshDeviceView();
	}
	/**
	 * Width is tab count times the device_list_width dimension, capped at six tabs: 3 devices give
	 * 3 widths, 9 devices give 6.
	 */
	private void setDeviceGridWidth() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) device_list.getLayoutParams();
		int count = topAdapter.getCount();
		if (count>=6) {
			count = 6;
		}
		layoutParams.width = (int)(count*getResources().getDimension(R.dimen.device_list_width));
		device_list.setLayoutParams(layoutParams);

	}

	/**
	 * Queues the volume change and then a volume query; the single-thread pool sends the query
	 * after the change, and the reply updates the label through onGetDeviceVolume.
	 */
	OnClickListener volumeLister = new OnClickListener() {

		@Override
		public void onClick(View v) {
			handCMDAnimation();
			int cmd_v = v.getId();
			String cmd = null;
			switch (cmd_v) {
			case R.id.volume_increase: // 增加
				cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId,
						Default.RT485_CMD_AUDIO_UP_VALUE);

				break;
			case R.id.volume_lower: // 降低
				cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId,
						Default.RT485_CMD_AUDIO_DOWN_VALUE);
				break;
			default:
				break;
			}
			// 设备增加音量\降低音量
			if (cmd != null) {
				pool.submit(new RunnableTast(cmd));
				//发送一个 查询设备 音量value 的指令
				String cmd2 = SerialPort.getQueryCmd(targetGroupId, targetMachineId, Default.RT485_CMD_KEYCODE_volume_VALUE);
				pool.submit(new RunnableTast(cmd2));
			}

		}
	};

	
	/**
	 * Sends pause when the device is believed to be playing and play otherwise; the icon waits for
	 * the device's reply through onGetMusicState.
	 */
	OnClickListener playStateLister = new OnClickListener() {

		@Override
		public void onClick(View v) {
			handCMDAnimation();
			String cmd;
			// 播放暂停切换
			if (currentDevice.playState) {
				cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId,
						Default.RT485_CMD_KEYCODE_PAUSE_VALUE);
			} else {
				cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId,
						Default.RT485_CMD_KEYCODE_PLAY_VALUE);
			}

			if (cmd != null) {
				pool.submit(new RunnableTast(cmd));
			}
			
		}
	};

	
	
	/**
	 * Shared handler for the plain buttons; every click first shows the short 400 ms busy overlay,
	 * even when it ends in a toast.
	 */
	@Override
	public void onClick(View v) {
		Log.i("RS485", "点击按钮  ");
		handCMDAnimation();
		String cmd = null;
		int cmd_v = v.getId();
		switch (cmd_v) {
		case R.id.next_music: // 下一曲按钮监听
			cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId, Default.RT485_CMD_KEYCODE_NEXT_VALUE);
			break;
			
		case R.id.pre_music: // 上一曲按钮
			cmd = SerialPort.getQueryCmd(targetGroupId, targetMachineId, Default.RT485_CMD_KEYCODE_PRE_VALUE);
					
			break;
		// Paging needs a chosen music source; without one the user is asked to pick a source and
		// nothing is sent.
		case R.id.first_page:// 第一页
			Log.i("RS485", "currentDevice.getCurrentMusicSource() == null");
			//判断是否有来源，没有请选择播放来源
			if (currentDevice.getCurrentMusicSource()==null) {
				toast.setText(R.string.select_source);
				toast.show();
				return;
			}
			// The Device page method returns the command to fetch that page; an empty result means
			// no command is needed and the list is redrawn from what the source already holds.
			cmd = currentDevice.firstPage();
			if (cmd.equals("")) {
				updateMusicList();
				return;
			}
			break;
		case R.id.last_page:// 最后页
			if (currentDevice.getCurrentMusicSource()==null) {
				toast.setText(R.string.select_source);
				toast.show();
				return;
			}
			cmd = currentDevice.lastPage();
			if (cmd.equals("")) {
				updateMusicList();
				return;
			}
			break;
		case R.id.next_page:// 下一页 监听
			if (currentDevice.getCurrentMusicSource()==null) {
				toast.setText(R.string.select_source);
				toast.show();
				return;
			}
			cmd = currentDevice.nextPage();
			if (cmd.equals("")) {
				updateMusicList();
				return;
			}
			break;
		case R.id.pre_page:// 上一页
			if (currentDevice.getCurrentMusicSource()==null) {
				toast.setText(R.string.select_source);
				toast.show();
				return;
			}
			cmd = currentDevice.prePage();
			if (cmd.equals("")) {
				updateMusicList();
				return;
			}
			break;
		case R.id.mute_state:// 静音 监听
			// Mute goes through DeviceManager, which writes to the port itself, so this case
			// returns before the pool submission at the end.
			if (currentDevice.muteState) {
				deviceManager.cancelMute(serialport, currentDevice);
			}else {
				deviceManager.mute(serialport, currentDevice);
			}
			return;
		case R.id.aux_open:// AUX1 打开
			// AUX and search commands are addressed to "00","00" regardless of the current device.
			cmd = SerialPort.getQueryCmd(Rs485Constant.all_groups, Rs485Constant.all_devices, Default.RT485_CMD_KEYCODE_SRC_AUX1_VALUE);
			break;
		case R.id.aux_close:// AUX1 关闭
			cmd = SerialPort.getQueryCmd(Rs485Constant.all_groups, Rs485Constant.all_devices, Default.RT485_CMD_KEYCODE_CLOSE_AUX1_VALUE);
			break;
		case R.id.search:// 搜索设备
			cmd = SerialPort.getQueryCmd(Rs485Constant.all_groups, Rs485Constant.all_devices,
					Default.RT485_CMD_SEARCH_DEVICE_VALUE);
			break;
		default:
			break;
		}

		// Cases that leave cmd null send nothing.
		if (cmd != null) {
			pool.submit(new RunnableTast(cmd));
		}

	}

	/**
	 * Only swaps the reference; RefreshDeviceView must follow so the target IDs and views match
	 * the new device.
	 */
	public void setDevice(Device device){
		currentDevice = device;
	}
	/**
	 * Copies the device's IDs into the command target fields and redraws every control from the
	 * device's cached state, including a new SourceAdapter for its source list.
	 */
	public void RefreshDeviceView(){
		targetGroupId = currentDevice.groupID;
		targetMachineId = currentDevice.deviceID;
		device_name.setText(currentDevice.device_name);
		//静音按钮
		if (currentDevice.muteState) {
			mute_state.setImageResource(R.drawable.mute_true);
		}else {
			mute_state.setImageResource(R.drawable.mute_false);
		}
		//电源开关
		if (currentDevice.powerState) {
			power_switcher.setImageResource(R.drawable.power_clicked);
		}else {
			power_switcher.setImageResource(R.drawable.power);
		}
		//播放状态
		if (currentDevice.playState) {
			play.setImageResource(R.drawable.right_pause);
		}else {
			play.setImageResource(R.drawable.right_play);
		}
		//音量值
		volume_value.setText(String.valueOf(currentDevice.volume));
		music_title.setText(currentDevice.playing_music_title);
		sourceAdapter = new SourceAdapter(getActivity(),currentDevice.getSources());
		source_list.setAdapter(sourceAdapter);
	}
	
	/**
	 * Three outcomes: no source shows an empty list; an uninitialised source queues its init
	 * command and shows an empty list until onRefreshMusicList triggers a redraw; an initialised
	 * source is drawn at once.
	 */
	private void initMusicList(){
		Log.i("RS485", "initMusicList");
		if (currentDevice.getCurrentMusicSource() == null) {
			Log.i("RS485", "currentDevice.getCurrentMusicSource()==null");
			//如果音乐列表已经刷新过了就更新
			if (songsListAdapter==null) {
				songsListAdapter = new SongsListAdapter(getActivity(), new ArrayList<String>());
				music_list.setAdapter(songsListAdapter);
			}else {
				songsListAdapter.notifyDataChanged(new ArrayList<String>());
			}
			return;
		}if (!currentDevice.getCurrentMusicSource().isInited) {
			Log.i("RS485", "currentDevice.getCurrentMusicSource().isInited ==false");
			//初始化音乐列表
			pool.submit(new RunnableTast(currentDevice.initMusic()));
			//如果音乐列表已经刷新过了就更新
			if (songsListAdapter==null) {
				songsListAdapter = new SongsListAdapter(getActivity(), new ArrayList<String>());
				music_list.setAdapter(songsListAdapter);
			}else {
				songsListAdapter.notifyDataChanged(new ArrayList<String>());
			}
		}else {
			updateMusicList();
		}
	}

	/**
	 * Queues the device's title query; the reply comes back through onMusicTitleChanged.
	 */
	private void initMusicTitle(){
		Log.i("RS485", "initMusicTitle");
		pool.submit(new RunnableTast(currentDevice.getMusicTitleCMD()));
	}
	/**
	 * Shows the page of songs stored in the source's musicMap under the device's current list key;
	 * without a source it does nothing.
	 */
	@SuppressWarnings("unchecked")
	private void updateMusicList(){
		MusicSource currentMusicSource = currentDevice.getCurrentMusicSource();
		if (currentMusicSource==null) {
			return;
		}
		String currentListKey = currentDevice.getCurrentListKey();
		//如果音乐列表已经刷新过了就更新
		if (songsListAdapter==null) {
			songsListAdapter = new SongsListAdapter(getActivity(), currentMusicSource.musicMap.get(currentListKey));
			music_list.setAdapter(songsListAdapter);
		}else {
			songsListAdapter.notifyDataChanged(currentMusicSource.musicMap.get(currentListKey));
		}
	}
	
	/**
	 * Created on the thread that builds the fragment and bound to its Looper; the callbacks below
	 * may run elsewhere, so they only post codes here and all view changes happen in this method.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISCOVED_DEVICE://设备有变化
				//    刷新顶部设备list
				topAdapter.notifyDataSetChanged();
				setDeviceGridWidth();
				refreshNoDeviceDiscover(deviceManager.alldevices.size());
				break;
			case REFRESH_MUSIC_LIST://歌曲列表中换新歌
				updateMusicList();
				break;
			case INIT_DEVICE://初始化当前设备的音乐列表和歌曲名称
				initMusicList();
				initMusicTitle();
				break;
			case REFRESH_MUTE_STATE:
				if (currentDevice.muteState) {
					mute_state.setImageResource(R.drawable.mute_true);
				}else {
					mute_state.setImageResource(R.drawable.mute_false);
				}
				break;
			// Any CMD_END hides the overlay and stops the spinner, whichever click queued it.
			case CMD_END:
				aniImage.clearAnimation();
				//关闭进度条
				wai_cmd_end.setVisibility(View.GONE);
				break;
			case STOP_SEARCH_DEVICE: //停止查找设备
				// Stopping the search cancels the task and its animation once; the icon then
				// becomes a retry button.
				if(task !=null){
					task.cancel();
					task = null;
					anim.stop();
					anim = null;
				}
				//设置再来一次重新查找的监听器
				//重新查找设备设置图标
				search_icon.setBackgroundResource(R.drawable.research_selector);
				// The retry restarts the search only if there are still no devices, then removes
				// itself so each stop allows one retry.
				search_icon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("RS485", "onclick  search devices2");
						refreshNoDeviceDiscover(deviceManager.alldevices.size());
						//去掉点击事件
						search_icon.setOnClickListener(null);
					}
				});
				break;
			case UPDATE_MUSIC_TITLE:
				music_title.setText(currentDevice.playing_music_title);
				if (songsListAdapter!=null) {
					songsListAdapter.setPlayingMusicTitle(currentDevice.playing_music_title);
				}
				break;
			case UPDATE_VOLUME:
				volume_value.setText(String.valueOf(currentDevice.volume));
				break;
			case UPDATE_MUSIC_STATE:
				if (currentDevice.playState) {
					play.setImageResource(R.drawable.right_pause);
				}else {
					play.setImageResource(R.drawable.right_play);
				}
				break;
			// Marks whichever device is current, since onDevicePowerON carries no device.
			case REFRESH_POWER_ON:
				if (currentDevice!=null) {
					currentDevice.powerState = true;
				}
				power_switcher.setImageResource(R.drawable.power_clicked);
				break;
			case REFRESH_POWER_OFF:
				if (currentDevice!=null) {
					currentDevice.powerState = false;
				}
				power_switcher.setImageResource(R.drawable.power);
				break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 刷新没有发现设备的操作
	 */
	public void refreshNoDeviceDiscover(int devicesize){
		// The search counter restarts on every call, so a retry gets a full round of broadcasts.
		searchCounts = 0;
		//如果没有找到设备
		if (devicesize==0) {
			// With no devices the search screen is shown, and a new search is scheduled only when
			// none is running.
			no_device.setVisibility(View.VISIBLE);
			have_device.setVisibility(View.GONE);
			//如果还未启动设备查找的服务
			if (task==null) {
				task = new QueryDeviceTimerTask();
				// A TimerTask cannot be scheduled twice, so each search uses a new task on the
				// same Timer; it runs at once and then every 6000 ms.
				timer.schedule(task, 0, 6000);
				
				anim = (AnimationDrawable) getResources().getDrawable(R.drawable.search_animation);  
				search_icon.setBackgroundDrawable(anim);  
				anim.start();
			}
		}else {
			//如果服务还未停止，则停止服务
			if (task!=null) {
				// Devices exist, so any running search and its animation are stopped before the
				// device screen is shown.
				task.cancel();
				anim.stop();
				task = null;
				anim = null;
        	}
			//显示设备界面
			no_device.setVisibility(View.GONE);
			have_device.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One search broadcast per run; the command string is built once when the task is created.
	 */
	class QueryDeviceTimerTask extends TimerTask{
		String cmd = SerialPort.getQueryCmd(Rs485Constant.all_groups, Rs485Constant.all_devices, Default.RT485_CMD_SEARCH_DEVICE_VALUE);
			
		@Override
		public void run() {
			// Without a port the search is ended instead of writing.
			if (serialport==null) {
				handler.sendEmptyMessage(STOP_SEARCH_DEVICE);
				return;
			}
			serialport.write(cmd);
			searchCounts++;
			//6秒一次，大致30秒后自动结束查找
			if (searchCounts >5) {
				// Counts 1 to 6 come from runs at 0, 6, 12, 18, 24 and 30 s; the sixth run makes
				// the count exceed 5 and asks the Handler to stop.
				handler.sendEmptyMessage(STOP_SEARCH_DEVICE);
			}
		}
	}
	/**
	 * Wraps one command write for pool; a failed write is logged and the worker moves on to the
	 * next queued command.
	 */
	class RunnableTast implements Runnable{
		String cmd;
		public RunnableTast(String cmd){
			this.cmd = cmd;
		}
		@Override
		public void run() {
			try {
				serialport.write(cmd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the busy overlay with the generic prompt for a fixed 400 ms, independent of when the
	 * device answers.
	 */
	public void handCMDAnimation(){
		//打开进度条
		wai_cmd_end.setVisibility(View.VISIBLE);
		power_prompt.setText(R.string.prepare_handle);
		if (aniImage != null) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.cmd_handing_animation);
			aniImage.startAnimation(animation);
		}

		// The delay starts at the click, so the overlay hides after 400 ms even if the command is
		// still queued.
		handler.sendEmptyMessageDelayed(CMD_END, 400);
	}

	/**
	 * The power and device-list callbacks only post codes; the Handler does the view work.
	 */
	@Override
	public void onDevicePowerON() {
		handler.sendEmptyMessage(REFRESH_POWER_ON);
	}
	@Override
	public void onDevicePowerOFF() {
		handler.sendEmptyMessage(REFRESH_POWER_OFF);
	}

	@Override
	public void onShowDevicesChanged() {
		handler.sendEmptyMessage(DISCOVED_DEVICE);
	}
	/**
	 * After the first device is added it becomes current, as at startup; DeviceManager calls this on
	 * the serial read thread, so setDefaultDevice runs on the Handler.
	 */
	@Override
	public void onAddFirstDeviceComplete(Device firstDevice) {
		//添加设备之后自动显示第一台设备
		handler.post(this::setDefaultDevice);
		handler.sendEmptyMessageDelayed(INIT_DEVICE, 1000);
		
	}

	@Override
	public void onDeleteDevice(Device device) {
		// With no devices left, DISCOVED_DEVICE lets the Handler switch back to the no-device
		// screen.
		if (deviceManager.keyList.size()==0) {
			handler.sendEmptyMessage(DISCOVED_DEVICE);
			return;
		}
		//如果是删除的是当前设备 那么更改当前设备
		if (device.uniqueFlag.equals(currentDevice.uniqueFlag)&&deviceManager.showKeyList.size()>0) {
			//发送查找设备指令
			String cmd = SerialPort.getQueryCmd(Rs485Constant.all_groups, Rs485Constant.all_devices, Default.RT485_CMD_SEARCH_DEVICE_VALUE);
			// When the shown device was deleted and others remain, a search is broadcast and the
			// first remaining device becomes current.
			serialport.write(cmd);
			setDefaultDevice();
			handler.sendEmptyMessageDelayed(INIT_DEVICE, 1000);
		}
	}
	@Override
	public void onMuteStateChanged(Device device) {
		handler.sendEmptyMessage(REFRESH_MUTE_STATE);
	}
	@Override
	public void onMusicTitleChanged(Device device, String title) {
		// Title, volume and play-state updates are forwarded only for the device currently shown;
		// the Handler reads the new values from currentDevice.
		if (currentDevice != null && device.uniqueFlag.equals(currentDevice.uniqueFlag)) {
			handler.sendEmptyMessage(UPDATE_MUSIC_TITLE);
		}
	}
	@Override
	public void onGetDeviceVolume(Device device) {
		if (currentDevice != null && device.uniqueFlag.equals(currentDevice.uniqueFlag)) {
			handler.sendEmptyMessage(UPDATE_VOLUME);
		}
	}
	@Override
	public void onGetMusicState(Device device) {
		if (currentDevice != null && device.uniqueFlag.equals(currentDevice.uniqueFlag)) {
			handler.sendEmptyMessage(UPDATE_MUSIC_STATE);
		}
	}
	@Override
	public void onGetMusicSource(Device device) {
	}
	/**
	 * Fired when song data arrives; the Handler redraws from musicMap through updateMusicList.
	 */
	@Override
	public void onRefreshMusicList() {
		handler.sendEmptyMessage(REFRESH_MUSIC_LIST);
	}
}
