/*
 * Turns device-control requests (playback, source and mode switching, power, mute, volume,
 * launching apps, key presses) into Android broadcasts, key injection and Utils.sendMsg calls.
 * Most music commands go through doOption, which broadcasts ACTION_MUSIC_INTENT with an integer
 * under ACTION_MUSIC_INTENT_OPTION; several methods pick a different action or option value
 * depending on Config model checks. Power state lives in the static YZDeviceStatus.powerState,
 * which getPowerState and powerOffOrOn read and the power methods write before announcing it.
 * Callers obtain the single instance through getInstance, which keeps the application context for
 * every later broadcast.
 */
package com.cyratra.rs485settings;

import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

import com.cyratra.config.Config;
import com.cyratra.knob.utils.Utils;
import com.cyratra.util.LogUtil;
import com.cyratra.util.MuteStateImp;

public class YZUtil {
    /**
     * 设置电源的广播
     */
    public static final String ACTION_SEND_POWER_OFF_OR_ON = "action.send.power.off_or_on";
    /**
     * 值
     */
    public static final String ACTION_SEND_POWER_OFF_OR_ON_KEY = "power_key";
    /**
     * 音乐控制的广播命令
     */
    public static final String ACTION_MUSIC_INTENT = "action.music.intent.option";
    /**
     * 值
     */
    public static final String ACTION_MUSIC_INTENT_OPTION = "music_option";
    /**
     * 值
     */
    public static final String ACTION_MUSIC_INTENT_DATA = "data";
    /**
     * Option codes sent under ACTION_MUSIC_INTENT_OPTION: 50 is sent by exitMusicApp, 4 by
     * pauseAndPlay and 121 by stop.
     */
    public static final int ACTION_MUSIC__EXIT = 50;
    public static final int ACTION_MUSIC__OPTION_PAUSEANDPLAY = 4;
    public static final int ACTION_RESET_MUSIC = 121;
    /**
     * 打开音乐场景的广播
     */
    public static final String ACTION_OPEN_MUSIC_SCENE = "action.scene.intent.option";
    /**
     * 打开某个音乐场景的广播
     */
    public static final String ACTION_OPEN_SCANE_MUSIC = "action.scene.music.intent.option";
    /**
     * 请求音乐的广播
     */
    public static final String ACTION_REQUEST_MUSIC = "action.scene.music.intent.request";
    /**
     * 识别标志
     */
    public static final String TAG = "yzutil";
    /**
     * Option codes used by the static changeBTName and changeBTPin, with the new value under
     * ACTION_MUSIC_INTENT_DATA.
     */
    public static final int TYPE_CHANGE_BT_NAME = 70;
    public static final int TYPE_CHANGE_BT_PIN = 71;
    /**
     * Values accepted by setPlayMode, each mapped there to its own option code (for example
     * PLAY_MODE_REPEAT 1 becomes option 15).
     */
    public static final int PLAY_MODE_RINGLE = 0; //单曲
    public static final int PLAY_MODE_REPEAT = 1; //单曲循环
    public static final int PLAY_MODE_LOOP = 2;//列表循环
    public static final int PLAY_MODE_SEQUENCE = 3;//顺序播放
    public static final int PLAY_MODE_RANDOM = 4; //随机播放
    /**
     * Values accepted by setEQMode, mapped there to option codes 19 to 23.
     */
    public static final int EQ_MODE_NORMAL = 0;//正常模式
    public static final int EQ_MODE_ROCK = 1;//摇滚
    public static final int EQ_MODE_POP = 2;//流行
    public static final int EQ_MODE_JAZZ = 3;//爵士
    public static final int EQ_MODE_CLASSIC = 4;//古典
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static YZUtil instance;
    private Context mContext;
    /**
     * Option codes passed to doOption; LOCAL uses 11011 while the other sources use 9, 10 and 11.
     */
    private final int ACTION_MUSIC__OPTION_Init = 6;
    private final int ACTION_MUSIC__OPTION_Auxon = 7;
    private final int ACTION_MUSIC__OPTION_Auxoff = 8;
    private final int ACTION_MUSIC__OPTION_SD = 9;
    private final int ACTION_MUSIC__OPTION_LOCAL = 11011;
    private final int ACTION_MUSIC__OPTION_USB = 10;
    private final int ACTION_MUSIC__OPTION_BT = 11;
    private final int ACTION_MUSIC__OPTION_MusicName = 12;
    private final int ACTION_MUSIC__OPTION_MusicDurationProgress = 13;
    private final int ACTION_MUSIC__OPTION_Single = 14;
    private final int ACTION_MUSIC__OPTION_SingleReplay = 15;
    private final int ACTION_MUSIC__OPTION_loop = 16;
    private final int ACTION_MUSIC__OPTION_sequence = 17;
    private final int ACTION_MUSIC__OPTION_random = 18;
    private final int ACTION_MUSIC__OPTION_normal = 19;
    private final int ACTION_MUSIC__OPTION_rock = 20;
    private final int ACTION_MUSIC__OPTION_pop = 21;
    private final int ACTION_MUSIC__OPTION_jazz = 22;
    private final int ACTION_MUSIC__OPTION_classic = 23;
    private YZDeviceStatus deviceStatus;
    private MuteStateImp muteStateImp;

    /**
     * muteStateImp is only created for the is62 and is150s models; getMuteState only reads it on
     * the is62 branch, where it is always set.
     */
    private YZUtil(Context context) {
        muteStateImp = null;
        this.mContext = context;
        this.deviceStatus = new YZDeviceStatus();
        if (Config.is62() || Config.is150s()) {
            muteStateImp = MuteStateImp.getInstance(context);
        }

    }

    /**
     * 获取操作对象
     *
     * @param context
     */
    public static YZUtil getInstance(Context context) {
        // Storing the application context keeps a short-lived Activity from being held by the
        // singleton; the context argument of any later call is ignored.
        if (instance == null) {
            instance = new YZUtil(context.getApplicationContext());
        }
        return instance;

    }

    /**
     * 更改蓝牙名称
     *
     * @param context
     * @param name
     */
    public static void changeBTName(Context context, String name) {
        // Static, so it works with the caller's context without first creating the singleton.
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, TYPE_CHANGE_BT_NAME);
        intent.putExtra(ACTION_MUSIC_INTENT_DATA, name);
        context.sendBroadcast(intent);
    }

    /**
     * 暂停或播放
     */
    public void pauseAndPlay() {
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_MUSIC__OPTION_PAUSEANDPLAY);
        mContext.sendBroadcast(intent);
    }

    /**
     * 停止
     */
    public void stop() {
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_RESET_MUSIC);
        mContext.sendBroadcast(intent);
    }

    /**
     * 静音或取消静音
     */
    public void muteOrUnmute() {
        // Toggles from the current state; mute and cancelMute only broadcast, so the real change
        // depends on whoever receives the broadcast.
        if (getMuteState()) {
            Log.d(TAG, "取消静音");
            cancelMute();
        } else {
            mute();
        }
    }

    /**
     * 打开音乐场景
     */
    public void openMusicScene() {
        // On is150s the request is the general music intent with option 2026; other models use a
        // dedicated action with no extras.
        if (Config.is150s()) {
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, Integer.parseInt(SerialPort.RT485_CMD_OPEN_SCENE));
            mContext.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(ACTION_OPEN_MUSIC_SCENE);
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * 打开音乐场景中的某个音乐场景
     *
     * @param pkgName
     */
    public void openSceneMusic(String pkgName) {
        // Both branches put pkgName under "data", the same key as ACTION_MUSIC_INTENT_DATA; is150s
        // adds option 2027 to the general music intent.
        if (Config.is150s()) {
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, Integer.parseInt(SerialPort.RT485_CMD_OPEN_SCENE_MUSIC));
            intent.putExtra("data", pkgName);
            mContext.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(ACTION_OPEN_SCANE_MUSIC);
            intent.putExtra("data", pkgName);
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * 请求音乐
     *
     * @param pkgName
     */
    public void requestMusic(String pkgName) {
        // Same split as openSceneMusic, with option 8010 on is150s.
        if (Config.is150s()) {
            Intent intent8010 = new Intent(ACTION_MUSIC_INTENT);
            intent8010.putExtra(ACTION_MUSIC_INTENT_OPTION, Integer.parseInt(SerialPort.RT485_CMD_REQUEST_GET_SCENE_MUSIC));


            LogUtil.logd(this, "TAG_zero", "8010的广播已经发送,data:" + pkgName);
            intent8010.putExtra("data", pkgName);
            mContext.sendBroadcast(intent8010);
        } else {
            Log.d("TAG_requestMusic", "进入此方法");
            Intent intent = new Intent(ACTION_REQUEST_MUSIC);
            intent.putExtra("data", pkgName);
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * 获取机器电源状态
     *
     * @return
     */
    public boolean getPowerState() {
        // Reads the same static field that deviceStatus.isPowerState returns.
        if (YZDeviceStatus.powerState) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 更改蓝牙pin码
     *
     * @param context
     * @param pin
     */
    public static void changeBTPin(Context context, String pin) {
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, TYPE_CHANGE_BT_PIN);
        intent.putExtra(ACTION_MUSIC_INTENT_DATA, pin);
        context.sendBroadcast(intent);
    }

    public YZDeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Central path for the integer-coded music commands: one broadcast carrying only the option
     * code, no data extra.
     */
    private void doOption(int type) {
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, type);
        mContext.sendBroadcast(intent);
    }


    public void broacastRs485ID(String groupID, String machineID) {
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        // Option 101 carries both identifiers as strings under "group_id" and "machine_id".
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 101);
        intent.putExtra("group_id", groupID);
        intent.putExtra("machine_id", machineID);
        mContext.sendBroadcast(intent);
    }

    public void broacastPowerState() {
        // The boolean under "DATA" is read at send time, so callers update powerState first; every
        // power method ends with or includes this call.
        Intent intent = new Intent("com.cyratra.music.POWER_STATE_CHANGED");
        intent.putExtra("DATA", YZDeviceStatus.powerState);
        mContext.sendBroadcast(intent);
    }

    /**
     * Sends the same message as powerOff_to_YZ62 but leaves powerState and all broadcasts
     * untouched.
     */
    public void RealShutdown() {
        LogUtil.logd(this, "TAG_zero", "485正在真关机");
        Utils.sendMsg("YZ_POWERON_0");

    }

    public void Boot() {
        Utils.sendMsg("YZ_POWERON_1");
    }

    /**
     * powerState is set first so the state broadcast and POWER_STATE_CHANGED both carry true; the
     * unmute and power-on messages follow before the final announcement.
     */
    public void powerOn() {
        LogUtil.logd(this, "SNTUTILS PWERON");
        YZDeviceStatus.powerState = true;
        sendpowerOffOrOnState(true);
        Utils.sendMsg(Utils.UNMUTE);
        Utils.sendMsg(Utils.POWER_ON_IMEE);
        broacastPowerState();
    }

    /**
     * Mirror of powerOn, additionally sending exit option 50 to the music app before
     * POWER_STATE_CHANGED goes out.
     */
    public void powerOff() {
        LogUtil.logd(this, "SNTUTILS powerOff");
        YZDeviceStatus.powerState = false;
        sendpowerOffOrOnState(false);
        Utils.sendMsg(Utils.MUTE);
        Utils.sendMsg(Utils.POWER_OFF_IMEE);
        exitMusicApp();
        broacastPowerState();
    }

    /**
     * 62 机型的关机流程
     */
    public void powerOff_to_YZ62() {

        // Unlike powerOff, sends no mute message and does not exit the music app; state is
        // announced before the YZ_POWERON_0 message.
        Log.d(TAG, "62执行关机");
        YZDeviceStatus.powerState = false;
        sendpowerOffOrOnState(false);
        broacastPowerState();
        Utils.sendMsg("YZ_POWERON_0");
        Log.d(TAG, "62执行关机完成");

    }

    /**
     * 62 机型的开机流程
     */
    public void powerOn_to_YZ62() {

        // Same order as powerOff_to_YZ62, ending with Boot, which sends YZ_POWERON_1.
        Log.d(TAG, "62执行开机");
        YZDeviceStatus.powerState = true;
        sendpowerOffOrOnState(true);
        broacastPowerState();
        Boot();

    }

    public void powerOffOrOn() {
        LogUtil.logd(this, "SNTUTILS powerOffOrOn:" + deviceStatus.isPowerState());
        // Example: with powerState true the else branch calls powerOff, which sets it to false, so
        // the next call powers on.
        if (deviceStatus.isPowerState() == false) {
            powerOn();
        } else {
            powerOff();
        }
    }


    /**
     * powerOn passes true and powerOff passes false, so the extra is true when power is on.
     */
    private void sendpowerOffOrOnState(boolean isPowerOn) {
        Intent intent = new Intent(ACTION_SEND_POWER_OFF_OR_ON);
        intent.putExtra(ACTION_SEND_POWER_OFF_OR_ON_KEY, isPowerOn);
        mContext.sendBroadcast(intent);
    }

    public int getVolume() {
        // Reads the current music stream index; its range is the stream's platform-defined minimum
        // to maximum.
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume_value) {

        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 sets the music stream without showing any volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume_value, 0);

    }

    private void openApp(String pkgName) {
        try {
            // getLaunchIntentForPackage returns null for a package that is missing or has no
            // launcher activity, and then nothing happens and no toast is shown.
            Intent mainIntent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (mainIntent != null) {
                // NEW_TASK is required because mContext is the application context, not an
                // Activity.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mainIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "Package not found!", Toast.LENGTH_SHORT).show();
        }


    }

    public void sendKeyCode(final int keyCode) {
        // Instrumentation.sendKeyDownUpSync blocks and cannot run on the main thread, so each call
        // starts a new thread; any failure is only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    public void playMusic(String mediaType, String mediaId) {
        try {
            Intent intent_music = new Intent("ACTION.MUSIC.INFO.NUM");
            // mediaId is read as hexadecimal, e.g. "1A" becomes 26, stored as an int under the key
            // named by mediaType. Null, non-hex text or values above 7FFFFFFF throw, are caught
            // and printed, and no broadcast is sent.
            intent_music.putExtra(mediaType, Integer.parseInt(mediaId, 16));
            mContext.sendBroadcast(intent_music);
            Log.i("yzutil", "发送播放歌曲广播 value=" + mediaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mute() {
        // mute and cancelMute differ only in the isMute extra; neither changes local state.
        mContext.sendBroadcast(new Intent("action.intent.volume.485.ismute").putExtra("isMute", true));
    }

    public void cancelMute() {
        mContext.sendBroadcast(new Intent("action.intent.volume.485.ismute").putExtra("isMute", false));
    }

    public void play() {
        // play, pause, pre and next send the literal option codes 0 to 3.
        doOption(0);
    }

    public void pause() {
        doOption(1);
    }

    public void pre() {
        doOption(2);
    }

    public void next() {
        doOption(3);
    }

    public void setPlayMode(int playMode) {
        // A value outside 0 to 4 matches no case and sends nothing.
        switch (playMode) {

            case PLAY_MODE_RINGLE:
                doOption(ACTION_MUSIC__OPTION_Single);
                break;
            case PLAY_MODE_LOOP:
                doOption(ACTION_MUSIC__OPTION_loop);
                break;
            case PLAY_MODE_RANDOM:
                doOption(ACTION_MUSIC__OPTION_random);
                break;
            case PLAY_MODE_REPEAT:
                doOption(ACTION_MUSIC__OPTION_SingleReplay);
                break;
            case PLAY_MODE_SEQUENCE:
                doOption(ACTION_MUSIC__OPTION_sequence);
                break;
        }
    }

    public void setEQMode(int mode) {
        // Unknown modes send nothing; example: EQ_MODE_JAZZ 3 becomes option 22.
        switch (mode) {

            case EQ_MODE_NORMAL:
                doOption(ACTION_MUSIC__OPTION_normal);
                break;
            case EQ_MODE_ROCK:
                doOption(ACTION_MUSIC__OPTION_rock);
                break;
            case EQ_MODE_POP:
                doOption(ACTION_MUSIC__OPTION_pop);
                break;
            case EQ_MODE_JAZZ:
                doOption(ACTION_MUSIC__OPTION_jazz);
                break;
            case EQ_MODE_CLASSIC:
                doOption(ACTION_MUSIC__OPTION_classic);
                break;
        }
    }

    //切换播放源，切到本地播放
    public void doSwichLocal() {
        // Source switches differ only in the option code: local 11011, TF 9, USB 10, Bluetooth 11.
        doOption(ACTION_MUSIC__OPTION_LOCAL);
    }

    public void doSwichTF() {
        doOption(ACTION_MUSIC__OPTION_SD);
    }

    public void doSwichUSB() {
        doOption(ACTION_MUSIC__OPTION_USB);
    }

    public void doSwichBT() {
        doOption(ACTION_MUSIC__OPTION_BT);
    }

    public void exitMusicApp() {
        // Also sent by powerOff as part of shutting down.
        doOption(ACTION_MUSIC__EXIT);
    }

    public void closeBT() {
        // closeBT, openAux and closeAux use their own action strings with no extras rather than
        // doOption.
        Intent intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.CLOSE_BT");
        mContext.sendBroadcast(intent);
    }

    public void openAux() {
        Intent intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.OPEN_AUX");
        mContext.sendBroadcast(intent);
    }

    public void closeAux() {
        Intent intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.CLOSE_AUX");
        mContext.sendBroadcast(intent);
    }


    public void getMusicName() {
        // Returns nothing; it only broadcasts option 12, and getMusicProgress likewise option 13.
        doOption(ACTION_MUSIC__OPTION_MusicName);
    }

    public void getMusicProgress() {
        doOption(ACTION_MUSIC__OPTION_MusicDurationProgress);
    }


    public boolean getMuteState() {
        // is62 asks muteStateImp; is150T and is64 ask RemoteControlAIDL and count only the exact
        // string "on" as muted, so null or any other reply means unmuted; all other models read
        // the music stream mute flag from AudioManager.
        if (Config.is62()) {
            return muteStateImp.getMuteState();
        }
        if (Config.is150T() || Config.is64()) {
            String s = RemoteControlAIDL.getInstance(mContext).getString("GET_MUTE_STATE");
            Log.d(TAG, "getMuteState: muteState = " + s);
            if ("on".equals(s)) {
                return true;
            } else {
                return false;
            }
        } else {
            AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            return audio.isStreamMute(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 尝试恢复上次播放
     */
    public void restoreLastAudio() {

        // Sends option 6 through the common music intent.
        doOption(ACTION_MUSIC__OPTION_Init);

    }

    public void openMusicApp() {
        // The openXxxApp methods only pass a fixed package name to openApp, so a missing package
        // is silently ignored.
        openApp("com.cyratra.music");
    }

    public void openFileApp() {
        openApp("com.cyratra.filemanager");
    }

    public void openCalendarApp() {
        openApp("net.andwy.calendar");
    }

    public void openFmApp() {
        openApp("com.android.fm");
    }

    public void openSettingsApp() {
        openApp("com.android.settings");
    }

    public void openGalleryApp() {
        openApp("com.android.gallery3d");
    }

    /**
     * powerState is static, so every YZDeviceStatus object and YZUtil's direct reads share one
     * value, true from class load until a power method changes it.
     */
    public static class YZDeviceStatus {
        public static boolean powerState = true;

        /**
         * Private, so only YZUtil, as the enclosing class, can create one.
         */
        private YZDeviceStatus() {
        }

        public boolean isPowerState() {
            return powerState;
        }

        /**
         * Writes the shared static field, so the change is seen through every holder and by
         * getPowerState.
         */
        public void setPowerState(boolean powerState) {
            YZDeviceStatus.powerState = powerState;
        }


    }
}
