/*
 * Runs the main screen for RS485 device control. On creation it restores saved devices into
 * DeviceManager, sets up two lists, adds three fixed fragments to one container and starts
 * Rs485Server. User-defined expand groups are held in four collections keyed by group id: the id
 * list in display order, plus maps of names, fragments and database row ids. Every add, edit or
 * delete writes to the database and reloads all four collections. It then posts
 * QUERY_EXPAND_DEVICE_FINISH so the adapter refreshes on the main thread. The settings dialog
 * edits the group id, machine id and baud rate, and its exit button shuts the serial port and
 * kills the process.
 */
package com.cyratra.rs485.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.adapter.BaudRateSpinnerAdapter;
import com.cyratra.rs485.adapter.DeviceAdapter;
import com.cyratra.rs485.adapter.ExpandDeviceAdapter;
import com.cyratra.rs485.dialog.AlterExpandDeviceDialog;
import com.cyratra.rs485.dialog.EditOrDeleteExpandDeviceDialog;
import com.cyratra.rs485.dialog.ExpandDeviceDialog;
import com.cyratra.rs485.dialog.SettingsDialog;
import com.cyratra.rs485.entity.DeviceManager;
import com.cyratra.rs485.fragment.CurtainFragment;
import com.cyratra.rs485.fragment.ExpandDeviceFragment;
import com.cyratra.rs485.fragment.LightControlFragment;
import com.cyratra.rs485.fragment.MusicFragment;
import com.cyratra.rs485settings.Rs485Server;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.CheckUtil;
import com.cyratra.util.DBExternalControlUtil;
import com.cyratra.util.IDUtil;
import com.cyratra.util.LogUtil;
import com.cyratra.util.MusicDBUtil;
import com.cyratra.util.SaveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	/**
	 * Read from the saved "group_id" value with default "00". It is re-read each time the settings
	 * dialog opens and again after the user confirms it.
	 */
	String groupID;
	/**
	 * Comes from IDUtil at creation and whenever settings opens, but after the settings dialog is
	 * confirmed it is read from the saved "machine_id" value instead.
	 */
	String machineID;
	public DBExternalControlUtil databaseExternalControlUtil;
	public MusicDBUtil musicDBUtil;
	IDUtil idUtil;
	public SaveUtil saveUtil;
	public SerialPort serialport;
	public Toast toast;
	DeviceManager deviceManager;
	/** 修改了分组或删除了分组后，要更新UI的Handler消息 */
	public static final int QUERY_EXPAND_DEVICE_FINISH = 0;

	/**
	 * Fallback index into the baud-rate array when no spinner position has been saved yet.
	 */
	public static final int DEFAULT_POSITION = 2;// UI默认选中的是第3项

	/** 主界面打开设置的窗口 */
	private Button left_settings;
	/** 主界面添加一个分组的开关 */
	private ImageButton left_add_device;
	/**
	 * Its row position is used directly as the index into fragments, so row order must match the
	 * order of that list.
	 */
	private ListView device_cate;
	private ListView main_expand_device;
	ExecutorService executor;
	/**
	 * Built in a field initializer, so it is bound to the thread that constructs the activity (the
	 * main thread). That lets background-safe callers post a refresh while notifyDataSetChanged
	 * still runs on the UI thread; only message 0 is handled.
	 */
	Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == QUERY_EXPAND_DEVICE_FINISH) {
				expandDeviceAdapter.notifyDataSetChanged();
			}

		}

	};

	private LightControlFragment lightControlFragment;
	private CurtainFragment curtainFragment;
	private MusicFragment musicFragment;
	/**
	 * Holds the music, curtain and light fragments in that order. showFragment treats the list
	 * index as the category position.
	 */
	private List<Fragment> fragments;
	/**
	 * One ExpandDeviceFragment per group id, created in saveExpandToRAM and reused each time that
	 * group is opened until the next reload clears it.
	 */
	private Map<String, Fragment> expand_fragments;
	/**
	 * fm 管理类 fragmentTransaction 添加事务类
	 */
	private FragmentManager fm = null;
	private FragmentTransaction fragmentTransaction = null;

	/**
	 * Only one of the two containers is visible at a time; showDefaultFragmentContainer switches
	 * between them.
	 */
	private RelativeLayout default_fragment_container;
	private RelativeLayout expand_fragment_container;

	private DeviceAdapter deviceAdapter;
	private ExpandDeviceAdapter expandDeviceAdapter;

	/**
	 * The same list instance is handed to ExpandDeviceAdapter, so it is only cleared and refilled
	 * in place. A list position here is the row position in main_expand_device.
	 */
	private List<String> expand_device_groupids;
	private Map<String, String> expand_device_names;
	/**
	 * Maps a group id to its database _id, which the edit and delete calls use to address the row.
	 */
	private Map<String, Integer> expand_device_ids;

	/**
	 * Both dialogs are created on first use and then reused. Their listeners are attached again on
	 * every show.
	 */
	SettingsDialog settingsDialog;
	ExpandDeviceDialog expandDeviceDialog;

	/**
	 * The collections must exist before initView, because the adapter keeps references to them.
	 * queryExpandDevice runs after initView, so the adapter exists when the refresh message is
	 * handled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_main);
		/** 共享参数操作类 初始化 **/
		saveUtil = SaveUtil.getIntance(this);
		idUtil = new IDUtil(this);
		serialport = SerialPort.getInstance(this);
		databaseExternalControlUtil = DBExternalControlUtil
				.getDatabaseUtil(this);
		musicDBUtil = MusicDBUtil.getDatabaseUtil(this);
		executor = Executors.newSingleThreadExecutor();
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		groupID = saveUtil.getString("group_id", "00");
		machineID = idUtil.getMachineId();

		expand_device_groupids = new ArrayList<String>();
		expand_device_names = new HashMap<String, String>();
		expand_fragments = new HashMap<String, Fragment>();
		expand_device_ids = new HashMap<String, Integer>();
		initYZDevice();
		initView();
		initFragment();
		startService(new Intent(this, Rs485Server.class));
		queryExpandDevice();

		// initFragment has added new fragments, so the saved ones are not restored on top of them.
		super.onCreate(null);
	}

	@Override
	protected void onResume() {

		super.onResume();
		enableImmersiveMode();

	}

	private void enableImmersiveMode() {
	}

	/**
	 * Reads every stored device row and rebuilds it in DeviceManager. On an empty cursor the count
	 * is 0 and the loop is skipped.
	 */
	private void initYZDevice() {
		Cursor cursor = musicDBUtil.queryYZDevice();
		cursor.moveToFirst();
		deviceManager = DeviceManager.getDeviceManager(this);
		LogUtil.logd(this, "initYZDevice size=" + cursor.getCount());
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			String deviceUniqueFlag = cursor.getString(cursor
					.getColumnIndex("device_unique_flag"));
			String deviceName = cursor.getString(cursor
					.getColumnIndex("device_name"));
			String deviceMode = cursor.getString(cursor
					.getColumnIndex("device_mode"));
			// 唯一标识的前两位是组ID，后两位是设备ID
			String deviceGroupID = deviceUniqueFlag.substring(0, 2);
			String deviceID = deviceUniqueFlag.substring(2, 4);
			deviceManager.restoreDeviceByDB(deviceName, deviceGroupID,
					deviceID, deviceMode);
			cursor.moveToNext();
		}
		cursor.close();
	}

	@Override
	protected void onDestroy() {
		// Empties the cached lists and maps and releases DeviceManager before the superclass
		// teardown.
		fragments.clear();
		expand_device_groupids.clear();
		expand_device_names.clear();
		expand_fragments.clear();
		expand_device_ids.clear();
		deviceManager.release();
		super.onDestroy();
	}

	/**
	 * 重写点击回主界面时，返回到launcher界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sends the user to the home launcher. The activity is not finished,
		// so its state and the process stay alive.
		switch (keyCode) {
		// 回主界面 返回安卓桌面
		case KeyEvent.KEYCODE_BACK:
			// 回主界面 不杀进程
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);

			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// All three fragments are added once, in one transaction. After that, switching categories
		// only shows or hides them, so they are never recreated.
		fm = getFragmentManager();
		fragments = new ArrayList<Fragment>();
		musicFragment = new MusicFragment();
		curtainFragment = new CurtainFragment();
		lightControlFragment = new LightControlFragment();

		fragments.add(musicFragment);
		fragments.add(curtainFragment);
		fragments.add(lightControlFragment);

		fm.beginTransaction()
				.add(R.id.fragment_default_container, musicFragment)
				.add(R.id.fragment_default_container, curtainFragment)
				.add(R.id.fragment_default_container, lightControlFragment)
				.commit();

		// Commits run in order, so this hide/show commit applies after the add commit above.
		showFragment(0);
	}

	/**
	 * Shows the fragment at position and hides every other one. A position outside 0–2 leaves all
	 * of them hidden.
	 */
	private void showFragment(int position) {
		FragmentTransaction fmt = fm.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (position == i) {
				fmt.show(fragments.get(i));
			} else {
				fmt.hide(fragments.get(i));
			}
		}
		fmt.commit();
	}

	private void setOnClickLintener() {
		device_cate.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Makes the default container visible first, since an expand group may currently
				// be shown instead.
				showDefaultFragmentContainer(true);
				showFragment(position);
			}
		});

		main_expand_device.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showExpandFragment(position);
			}

		});

		/**
		 * 
		 * 长按之前主界面已经添加进来的分组，弹出对话框，让修改或者删除
		 */

		main_expand_device
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// Captures the group id and database _id at long-press time. Unboxing the
						// id requires a matching entry in expand_device_ids, which saveExpandToRAM
						// adds alongside each list entry.
						final String groupID = expand_device_groupids
								.get(position);
						final int _id = expand_device_ids.get(groupID);
						final EditOrDeleteExpandDeviceDialog editOrDeletedialog = new EditOrDeleteExpandDeviceDialog(
								MainActivity.this, R.style.more_dialog_style);
						editOrDeletedialog.show();
						editOrDeletedialog
								.setEditOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										final AlterExpandDeviceDialog alterDialog = new AlterExpandDeviceDialog(
												MainActivity.this,
												R.style.more_dialog_style);
										alterDialog.show();
										alterDialog.setGroupIDStr(groupID);
										alterDialog
												.setNameStr(expand_device_names
														.get(groupID));
										alterDialog
												.setSureOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {

														// Checks run in order: id not empty, name not empty,
														// id passes the fun_group_id_check rule, id not used
														// by another row, name not used by another row. Any
														// failure returns and leaves the dialog open; the
														// *_update checks exclude the row being edited via
														// _id.
														String group_id_str = alterDialog
																.getGroupIDStr();
														String group_des_str = alterDialog
																.getNameStr();
														if (!CheckUtil
																.checkNull(
																		MainActivity.this,
																		group_id_str)) {
															return;
														}
														if (!CheckUtil
																.checkNull(
																		MainActivity.this,
																		group_des_str)) {
															return;
														}
														if (!CheckUtil
																.check(MainActivity.this,
																		group_id_str,
																		R.string.fun_group_id_check)) {

															return;
														}
														if (databaseExternalControlUtil
																.isRepeatForFunGroupID_update(
																		_id,
																		group_id_str)) {
															toast.setText(R.string.fun_group_id_repeat);
															toast.show();
															return;
														}
														if (databaseExternalControlUtil
																.isRepeatForFunGroupDes_update(
																		_id,
																		group_des_str)) {
															toast.setText(R.string.fun_group_des_repeat);
															toast.show();
															return;
														}

														if (databaseExternalControlUtil
																.updateFunGroupById(
																		_id
																				+ "",
																		group_id_str,
																		group_des_str,
																		group_id_str)) {
															toast.setText(R.string.update_fun_success);
															toast.show();
															// An open panel of the edited group would keep its old id and name.
															Fragment shown = fm.findFragmentById(R.id.fragment_expand_container);
															if (shown != null && groupID.equals(shown.getArguments().getString("group_id"))) {
																showDefaultFragmentContainer(true);
															}
														} else {
															toast.setText(R.string.update_fun_failed);
															toast.show();
														}
														// Reloads from the database whether or not the
														// update succeeded, so the list always reflects the
														// stored rows.
														updateExpandDevice();
														mainHandler
																.sendEmptyMessage(QUERY_EXPAND_DEVICE_FINISH);
														alterDialog.cancel();

													}
												});
										alterDialog.setCancelOnClickListener();
										// The edit/delete menu closes as soon as the edit dialog
										// opens.
										editOrDeletedialog.cancel();
									}
								});

						editOrDeletedialog
								.setDeleteOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Log.i("RS485", "修改扩展设备 id=" + _id);
										// Only reloads the list when the database delete
										// succeeded; on failure the in-memory groups are left
										// unchanged.
										if (databaseExternalControlUtil
												.deleteFunGroup(_id)) {
											// An open panel of the deleted group closes with it.
											Fragment shown = fm.findFragmentById(R.id.fragment_expand_container);
											if (shown != null && groupID.equals(shown.getArguments().getString("group_id"))) {
												showDefaultFragmentContainer(true);
											}
											updateExpandDevice();
											toast.setText(R.string.delete_success);
											toast.show();

										} else {
											toast.setText(R.string.delete_failed);
											toast.show();
										}
										editOrDeletedialog.cancel();

									}
								});

						return true;
					}

				});
		/**
		 * 设置按钮的处理
		 */
		left_settings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (settingsDialog == null) {
					settingsDialog = new SettingsDialog(MainActivity.this,
							R.style.more_dialog_style);
				}
				settingsDialog.show();
				// Values are refreshed before filling the dialog, so it always shows the latest
				// saved group id and machine id.
				groupID = saveUtil.getString("group_id", "00");
				machineID = idUtil.getMachineId();

				settingsDialog.setGroupId(groupID);
				settingsDialog.setMachineId(machineID);
				settingsDialog.setSpinnerAdapter(new BaudRateSpinnerAdapter(
						MainActivity.this));

				settingsDialog.setSpinnerPosition(saveUtil.getInt(
						"CYRATRA_POSITION", DEFAULT_POSITION));
				settingsDialog
						.setSpinnerListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// Saves the index first, then reads the baud rate at the same
								// index in baudrates_value. For example, the default position 2
								// takes the third entry. Entries must be integer strings, or
								// parseInt throws NumberFormatException.
								saveUtil.putInt("CYRATRA_POSITION",
										position);
								int baudrate = Integer
										.parseInt(getResources()
												.getStringArray(
														R.array.baudrates_value)[position]);
								Log.i("RS485", "baudrate= " + baudrate);
								serialport.setBaudrate(baudrate);
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

				settingsDialog.setSureOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The dialog saves the group id, then both ids are re-read from saved
						// values before serialport.updateID applies them to the port.
						settingsDialog.saveGroupID();
						groupID = saveUtil.getString("group_id", "00");
						machineID = saveUtil.getString("machine_id", "00");
						serialport.updateID();
						settingsDialog.cancel();
					}
				});

				settingsDialog.setExitOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						settingsDialog.cancel();
						// The dialog is cancelled before exit(), which ends the process.
						exit();
					}
				});

				settingsDialog.setCancelOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						settingsDialog.cancel();
					}
				});
			}
		});
		/**
		 * 添加扩展设备的按钮的处理
		 */
		left_add_device.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (expandDeviceDialog == null) {
					expandDeviceDialog = new ExpandDeviceDialog(
							MainActivity.this, R.style.more_dialog_style);
				}
				expandDeviceDialog.show();
				expandDeviceDialog.setSureOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						String group_id_str = expandDeviceDialog.getIDStr();
						String group_des_str = expandDeviceDialog.getNameStr();

						// Uses the same validation order as editing, but the repeat checks compare
						// against all rows because no row is excluded.
						if (!CheckUtil.checkNull(MainActivity.this,
								group_id_str)) {
							return;
						}
						if (!CheckUtil.checkNull(MainActivity.this,
								group_des_str)) {
							return;
						}
						if (!CheckUtil.check(MainActivity.this, group_id_str,
								R.string.fun_group_id_check)) {
							return;
						}
						if (databaseExternalControlUtil
								.isRepeatForFunGroupID(group_id_str)) {
							toast.setText(R.string.fun_group_id_repeat);
							toast.show();
							return;
						}
						if (databaseExternalControlUtil
								.isRepeatForFunGroupDes(group_des_str)) {
							toast.setText(R.string.fun_group_des_repeat);
							toast.show();
							return;
						}
						if (databaseExternalControlUtil.saveFunGroup(
								group_id_str, group_des_str)) {
							toast.setText(R.string.save_success);
							toast.show();
						} else {
							toast.setText(R.string.save_failed);
							toast.show();
						}
						// Rebuilds the in-memory groups from the database after each save attempt.
						updateExpandDevice();
						mainHandler.sendEmptyMessage(QUERY_EXPAND_DEVICE_FINISH);
					}
				});

			}
		});
	}

	/**
	 * 完全退出该程序
	 */
	private void exit() {
		// Shuts the serial port down before finishing. killProcess then ends this process and
		// everything else running in it.
		serialport.shutDown();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void initView() {

		device_cate = (ListView) findViewById(R.id.device_cate);
		main_expand_device = (ListView) findViewById(R.id.main_expand_device);
		left_settings = (Button) findViewById(R.id.left_settings);
		left_add_device = (ImageButton) findViewById(R.id.left_add_device);
		default_fragment_container = (RelativeLayout) findViewById(R.id.fragment_default_container);
		expand_fragment_container = (RelativeLayout) findViewById(R.id.fragment_expand_container);
		deviceAdapter = new DeviceAdapter(this);
		// The adapter gets the live list and name map, not copies. Its rows change whenever these
		// collections change and notifyDataSetChanged runs.
		expandDeviceAdapter = new ExpandDeviceAdapter(MainActivity.this,
				expand_device_groupids, expand_device_names);
		device_cate.setAdapter(deviceAdapter);
		main_expand_device.setAdapter(expandDeviceAdapter);
		setOnClickLintener();
	}

	/**
	 * isShow为true时显示默认UI，隐藏扩展UI；否则显示扩展UI，隐藏默认UI
	 * 
	 * @param isShow
	 */

	private void showDefaultFragmentContainer(boolean isShow) {
		if (isShow) {
			expand_fragment_container.setVisibility(View.GONE);
			default_fragment_container.setVisibility(View.VISIBLE);
		} else {
			expand_fragment_container.setVisibility(View.VISIBLE);
			default_fragment_container.setVisibility(View.GONE);
		}
	}

	/**
	 * Initial load: adds every stored group without clearing first, then posts a refresh. count is
	 * only used for logging.
	 */
	private void queryExpandDevice() {
		Cursor cursor = databaseExternalControlUtil.queryFunGroup();
		int count = cursor.getCount();

		while (cursor.moveToNext()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String group_id = cursor.getString(cursor
					.getColumnIndex("fun_group_id"));
			String grounp_des = cursor.getString(cursor
					.getColumnIndex("fun_group_des"));

			Log.i("RS485", "queryExpandDevice =" + grounp_des + "  count ="
					+ count);
			saveExpandToRAM(_id, group_id, grounp_des);
		}
		cursor.close();
		Log.i("RS485", "query end");
		mainHandler.sendEmptyMessage(QUERY_EXPAND_DEVICE_FINISH);
	}

	private void deleteExpandDevice(String groupID) {
		expand_device_groupids.remove(groupID);
		expand_device_names.remove(groupID);
		expand_fragments.remove(groupID);
		mainHandler.sendEmptyMessage(QUERY_EXPAND_DEVICE_FINISH);
	}

	/**
	 * Clears all four collections before reloading. Because saveExpandToRAM never overwrites
	 * existing keys, clearing is what lets renamed groups pick up new names and fresh fragments.
	 * Deleted groups disappear the same way.
	 */
	private void updateExpandDevice() {

		Cursor cursor = databaseExternalControlUtil.queryFunGroup();
		int count = cursor.getCount();

		expand_device_groupids.clear();
		expand_device_names.clear();
		expand_fragments.clear();
		expand_device_ids.clear();
		while (cursor.moveToNext()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String group_id = cursor.getString(cursor
					.getColumnIndex("fun_group_id"));
			String grounp_des = cursor.getString(cursor
					.getColumnIndex("fun_group_des"));

			Log.i("RS485", "queryExpandDevice =" + grounp_des + "  count ="
					+ count);
			saveExpandToRAM(_id, group_id, grounp_des);
		}
		cursor.close();
		mainHandler.sendEmptyMessage(QUERY_EXPAND_DEVICE_FINISH);
	}

	/**
	 * Each collection is filled only if the group id is absent. If two rows share a group id, the
	 * first row's name, fragment and _id are kept, and the list holds the id once.
	 */
	private void saveExpandToRAM(int _id, final String group_id,
			String grounp_des) {
		Log.i("RS485", "saveExpandToRAM =");

		if (!expand_device_groupids.contains(group_id)) {
			Log.i("RS485", "expand_device_groupids+");
			expand_device_groupids.add(group_id);
		}

		if (!expand_device_names.containsKey(group_id)) {
			Log.i("RS485", "expand_device_names+");
			expand_device_names.put(group_id, grounp_des);
		}

		if (!expand_fragments.containsKey(group_id)) {
			Log.i("RS485", "expand_fragments+");
			// The fragment receives its group id and name through arguments, so it can read them
			// whenever it is created.
			Bundle bundle = new Bundle();
			bundle.putString("group_id", group_id);
			bundle.putString("group_name", grounp_des);
			ExpandDeviceFragment expandDeviceFragment = new ExpandDeviceFragment();
			expandDeviceFragment.setArguments(bundle);
			expand_fragments.put(group_id, expandDeviceFragment);
		}

		if (!expand_device_ids.containsKey(group_id)) {
			Log.i("RS485", "expand_device_ids+");
			expand_device_ids.put(group_id, _id);
		}

	}

	/**
	 * Looks up the group id at the clicked position, then that group's cached fragment. It
	 * replaces whatever is in the expand container and then hides the default container.
	 */
	private void showExpandFragment(int position) {
		// 区别选择哪一项，
		Fragment fragment = expand_fragments.get(expand_device_groupids
				.get(position));

		FragmentTransaction fmt = fm.beginTransaction();
		fmt.replace(R.id.fragment_expand_container, fragment);
		fmt.commit();
		showDefaultFragmentContainer(false);
	}

}
