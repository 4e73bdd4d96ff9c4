/*
 * Sends playback, source, equalizer, volume, mute, Bluetooth and shutdown commands to a music app
 * and to the system, mostly as broadcasts on one shared action. On that action the integer
 * "music_option" extra picks the command, and an optional "data" or track extra carries its
 * argument. getInstance builds a single instance from the application context, and that instance
 * owns the context plus a YZDeviceStatus; every instance method sends through that context, while
 * the static Bluetooth helpers use the caller's context. Volume changes go three ways at once: an
 * injected key event, a custom broadcast and a direct AudioManager step on the music stream. Mute
 * state is read from AudioManager but changed only by broadcast.
 */
package com.cyratra.util;

import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 设备控制类，通过广播向音乐应用发送命令
 */
public class YZUtil {
    public static final String TAG = "yzutil";
    /**
     * Every music-app command is broadcast on this action, and receivers tell commands apart only
     * by the integer stored under ACTION_MUSIC_INTENT_OPTION.
     */
    public static final String ACTION_MUSIC_INTENT = "action.music.intent.option";
    public static final String ACTION_MUSIC_INTENT_OPTION = "music_option";
    public static final String ACTION_MUSIC_INTENT_DATA = "data";
    public static final String PLAYPLAY_MUSICID = "play_play_musicid";
    public static final int ACTION_MUSIC__EXIT = 50;
    /**
     * These private option codes are used only through doOption. They share one integer space with
     * the public codes below and with the literal 0–3 in play/pause/pre/next, so a new code must
     * not reuse any of them.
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
    public static final int ACTION_MUSIC__OPTION_PAUSEANDPLAY = 4;
    public static final int ACTION_MUSIC__OPTION_PLAY_MUSIC_POS = 2005;
    public static final int ACTION_MUSIC__OPTION_ALL_MUSIC = 11014;
    /**
     * With these Bluetooth name and PIN codes, the new value travels as a String under
     * ACTION_MUSIC_INTENT_DATA.
     */
    public static final int TYPE_CHANGE_BT_NAME = 70;
    public static final int TYPE_CHANGE_BT_PIN = 71;
    private static YZUtil instance;
    private Context mContext;
    private YZDeviceStatus deviceStatus;
    /**
     * This Bundle key holds "on" or "off" in the virtual-shutdown broadcast built by setShutDown.
     */
    public static final String SHUTDOWN = "shutdown_key";
    public static final int RT485_CMD_SHUTDOWN_ON = 0x19C8;
    public static final int RT485_CMD_SHUTDOWN_OFF = 0x19C9;
    public static final int TYPE_DEVICE_VIRTUAL_SHUTDOWN = 0x105;

    /**
     * volIncrease and volLower broadcast these custom actions alongside the actual volume change.
     */
    public static final String VOLUME_UP = "COM.CYRATRA.VOLUME_UP";
    public static final String VOLUME_DOWN = "COM.CYRATRA.VOLUME_DOWN";

    public static final int ACTION_RESET_MUSIC = 0x79;

    /**
     * 本地音乐
     */
    public final static int FLG_LOCAL_MUSIC = 0;
    /**
     * 本地音乐 SD卡音乐
     */
    public final static int FLG_LOCAL_SD = 1;
    /**
     * 本地音乐 U盘音乐
     */
    public final static int FLG_LOCAL_USB = 2;
    /**
     * Aux1 输入
     */
    public final static int FLG_LOCAL_AUX1 = 3;
    /**
     * 本地DLNA
     */
    public final static int FLG_local_dlna = 4;
    /**
     * 蓝牙音乐
     */
    public final static int FLG_LOCAL_BT = 5;
    /**
     * 我最喜欢
     */
    public final static int FLG_LOCAL_FAVORITE = 6;
    /**
     * 我听过的电台
     */
    public final static int FLG_Local_XMLY = 7;
    /**
     * 本地音乐全部音乐
     */
    public final static int FLG_Local_All_MUSIC = 8;
    /**
     * 历史记录
     */
    public final static int FLG_Local_HISTORY = 9;
    /**
     * 搜索
     */
    public final static int FLG_Local_SEARCH = 10;
    /**
     * <br>
     * 情景模式
     */
    public final static int FLG_LOCAL_SCENE = 11;
    /**
     * <br>
     * 本地FM
     */
    public final static int FLG_LOCAL_FM = 13;
    /**
     * <br>
     * RTSP
     */
    public final static int FLG_RTSP = 12;
    /**
     * <br>
     * 其他播放中
     */
    public final static int FLG_NO_SOURCE = 14;
    /**
     * <br>
     * 第三方音乐
     */
    public final static int FLG_CLOUD_MUSIC = 15;
    /**
     * <br>
     * Airplay
     */
    public final static int FLG_AIRPLAY = 16;
    /**
     * 情景
     */
    public final static int FLG_YZ_SCENE = 17;
    /**
     * setPlayMode accepts these values, which are numbered apart from declaration order: single
     * play is 0, single repeat 1, list loop 2. Each value maps to its own option code, e.g.
     * PLAY_MODE_LOOP (2) sends option 16.
     */
    public static final int PLAY_MODE_LOOP = 2;
    public static final int PLAY_MODE_RINGLE = 0;
    public static final int PLAY_MODE_REPEAT = 1;
    public static final int PLAY_MODE_SEQUENCE = 3;
    public static final int PLAY_MODE_RANDOM = 4;

    /**
     * 标准
     */
    public final static int EQ_MODE_NORMAL = 0;
    /**
     * 摇滚
     */
    public final static int EQ_MODE_ROCK = 1;
    /**
     * 流行
     */
    public final static int EQ_MODE_POP = 2;
    /**
     * 爵士
     */
    public final static int EQ_MODE_JAZZ = 3;
    /**
     * 经典
     */
    public final static int EQ_MODE_CLASSIC = 4;

    /**
     * setShutDown sets this to true in case 0 and false in case 1. It starts true, nothing else
     * here changes it, and it is kept separately from deviceStatus.powerState.
     */
    public boolean isPowerOn = true;

    /**
     * The constructor is private, so getInstance is the only way to create an instance. The status
     * object starts in the powered-on state.
     */
    private YZUtil(Context mContext) {
        this.mContext = mContext;
        deviceStatus = new YZDeviceStatus();
    }

    /**
     * The instance is created lazily on the first call and keeps the application context, so it
     * can outlive the caller's Activity. Later calls ignore their context argument.
     */
    public static YZUtil getInstance(Context context) {
        if (instance == null) {
            instance = new YZUtil(context.getApplicationContext());
        }
        return instance;
    }



    /**
     * This helper is static so it can be used without the singleton, and it sends through
     * whichever context is passed in: option 70 with the name as the data extra.
     */
    public static void changeBTName(Context mContext, String data) {
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, TYPE_CHANGE_BT_NAME);
        intent.putExtra(ACTION_MUSIC_INTENT_DATA, data);
        mContext.sendBroadcast(intent);
    }

    /**
     * The format is the same as changeBTName, but with option 71 and the PIN as data.
     */
    public static void changeBTPin(Context mContext, String pin) {
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, TYPE_CHANGE_BT_PIN);
        intent.putExtra(ACTION_MUSIC_INTENT_DATA, pin);
        mContext.sendBroadcast(intent);
    }

    //开机
    public void powerOn() {

    }

    //暂停/开始
    public void pauseAndPlay() {
        // A single option code toggles playback, and the receiver decides whether to pause or
        // resume.
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_MUSIC__OPTION_PAUSEANDPLAY);
        mContext.sendBroadcast(intent);
    }

    //停止
    public void stop() {
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        // Stop is sent as ACTION_RESET_MUSIC rather than as a separate stop code.
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_RESET_MUSIC);
        mContext.sendBroadcast(intent);
    }

    public void muteOrUnmute() {
        // Mute is read from AudioManager's music stream but changed by broadcast, so the toggle
        // flips correctly only if whatever receives the mute broadcast actually mutes that stream.
        if (getMuteState()) {
            cancelMute();
        } else {
            mute();
        }
    }

    //主控切换到全部音乐
    public void doSwichAll() {
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_MUSIC__OPTION_ALL_MUSIC);
        mContext.sendBroadcast(intent);
    }

    //主控切换到情景
    public void doSwichScene() {

    }

    //主控播放音乐
    public void playMusicByPos(int pos) {
        // The track position goes under PLAYPLAY_MUSICID alongside option 2005, and the receiver
        // decides what pos means.
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_MUSIC__OPTION_PLAY_MUSIC_POS);
        intent.putExtra(PLAYPLAY_MUSICID, pos);
        mContext.sendBroadcast(intent);
    }

    //关机操作
    public void powerOff() {
        // This is the system shutdown request action with confirmation turned off. Because it is
        // started as an activity from the application context, FLAG_ACTIVITY_NEW_TASK is required.
        Intent intent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * This returns the shared status object itself, so a caller's setPowerState is what
     * broacastPowerState later publishes.
     */
    public YZDeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * 给音乐广播对应命令
     *
     * @param option 命令值
     */
    private void doOption(int option) {
        // Commands without an argument share this path, which sets only the option extra.
        Intent intent = new Intent(ACTION_MUSIC_INTENT);
        intent.putExtra(ACTION_MUSIC_INTENT_OPTION, option);
        mContext.sendBroadcast(intent);
    }

    //广播当前电源状态
    public void broacastPowerState() {
        // The method publishes deviceStatus.powerState as a boolean under "DATA". The value is
        // whatever callers last set through getDeviceStatus().setPowerState, true by default.
        Intent intent = new Intent("com.cyratra.music.POWER_STATE_CHANGED");
        intent.putExtra("DATA", deviceStatus.powerState);
        mContext.sendBroadcast(intent);
    }

    public int getVolume() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // This returns the raw index of the music stream, between 0 and that stream's device
        // maximum.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume_value) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Flags of 0 mean no volume UI and no sound on change; AudioManager decides how values
        // outside the stream range are handled.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume_value, 0);
    }

    //减  音量
    public void volLower() {
        // There are three separate effects here: a key event injected on a background thread, a
        // broadcast, and a direct one-step lowering with UI and sound suppressed. The key event is
        // asynchronous, so the order in which it and the direct step take effect is not fixed.
        sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN);

        Intent intent = new Intent(
                VOLUME_DOWN);
        mContext.sendBroadcast(intent);
        AudioManager audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    //加  音量
    public void volIncrease() {
        // This mirrors volLower with a raise, through the same three effects.
        sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP);
        Intent intent = new Intent(
                VOLUME_UP);
        mContext.sendBroadcast(intent);
        AudioManager audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * Nothing happens when the package has no launch intent. A toast appears only if starting the
     * activity itself throws ActivityNotFoundException.
     */
    private void openApp(String packageName) {
        try {
            Intent mainIntent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (mainIntent != null) {
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mainIntent);
            }
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(mContext, "Package not found!", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void sendHomeKey() {
        // This starts the home activity, which has the same effect as pressing Home.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        mContext.startActivity(intent);
    }


    public void sendKeyCode(final int keyCode) {
        // The injection runs on a new thread because sendKeyDownUpSync blocks until the events are
        // handled and cannot be called from the main thread. Any failure, such as lacking
        // permission to inject into another app, is only printed.
        new Thread() {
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

    public void playMusic(String musicName, String value) {
        try {
            // value is parsed as hexadecimal, so "1A" becomes 26, and is stored under the extra
            // key given by musicName. A value that is not hex throws NumberFormatException, which
            // is caught below, so no broadcast is sent.
            Intent i = new Intent("ACTION.MUSIC.INFO.NUM");
            i.putExtra(musicName, Integer.parseInt(value, 16));
            mContext.sendBroadcast(i);
            Log.i(TAG, "发送播放歌曲广播 value=" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //静音
    public void mute() {
        // Mute is only requested by broadcast with isMute true; nothing here touches AudioManager.
        mContext.sendBroadcast(new Intent("action.intent.volume.485.ismute").putExtra("isMute",true));
    }

    //取消静音
    public void cancelMute() {
        mContext.sendBroadcast(new Intent("action.intent.volume.485.ismute").putExtra("isMute",false));
    }

    //播放
    public void play() {
        // The basic transport controls use literal option codes 0–3 (play, pause, previous, next)
        // rather than named constants.
        doOption(0);
    }

    //暂停
    public void pause() {
        doOption(1);
    }

    //上一曲
    public void pre() {
        doOption(2);
    }

    //下一曲
    public void next() {
        doOption(3);
    }

    //设置播放模式 0：单曲播放 1：单曲循环 2：列表循环 3：顺序播放 4：随机播放
    public void setPlayMode(int mode) {
        // Values outside 0–4 match no case and send nothing; for example, mode 4 sends option 18.
        switch (mode) {
            case PLAY_MODE_RINGLE:
                doOption(ACTION_MUSIC__OPTION_Single);
                break;
            case PLAY_MODE_REPEAT:
                doOption(ACTION_MUSIC__OPTION_SingleReplay);
                break;
            case PLAY_MODE_LOOP:
                doOption(ACTION_MUSIC__OPTION_loop);
                break;
            case PLAY_MODE_SEQUENCE:
                doOption(ACTION_MUSIC__OPTION_sequence);
                break;
            case PLAY_MODE_RANDOM:
                doOption(ACTION_MUSIC__OPTION_random);
                break;
        }
    }

    //设置 eq模式 0：标准 1：摇滚 2：流行 3：爵士 4：经典
    public void setEQMode(int mode) {
        // EQ values 0–4 map in order to options 19–23, and any other value sends nothing.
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
        }
    }

    /**
     * 设置定时关机
     *
     * @param state 0：发送 on，1：发送 off
     */
    public void setShutDown(int state) {
        // Case 0 sends code TYPE_DEVICE_VIRTUAL_SHUTDOWN with "on" in a Bundle and sets
        // isPowerOn to true; case 1 sends the same code with "off" and sets it to false. Any
        // other value sends nothing and leaves the flag unchanged.
        switch (state) {
            case 0:
                if ("YZ300_QGN".equals("YZ300_QGN")) {
                    Intent intent = new Intent(
                            ACTION_MUSIC_INTENT);
                    Bundle data = new Bundle();
                    data.putInt(ACTION_MUSIC_INTENT_OPTION, TYPE_DEVICE_VIRTUAL_SHUTDOWN);
                    data.putString(SHUTDOWN, "on");
                    intent.putExtras(data);
                    mContext.sendBroadcast(intent);
                } else {
                    doOption(RT485_CMD_SHUTDOWN_ON);
                }
                isPowerOn = true;
                break;
            case 1:
                if ("YZ300_QGN".equals("YZ300_QGN")) {
                    Intent intent = new Intent(
                            ACTION_MUSIC_INTENT);
                    Bundle data = new Bundle();
                    data.putInt(ACTION_MUSIC_INTENT_OPTION, TYPE_DEVICE_VIRTUAL_SHUTDOWN);
                    data.putString(SHUTDOWN, "off");
                    intent.putExtras(data);
                    mContext.sendBroadcast(intent);
                } else {
                    doOption(RT485_CMD_SHUTDOWN_OFF);
                }
                isPowerOn = false;
                break;
        }
    }

    //播放本地音乐
    public void doSwichLocal() {
        // Each source switch sends one option: local 11011, SD 9, USB 10, Bluetooth 11.
        doOption(ACTION_MUSIC__OPTION_LOCAL);
    }

    //播放SD卡音乐
    public void doSwichTF() {
        doOption(ACTION_MUSIC__OPTION_SD);
    }

    //播放USB音乐
    public void doSwichUSB() {
        doOption(ACTION_MUSIC__OPTION_USB);
    }

    //播放蓝牙音乐
    public void doSwichBT() {
        doOption(ACTION_MUSIC__OPTION_BT);
    }

    //退出音乐应用
    public void exitMusicApp() {
        doOption(ACTION_MUSIC__EXIT);
    }

    //关蓝牙
    public void closeBT() {
        // Bluetooth and Aux control use their own actions with no extras, not the shared option
        // action.
        Intent intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.CLOSE_BT");
        mContext.sendBroadcast(intent);
    }

    //打开Aux
    public void openAux() {
        Intent intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.OPEN_AUX");
        mContext.sendBroadcast(intent);
    }

    //关闭Aux
    public void closeAux() {
        Intent intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.CLOSE_AUX");
        mContext.sendBroadcast(intent);
    }

    public void getMusicName() {
        // This method returns nothing: it only sends option 12 as a request, and no reply comes
        // back through it.
        doOption(ACTION_MUSIC__OPTION_MusicName);
    }

    //获取歌曲进度
    public void getMusicProgress() {
        // The request style is the same as getMusicName, using option 13.
        doOption(ACTION_MUSIC__OPTION_MusicDurationProgress);
    }

    public boolean getMuteState() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    //音乐应用初始化
    public void restoreLastAudio() {
        doOption(ACTION_MUSIC__OPTION_Init);
    }

    public void openMusicApp() {
        // Each opener passes a fixed package name to openApp, so a missing package does nothing.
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
     * 设备状态实体类
     */
    public static class YZDeviceStatus {
        //默认为开机状态
        private boolean powerState = true;

        /**
         * The private constructor means only YZUtil can create a status object, so getDeviceStatus
         * is the way to reach the one instance.
         */
        private YZDeviceStatus() {
        }


        public boolean isPowerState() {
            return powerState;
        }

        /**
         * Only the stored flag changes here; nothing is broadcast until broacastPowerState is
         * called.
         */
        public void setPowerState(boolean powerState) {
            this.powerState = powerState;
        }
    }


}
