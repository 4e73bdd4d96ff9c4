/*
 * Listens on UDP port 55666 and turns each datagram into JSON command strings with
 * UDPClassChangeUdp, then drives a music app from them. A pause command broadcasts a pause only
 * for the scene held in SerialPort.playingID and playingKey. Any other command looks up the
 * scene's time windows through a content provider, records the scene as playing, starts or raises
 * the music app and broadcasts a play request. Each outcome is sent to the caller's Handler as a
 * MESSAGE_ code. The socket is opened inside run and reopened after any failure.
 */
package com.cyratra.rs485settings;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.aldedex.lib.UDPClassChangeUdp;
import com.cyratra.rs485.constant.Rs485Constant;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class UDPListenThread extends Thread {
	public static final int UDP_PORT_ANSWER = 55666;

	public static final int MESSAGE_PAUSE = 1;
	public static final int MESSAGE_SCENE_CLOSED = 2;
	public static final int MESSAGE_DURATION_ERROR = 3;
	public static final int MESSAGE_NOT_EXIST_SCENE = 4;
	public static final int MESSAGE_CLOSE_SAVEKEY = 5;

	private Handler handler;
	/**
	 * Another thread sets this to stop the loop. It is checked only between receives, so a thread
	 * blocked in receive waits until a datagram arrives or the socket fails.
	 */
	public volatile boolean mQuit = false;

	
	private static final int WAIT_TIME = 1300;
	
	public static final String ACTION_MUSIC_INTENT = "action.music.intent.option";
	public static final String ACTION_MUSIC_INTENT_OPTION = "music_option";
	public final static int ACTION_MUSIC__OPTION_PAUSE = 0x01;
	

	private Context mContext = null;
	/**
	 * The previous accepted packet's joined command text and its arrival time, kept to drop
	 * repeats.
	 */
	private String lastCmd = "";
	private long lastTime = 0;

	public UDPListenThread(Context context, Handler handler) {
		this.mContext = context;
		this.handler = handler;
	}
	@Override
	public void run() {
		{
			super.run();
			mQuit = false;
			byte[] buffer = new byte[1024]; // recv

			// An open socket is reused, or a new one is opened here; if opening fails the thread
			// sleeps one second and tries again.
			while (!mQuit) {
				if (mUdpSocket != null && !mUdpSocket.isClosed()
						|| NetOpen()) {

					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					try {
						Log.i("RS485",
								"UDPListenThread 开始 receive  数据  ");
						mUdpSocket.receive(packet);
						Log.i("RS485",
								"UDPListenThread receive  数据  ");
						
					} catch (Exception e) {
						// Closing also nulls the socket, so the next pass opens a fresh one.
						e.printStackTrace();
						NetClose();
						continue;
					}

					// Only the received bytes are copied, because the reused buffer can still hold
					// bytes from a longer earlier datagram; anything past 1024 bytes is lost.
					byte data[] = new byte[packet.getLength()];
					System.arraycopy(buffer, 0, data, 0, packet.getLength());
					ArrayList<String> cmds = UDPClassChangeUdp.getInstance()
							.change_udp_to_json(data);

					StringBuffer cmd = new StringBuffer();
					for (String str : cmds) {
						cmd.append(str);
					}
					
					// A repeat does not refresh lastTime, so with identical packets at 0, 1000 and
					// 1500 ms the second is dropped and the third runs.
					long nowTime = System.currentTimeMillis();
					// WAIT_TIME内收到的UDP数据是一样的，就丢弃
					if(lastCmd.equals(cmd.toString())&& (nowTime - lastTime) < WAIT_TIME ){
						Log.i("RS485",
								"UDPListenThread 规定时间内 数据和上次一样，  "+lastCmd);
						continue;
					}else {
						lastTime = nowTime;
						lastCmd = cmd.toString();
					}
					Log.i("RS485",
							"UDPListenThread 开始执行数据=  "+lastCmd);
					
					for (String str : cmds) {

						// While com.aldedex.rs485 is in the foreground, every command is skipped
						// and one MESSAGE_CLOSE_SAVEKEY is sent per command.
						if (isRunningForeground("com.aldedex.rs485")) {
							handler.sendEmptyMessage(MESSAGE_CLOSE_SAVEKEY);
							continue;
						}

						try {
							JSONObject jsonObj = new JSONObject(str);
							// The casts need ID, Key and Order to be JSON strings; a missing or
							// non-string value throws into the catch below.
							String id = (String) jsonObj.get("ID");
							String key = (String) jsonObj.get("Key");
							String order = (String) jsonObj.get("Order");

							// 暂停命令，只需要发送暂停的广播，不用每个都验证时间
							if ("1".equals(order)) {
								// The pause goes out only when the command names the scene
								// recorded in SerialPort as playing.
								if (id.equals(SerialPort.playingID) && key.equals(SerialPort.playingKey)) {
									Intent intent1 = new Intent(ACTION_MUSIC_INTENT);
									intent1.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_MUSIC__OPTION_PAUSE);
									mContext.sendBroadcast(intent1);
									handler.sendEmptyMessage(MESSAGE_PAUSE);
								}

								continue;
							}

							Cursor cursor = mContext.getContentResolver().query(
									Rs485Constant.CONTENT_QUERY_GROUP_URI, null,
									"screen_id=? and screen_key=?",
									new String[] { id, key }, null);
							
							if (cursor != null && cursor.getCount() > 0) {

								// Only the first matching row is read.
								cursor.moveToFirst();

								String duration_1 = cursor.getString(cursor
										.getColumnIndex("duration_1"));
								String duration_2 = cursor.getString(cursor
										.getColumnIndex("duration_2"));
								String duration_3 = cursor.getString(cursor
										.getColumnIndex("duration_3"));
								int state = cursor.getInt(cursor
										.getColumnIndex("state"));

								cursor.close();

								if (state == 0) { // 该场景关闭
									handler.sendEmptyMessage(MESSAGE_SCENE_CLOSED);
									continue;
								}

								// The largest remaining time across the three windows is kept, so
								// the scene plays if any window covers now; if all are empty or
								// outside, the result is 0.
								int duration = 0;
								int duration1 = vertifyTime(duration_1);
								int duration2 = vertifyTime(duration_2);
								int duration3 = vertifyTime(duration_3);

								duration = duration1 >= duration2 ? duration1
										: duration2;
								duration = duration >= duration3 ? duration
										: duration3;

								// 不在播放时间内
								if (duration == 0) {
									handler.sendEmptyMessage(MESSAGE_DURATION_ERROR);
									continue;
								}

								// The scene is recorded here so that a later pause command can
								// match it.
								SerialPort.playingID = id;
								SerialPort.playingKey = key;

								// After a fresh launch the broadcast waits 2 s; an app that is
								// already running is brought forward by starting its MainActivity
								// instead.
								if (!IsMusicAppStartup()) {
									openApp("com.cyratra.music");
									Thread.sleep(2000);
								} else {
									{ // 直接拉起页面唤醒
										Intent intent = new Intent();
										ComponentName cn = new ComponentName(
												"com.cyratra.music",
												"com.cyratra.music.activity.MainActivity");
										intent.setComponent(cn);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									}
								}

								Intent intent1 = new Intent(ACTION_MUSIC_INTENT);
								intent1.putExtra("screen_id", id);
								intent1.putExtra("screen_key", key);
								intent1.putExtra("screen_state", order);
								intent1.putExtra(ACTION_MUSIC_INTENT_OPTION, UDPClassChangeUdp.ACTION_PLAY_SCENE_MUSIC);
								mContext.sendBroadcast(intent1);
							} else {//未设置场景播放 不允许播放
								if (cursor != null) {
									cursor.close();
								}
								handler.sendEmptyMessage(MESSAGE_NOT_EXIST_SCENE);
							}

						} catch (Exception e) {
							e.printStackTrace();
							// A JSON or time-parse failure also closes the socket. The packet's
							// remaining commands still run, and the next loop pass reopens the
							// socket.
							NetClose();
						}

					}
				} else {
					try {
						Thread.sleep(1000); // 停顿一秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		NetClose();
	}

	private DatagramSocket mUdpSocket = null;

	private boolean NetOpen() {
		try {
			mUdpSocket = new DatagramSocket(UDPListenThread.UDP_PORT_ANSWER);
			mUdpSocket.setReuseAddress(true);
			mUdpSocket.setBroadcast(true);


			
		} catch (Exception e) {
			e.printStackTrace();
			NetClose();
			return false;
		}

		return true;
	}

	private void NetClose() {
		try {
			if (mUdpSocket != null && !mUdpSocket.isClosed()) {
				mUdpSocket.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			mUdpSocket = null;
		}
	}

	private void NetCancel() {
		try {
			if (mUdpSocket != null && !mUdpSocket.isClosed()) {
				mUdpSocket.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the milliseconds from now to the end of a window written "H:M-H:M" in 24-hour time,
	 * or 0 when the text is null or empty or the time test fails. Text without '-' or ':', or with
	 * non-numeric parts, throws, and run catches it.
	 */
	public int vertifyTime(String duration_1) {
		if (duration_1 == null || duration_1.equals("")) {
			return 0;
		}

		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY); // 当前时
		int minute = c.get(Calendar.MINUTE); // 当前分钟

		String startTime = duration_1.substring(0,
				duration_1.indexOf("-"));
		String endTime = duration_1.substring(duration_1.indexOf("-") + 1);

		int startHour = Integer.parseInt(startTime.substring(0,
				startTime.indexOf(":")));
		int startMin = Integer.parseInt(startTime.substring(startTime
				.indexOf(":") + 1));

		int endtHour = Integer.parseInt(endTime.substring(0,
				endTime.indexOf(":")));
		int endtMin = Integer.parseInt(endTime.substring(endTime
				.indexOf(":") + 1));

		Log.i("RS485", "hour=" + hour 
				+ " startHour=" + startHour + " endtHour=" + endtHour);
		Log.i("RS485", "min" + minute + " startMin="
				+ startMin + " endtMin=" + endtMin);

		boolean beforeStart = hour == startHour && minute < startMin; // 开始的小时内，未到开始分钟

		// 返回距结束时间的剩余毫秒数
		if (startHour <= hour && hour < endtHour && !beforeStart) { // 时间符合
			return ((endtHour - hour) * 60 + endtMin - minute)
					* 60 * 1000;
		} else {
			// The end hour itself fails the first test, so "9:00-11:30" at 11:10 lands here and
			// gives (30-10)*60000 = 1,200,000 ms.
			if (hour == endtHour && minute < endtMin && !beforeStart) { // 时间符合。如：12:30 - 12:59
				return (endtMin - minute) * 60 * 1000;
			}
		}

		return 0;
	}

	private boolean IsMusicAppStartup() {
		ActivityManager mActivityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks up to 100 running tasks; the app counts as started if its package is the top or
		// base activity of any of them.
		List<ActivityManager.RunningTaskInfo> mList = mActivityManager.getRunningTasks(100);
		boolean isAppRunning = false;
		String MY_PKG_NAME = "com.cyratra.music";
		for (ActivityManager.RunningTaskInfo info : mList) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}

		return isAppRunning;
	}

	private boolean isRunningForeground(String pkgName) {
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (currentPackageName != null
				&& currentPackageName.equals(pkgName))
			return true;

		return false;
	}

	private void openApp(String pkg) {
		Intent mainIntent = null;
		try {

			mainIntent = mContext.getPackageManager()
					.getLaunchIntentForPackage(pkg);
			// A null launch intent means the package has no launchable activity, and nothing is
			// started.
			if (mainIntent != null) {
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(mainIntent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

}
