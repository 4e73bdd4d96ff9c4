/*
 * Reads a mute flag held by another app's bound service. getInstance builds one instance on the
 * application context, which at once binds to the service behind the action string; the binder
 * proxy arrives later through the connection callback. Until it does, or after a disconnect,
 * getMuteState answers false.
 */
package com.cyratra.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cyratra.interfaces.IMuteState;
import com.cyratra.music.MuteState;

import java.util.List;

public class MuteStateImp implements IMuteState{
	private final static String atction ="com.cyratra.music.MuteSateServer";
	private static final String TAG = MuteStateImp.class.getName();
	
	private static volatile MuteStateImp instance =null;
	private MuteState muteState = null;
	private Context mContext = null;
	
	private MuteStateImp(Context ctx){
		this.mContext = ctx;
		bindServer(mContext);
	}
	
	/**
	 * Double-checked creation; keeping the application context stops the singleton holding an
	 * Activity.
	 */
	public static MuteStateImp getInstance(Context ctx){
		if(instance ==null){
			synchronized (MuteStateImp.class) {
				if(instance ==null){
					instance =new MuteStateImp(ctx.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	/**
	 * bindService needs an explicit intent, so the action is first resolved to one component; any
	 * exception is only printed and leaves muteState null.
	 */
	private void bindServer(Context context){
		try{
			Intent intent =new Intent();
			intent.setAction(atction);
			Intent eintent =new Intent(createExplicitFromImplicitIntent(context, intent));
			context.bindService(eintent, mConnection, Context.BIND_AUTO_CREATE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	 /**
	  * Returns null unless exactly one installed service answers the action, so zero or several
	  * matches both fail.
	  */
	 private Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {  
		 
	        // Retrieve all services that can match the given intent  
	        PackageManager pm = context.getPackageManager();  
	        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);  
	  
	        // Make sure only one match was found  
	        if (resolveInfo == null || resolveInfo.size() != 1) {  
	            return null;  
	        }  
	        ResolveInfo serviceInfo = resolveInfo.get(0);  
	  
	        // Get component info and create ComponentName  
	        String packageName = serviceInfo.serviceInfo.packageName;  
	        String className = serviceInfo.serviceInfo.name;  
	        ComponentName component = new ComponentName(packageName, className);  
	  
	        // Create a new intent. Use the old one for extras and such reuse  
	        Intent explicitIntent = new Intent(implicitIntent);  
	  
	        // Set the component to be explicit  
	        explicitIntent.setComponent(component);  
	  
	        return explicitIntent;  
	    }  
	private ServiceConnection mConnection =new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Log.d(TAG, "服务断开连接");
			muteState = null;
			// Clearing instance too lets the next getInstance build a new object and bind again.
			instance = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			Log.d(TAG, "服务连接成功");
			muteState =MuteState.Stub.asInterface(iBinder);
		}
	};

	@Override
	public boolean getMuteState() {
		// A RemoteException is printed and reported as false, the same answer as not connected.
		if(muteState !=null){
			try {
				return muteState.getMuteState();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
}
