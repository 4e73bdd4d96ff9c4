/*
 * Keeps one shared client that binds to a remote service found by an action string and forwards
 * power-off requests to it through its binder interface. Binding starts in the constructor, but
 * the proxy field is only set later, when the system calls onServiceConnected, and it is cleared
 * on disconnect. Calls made before the connection or after it drops do nothing. Only the
 * application context is kept, so the shared instance never holds an Activity.
 */
package com.cyratra.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.music.IMcuOption;

import java.util.List;

public class McuOption {
	
	private static final String TAG=McuOption.class.getName();
	private Context mContext=null;
	private IMcuOption mcuOption=null;
	
	private static volatile McuOption instance=null;
	/**
	 * The instance is checked twice, once outside the lock and once inside it, so only one thread
	 * creates it. Later calls ignore their context argument.
	 */
	public static McuOption getInstance(Context ctx){
		if(instance==null){
			synchronized (McuOption.class) {
				if(instance==null)
					instance=new McuOption(ctx.getApplicationContext());
			}
		}
		return instance;
	}
	
	private McuOption(Context ctx){
		mContext=ctx;
		bindServer(mContext);
	}
	
	private void bindServer(Context context){
		Intent intent=new Intent();
		intent.setAction("com.cyratra.service_McuOptionService");
		Intent connIntent=createExplicitFromImplicitIntent(context,intent);
		// Binding happens only when exactly one service resolves. If it does not, the proxy stays
		// null and every request is dropped.
		if(connIntent!=null){
			final Intent eintent=new Intent(connIntent);
			context.bindService(eintent, mConnection, Context.BIND_AUTO_CREATE);
		}
	}	
	/**
	 * Returns null unless the query finds exactly one service. For example, two installed packages
	 * declaring the same action give two results and no intent. Otherwise it copies the intent and
	 * pins it to that package and class.
	 */
	public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent){
	    List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);  
	    if (resolveInfo==null||resolveInfo.size() != 1) {   
	        return null;  
	    }      
	    ResolveInfo serviceInfo = resolveInfo.get(0);  
	    String packageName = serviceInfo.serviceInfo.packageName;  
	    String className = serviceInfo.serviceInfo.name;  
	    ComponentName component = new ComponentName(packageName, className);   
	    Intent explicitIntent = new Intent(implicitIntent);  
	    explicitIntent.setComponent(component);  
	    return explicitIntent;  
	}  
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mcuOption=null;
			Log.d(TAG, "远程服务连接断开");
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mcuOption=IMcuOption.Stub.asInterface(service);	
			Log.d(TAG, "远程服务连接成功");
		}
	};
	
	public void sendMCUPowerOFF(String groupID,String deviceID){
		// When there is no connection, this returns quietly. A RemoteException is printed, not
		// passed to the caller.
		if(mcuOption!=null){
			try {
				mcuOption.sendMCUPowerOFF(groupID, deviceID);
				Log.d(TAG, "发送关机指令 组ID："+groupID+" 设备ID："+deviceID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}	
	
}
