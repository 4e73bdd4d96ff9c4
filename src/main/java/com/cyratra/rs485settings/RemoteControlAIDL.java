/*
 * Gives the rest of the app one shared proxy to a playback-control service reached through a bound
 * AIDL interface, so callers use plain IRemoteControl methods and never manage the binding. The
 * first getInstance call resolves the service action to a single explicit component and binds it.
 * The binder only becomes usable later, when onServiceConnected stores it in remoteControl. Every
 * public method forwards to remoteControl and handles a RemoteException or a NullPointerException
 * (no binder yet, or binder lost) the same way: it prints the trace, calls bindServer again and
 * returns a fixed default. Callers never see these failures, so they must not mistake a default
 * for a real reply.
 */
package com.cyratra.rs485settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.cyratra.interfaces.IRemoteControl;
import com.cyratra.remote.control.RemoteControl;

import java.util.List;

/**
 * Implements IRemoteControl purely by delegation and keeps no playback state of its own, so every
 * returned value comes either from the remote service or from a failure default.
 */
public class RemoteControlAIDL implements IRemoteControl {
    public static final String LOCK = "Lock";
    public static final String LOCK_KYE = "DeviceLockStatus";
    public static final String UNLOCK = "unLock";
    private static final String TAG = RemoteControlAIDL.class.getName();

    /**
     * Holds the instance created by getInstance; nothing in this class resets it, so the captured
     * context and binding last for the life of the process.
     */
    private static RemoteControlAIDL remoteControlAIDL = null;
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected; every proxy
     * method relies on the resulting NullPointerException to detect the missing binder and start a
     * rebind.
     */
    private RemoteControl remoteControl;
    /**
     * Context from the first getInstance call, reused by aidlNoConn for every later rebind
     * attempt.
     */
    private Context mContext = null;
    /**
     * The same connection object is passed to every bindService call, so repeated rebinds all
     * report into this one callback pair and overwrite the same remoteControl field.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "控制播放器服务连接断开");
            // Clearing the reference makes the next proxy call fail at once with a
            // NullPointerException, which triggers a rebind instead of a call into a dead binder.
            remoteControl = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in the generated proxy, or returns the local object
            // when the service lives in this process.
            remoteControl = RemoteControl.Stub.asInterface(service);
            Log.d(TAG, "控制播放器服务连接成功");
        }
    };

    /**
     * Binding starts before mContext is assigned, which works because bindServer uses its argument
     * rather than the field. The binder arrives asynchronously, so methods called right after
     * construction still see a null remoteControl and return defaults.
     */
    private RemoteControlAIDL(Context context) {
        bindServer(context);
        mContext = context;
    }

    /**
     * Double-checked creation: the outer null test avoids locking on later calls, and the inner
     * test stops two threads that both passed the first test from constructing and binding twice.
     * Any context passed after the first call is ignored.
     */
    public static IRemoteControl getInstance(Context context) {
        if (remoteControlAIDL == null) {
            synchronized (RemoteControlAIDL.class) {
                if (remoteControlAIDL == null) {
                    remoteControlAIDL = new RemoteControlAIDL(context);
                }
            }
        }
        return remoteControlAIDL;
    }

    /**
     * Resolves the fixed action to an explicit component because bindService rejects implicit
     * intents on current Android. Any exception from resolving or binding is printed and
     * swallowed, so a failed bind only shows up when a later proxy call finds remoteControl null.
     */
    private void bindServer(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.cyratra.remote_Control");
            // A null result from the helper, meaning zero or several matching services, makes this
            // copy constructor throw, so control goes to the catch and no bind is attempted.
            Intent eintent = new Intent(createExplicitFromImplicitIntent(context, intent));
            context.bindService(eintent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is used to create an explicit Intent, so it requires a context. If
     * for some reason, the expilcitintent is not able to be created, this will
     * return null. Otherwise, an explicit Intent is returned.
     *
     * @param context can not be null
     * @param implictIntent pass in implict intent to create explicit intent
     * @return return explicit intent for the implict intent
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implictIntent) {
        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentServices(implictIntent, 0);

        // Make sure only one match was found
        if (resInfo == null || resInfo.size() != 1) {
            // Ambiguity counts as failure: if two installed services declare the action,
            // resInfo.size() is 2, no component is chosen and null comes back, exactly as with no
            // match at all.
            return null;
        }

        // Get component info and create ComponentName
        ResolveInfo serviceInfo = resInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // Create a new intent. Use the old one for extras and such reuse
        Intent explicitIntent = new Intent(implictIntent);

        // Set the component to be explicit
        explicitIntent.setComponent(component);

        return explicitIntent;
    }
    /**
     * Issues a fresh bindService with the saved context and does not wait for it. The call that
     * triggered it has already failed and returns its default, so only later calls can succeed
     * once onServiceConnected fires.
     */
    private void aidlNoConn() {
        bindServer(mContext);
    }

    /**
     * Returns null when the service is unbound or the call fails, so callers must null-check the
     * version string.
     */
    @Override
    public String getVersion() {
        try {
            return remoteControl.getVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        return null;
    }

    @Override
    public String getModule() {
        try {
            return remoteControl.getModule();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        return null;
    }

    /**
     * Setters like this one drop the request when the binder is missing. The rebind does not
     * replay it, so the caller has to repeat the call after the connection comes back.
     */
    @Override
    public void setRemoteIP(String remoteIP) {
        try {
            remoteControl.setRemoteIP(remoteIP);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * The area number is forwarded unchanged; this side does no range check.
     */
    @Override
    public void setArea(int area) {
        try {
            remoteControl.setArea(area);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void setFlag(int flag) {
        try {
            remoteControl.setFlag(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * 0 is also the failure default, so a caller cannot tell a real 0 from an unbound service.
     */
    @Override
    public int getFlag() {
        try {
            return remoteControl.getFlag();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        return 0;
    }

    /**
     * Both type and volume pass through unchanged, with no range checks on this side.
     */
    @Override
    public void setVolume(int type, int volume) {
        try {
            remoteControl.setVolume(type, volume);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * Track navigation calls carry no arguments and report nothing back, so a failed next, pre or
     * pause is silent apart from the printed trace.
     */
    @Override
    public void next() {
        try {
            remoteControl.next();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void pre() {
        try {
            remoteControl.pre();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void pauseAndPlay() {
        try {
            remoteControl.pauseAndPlay();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void pause() {
        try {
            remoteControl.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void play() {
        // Index 1 of a fresh stack trace is the frame of whoever called play, so the log names the
        // calling class and method. Index 0 would be play itself. Two Exception objects are built
        // just for this line.
        Log.d(TAG, "调用地方 = " + new Exception().getStackTrace()[1].getClassName() + "." + new Exception().getStackTrace()[1].getMethodName());
        try {
            remoteControl.play();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void playMusicPosition(int position) {
        try {
            remoteControl.playMusicPosition(position);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * The id goes to the service as given; whether it is valid is decided remotely.
     */
    @Override
    public void playMusicById(int musicId) {
        try {
            remoteControl.playMusicById(musicId);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void setEQ(int eq) {
        try {
            remoteControl.setEQ(eq);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * Forwards to the remote getEQ, and returns 0 on failure, the same value a real EQ setting of
     * 0 would give.
     */
    @Override
    public int getEq() {
        try {
            return remoteControl.getEQ();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        return 0;
    }

    @Override
    public void setPlayMode(int playMode) {
        try {
            remoteControl.setPlayMode(playMode);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public int getPlayMode() {
        try {
            return remoteControl.getPlayMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        return 0;
    }

    @Override
    public void setFavorite(int area) {
        try {
            remoteControl.setFavorite(area);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * false on failure is indistinguishable from a track that is not a favorite in that area.
     */
    @Override
    public boolean getCurrMusicFavorite(int area) {
        try {
            return remoteControl.getCurrMusicFavorite(area);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        return false;
    }

    /**
     * The list comes back as one string in whatever form the service chooses; null means the call
     * failed or the binder was missing.
     */
    @Override
    public String getMusicList(int type) {
        try {
            return remoteControl.getMusicList(type);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        return null;
    }

    @Override
    public void download() {
        try {
            remoteControl.download();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void seek(int seekData) {
        try {
            remoteControl.seek(seekData);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void setDeviceName(String name) {
        try {
            remoteControl.setDeviceName(name);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void setRoomName(String name) {
        try {
            remoteControl.setRoomName(name);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * Name and password travel to the service as plain strings; nothing here validates or stores
     * them.
     */
    @Override
    public void setBtNameAndPwd(String name, String pwd) {
        try {
            remoteControl.setBtNameAndPwd(name, pwd);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * Same pattern as setBtNameAndPwd: the SSID and password are forwarded unchanged and dropped
     * if the binder is missing.
     */
    @Override
    public void setWifiInfo(String ssid, String pwd) {
        try {
            remoteControl.setWifiInfo(ssid, pwd);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * The long value is passed through as-is; this side does not interpret its unit.
     */
    @Override
    public void setSleepTime(long time) {
        try {
            remoteControl.setSleepTime(time);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void power(boolean isPower) {
        try {
            remoteControl.power(isPower);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * Returns nothing to the caller; the remote call is made only for its effect.
     */
    @Override
    public void getDeviceVersion() {
        try {
            remoteControl.getDeviceVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void setBass(int volume) {
        try {
            remoteControl.setBass(volume);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void setTreble(int volume) {
        try {
            remoteControl.setTreble(volume);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }


    @Override
    public void update() {
        try {
            remoteControl.update();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void updatePlayInfo() {
        try {
            remoteControl.updatePlayInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * Makes two remote calls, one for the log line and one for the result, so the logged value can
     * differ from the returned one. If the first call throws, the second is never made.
     */
    @Override
    public boolean isPlaying() {
        try {
            Log.d(TAG, "isPlaying = " + remoteControl.isPlaying());
            return remoteControl.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        // As with the other getters, a failure or an unbound service reads as not playing.
        return false;
    }

    @Override
    public void setDuiAlarm(String id, String timestamp, String repeat, String event) {
        try {
            remoteControl.setDuiAlarm(id, timestamp, repeat, event);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void removeAlarm(String id) {
        try {
            remoteControl.removeAlarm(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    @Override
    public void playMusic(int flag, int position) {
        try {
            remoteControl.playMusic(flag, position);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * Logs isPlaying first, which costs an extra remote call. If that call fails, getScene is
     * skipped and null is returned.
     */
    @Override
    public String getScene() {
        try {
            Log.d(TAG, "isPlaying = " + remoteControl.isPlaying());
            return remoteControl.getScene();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        return null;
    }

    /**
     * Same pre-logging as getScene: a failure in the logged isPlaying call means the name is never
     * fetched and null comes back.
     */
    @Override
    public String getMusicName() {
        try {
            Log.d(TAG, "isPlaying = " + remoteControl.isPlaying());
            return remoteControl.getMusicName();
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        return null;
    }

    /**
     * Because isPlaying is logged before the real call, a failure there means the screen status is
     * never sent to the service.
     */
    @Override
    public void setScreenStatus(boolean screenStatus) {
        try {
            Log.d(TAG, "isPlaying = " + remoteControl.isPlaying());
            remoteControl.setScreenStatus(screenStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * Never returns null. A null or empty reply and any failure all become "". For example, the
     * service returning null makes TextUtils.isEmpty(null) true, giving "".
     */
    @Override
    public String getString(String key) {
        try {
            Log.d(TAG, "isPlaying = " + remoteControl.isPlaying());
            String nullable = remoteControl.getString(key);
            if (!TextUtils.isEmpty(nullable)) {
                return nullable;
            }
            return "";
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
        return "";
    }

    /**
     * Generic key-value write forwarded unchanged; how keys are stored is up to the service.
     */
    @Override
    public void setInt(String key, int value) {
        try {
            remoteControl.setInt(key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }

    /**
     * String counterpart of setInt. A value written here can be read back through getString, which
     * turns null or empty into "".
     */
    @Override
    public void setString(String key, String value) {
        try {
            remoteControl.setString(key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
            aidlNoConn();
        } catch (NullPointerException e) {
            e.printStackTrace();
            aidlNoConn();
        }
    }


}
