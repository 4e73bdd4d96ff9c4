/*
 * Controls the muting of two rooms by binding to a remote service found through the
 * MuteOption_Service action and forwarding each call over the IMuteOptionServer AIDL interface.
 * The constructor starts the bind. The ServiceConnection sets muteOptionServer when the service
 * connects and clears it on disconnect. Until the connection arrives, or after it drops, every
 * setter does nothing and both state getters return false, and RemoteExceptions are printed and
 * swallowed.
 */
package com.cyratra.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.music.IMuteOptionServer;

import java.util.List;

/**
 * 静音操作
 */
public class MuteOptionImp implements IMuteOption {
	private final static String TAG = MuteOptionImp.class.getName();// log日志的标签
	private static final String MUTE_ACTION = "com.cyratra.utils.MuteOption_Service";// 静音服务action

	private IMuteOptionServer muteOptionServer = null;// 静音aidl接口（可以远程调用的静音功能接口）

	private Context mContext = null;

	/**
	 * ServiceConnection 接收绑定服务时
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "静音服务连接成功");
			muteOptionServer = IMuteOptionServer.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "服务断开");
			muteOptionServer = null;
		}
	};

	public MuteOptionImp(Context ctx) {
		// The application context is kept so that the binding is not tied to the lifetime of a
		// context passed in.
		mContext = ctx.getApplicationContext();
		bindServer();
	}

	/**
	 * 绑定服务，初始化静音功能
	 */
	private void bindServer() {
		try {
			Intent intent = new Intent();
			intent.setAction(MUTE_ACTION);
			// If no single service matches, the helper returns null and the Intent copy
			// constructor throws; the catch below swallows it, leaving muteOptionServer null so
			// every call does nothing.
			Intent eintent = new Intent(createExplicitFromImplicitIntent(mContext, intent));
			// BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later
			// in connection, not here.
			mContext.bindService(eintent, connection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法来安全地创建一个外部组件（服务）intent的显式intent
	 */
	public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
		// 检索所有可能匹配的意图的显式意图
		List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);
		// 确保只有一个匹配系统
		if (resolveInfo == null || resolveInfo.size() != 1) {
			// Zero matches and several matching services both yield null, since the target must be
			// unique.
			return null;
		}
		// 获取组件细节从intent
		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		// 创建一个完整的组件名称
		ComponentName component = new ComponentName(packageName, className);
		// 创建一个新的显式意图
		Intent explicitIntent = new Intent(implicitIntent);
		// 设置组件明确
		explicitIntent.setComponent(component);
		// The copy keeps the implicit intent's action, and the set component makes it explicit.
		return explicitIntent;
	}

	/**
	 * 设置房间1静音
	 */
	@Override
	public void setRoom1Mute() {
		// This null check, repeated in each method, covers the time before onServiceConnected and
		// after onServiceDisconnected; the call is then skipped.
		if (muteOptionServer != null) {
			try {
				muteOptionServer.setRoom1Mute();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 设置房间2静音
	 */
	@Override
	public void setRoom2Mute() {
		if (muteOptionServer != null) {
			try {
				muteOptionServer.setRoom2Mute();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消房间1
	 */
	@Override
	public void cancelRoom1Mute() {
		if (muteOptionServer != null) {
			try {
				muteOptionServer.cancelRoom1Mute();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消房间2
	 */
	@Override
	public void cancelRoom2Mute() {
		if (muteOptionServer != null) {
			try {
				muteOptionServer.cancelRoom2Mute();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取房间1的状态
	 */
	@Override
	public boolean getRoom1MuteState() {
		if (muteOptionServer != null) {
			try {
				return muteOptionServer.getRoom1MuteState();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// False is returned both when unbound and when the remote call failed, so false does not
		// prove the room is unmuted.
		return false;
	}

	/**
	 * 获取房间2的状态
	 */
	@Override
	public boolean getRoom2MuteState() {
		if (muteOptionServer != null) {
			try {
				return muteOptionServer.getRoom2MuteState();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
