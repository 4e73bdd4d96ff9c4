/*
 * Drives an RS-485 serial line for an Android unit. A singleton opens the port through native
 * methods, and a reader thread polls it every 20 ms, turns bytes into hex text, cuts that text
 * into frames and checks each frame's checksum before acting on it. Frames starting FF25 that are
 * addressed to this unit go to handle(), which matches the command against codes looked up in a
 * database. It answers with an FF2A acknowledgement and then sends a broadcast, a key event, an
 * app launch or a music-service call; FF2A frames from other units update DeviceManager. The
 * sender, command, data and checksum of the last parsed frame are kept in fields that the reply
 * builders read, so a reply must be built while those fields still describe the frame being
 * answered. All serial writes, and the conversion of raw bytes into JSON scene commands, run one
 * at a time on a single-thread executor.
 */
package com.cyratra.rs485settings;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.aldedex.lib.Rs485ProtocolChange;
import com.cyratra.music.IMusicOptionService;
import com.cyratra.newrs485settings.R;
import com.cyratra.protocols.NBZXProtocol;
import com.cyratra.protocols.NBZXProtocolParser;
import com.cyratra.rs485.constant.Rs485Constant;
import com.cyratra.rs485.entity.Device;
import com.cyratra.rs485.entity.DeviceManager;
import com.cyratra.rs485.entity.MusicSource;
import com.cyratra.util.Count485Value;
import com.cyratra.util.DBUtil;
import com.cyratra.util.FormatUtil;
import com.cyratra.util.IDUtil;
import com.cyratra.util.IMuteOption;
import com.cyratra.util.LogUtil;
import com.cyratra.util.McuSettingUtil;
import com.cyratra.util.MuteOptionImp;
import com.cyratra.util.SaveUtil;
import com.cyratra.util.SpeakUtill;
import com.cyratra.util.ToastUtil;
import com.cyratra.util.YZUtil;
import com.cyratra.utils.McuOption;

import com.cyratra.config.Config;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Singleton that owns the serial streams, the reader thread and the music-service binding. It
 * implements NBZXParserListener so that the NBZX parser, which read() feeds with every chunk, can
 * send its own replies and player-state frames back through write().
 */
public class SerialPort implements NBZXProtocolParser.NBZXParserListener {
    public static final String TAG = "RS485";
    private static final String STREAM_AMPLIFIER = "volume_music";
    public static final String ACTION_MUSIC_INTENT = "action.music.intent.option";
    public static final String ACTION_MUSIC_INTENT_OPTION = "music_option";
    public static final int ACTION_MUSIC__OPTION_PAUSEANDPLAY = 4;
    public static final int ACTION_MUSIC__EXIT = 50;
    public static final String ACTION_NOTIFY_MUSIC_TIME = "action.music.intent.info";
    private static final int SEND_CMD = 0;
    private static final int RECEIVE_CMD = 1;
    private static final int RECEIVE_SONGS_CMD = 2;
    /**
     * Used only when mcuVer is 2: every outgoing hex frame is wrapped as "F2" + length + "06" +
     * payload + checksum before it is written.
     */
    public static final String MCU_START = "F2";
    public static final String MCU_TYPE_RS485 = "06";
    public static final String MCU_TYPE_BOOT = "01";//开机广播
    public static final String MCU_TYPE_TIME = "02";//设置时间广播
    public static final String MCU_TYPE_CLOCK_BOOT = "03";// 定时开机
    public static final String MCU_TYPE_CLOCK_SHUTDOWN = "04";
    public static final String SHUTDOWN = "shutdown_key";
    public static final String MCU_TYPE_UPDATE_ID = "05";// 更新机器码
    public static final String MCU_TYPE_SHUTDOWN = "07";
    public static final String CURRENT_ROOM="sys_current_room";
    /**
     * System property keys read with SystemProperties.getInt and a default of 1; CURRENT_ROOM
     * chooses which of the two gives the reported volume.
     */
    public static final String ROOM1_VOLUME_KEY = "persist.yz.room1.vol";
    public static final String ROOM2_VOLUME_KEY = "persist.yz.room2.vol";
    public static final String ACTION_MUTE_STATE="action.intent.volume.ismute";

    public static final String VOLUME_UP = "COM.CYRATRA.VOLUME_UP";
    public static final String VOLUME_DOWN = "COM.CYRATRA.VOLUME_DOWN";
    public static final String WIDGET_SHUTDOWN_STATE = "COM.CYRATRA.MUSIC.WIDGET.SHUTDOWN.STATE";

    /**
     * Option codes carried in ACTION_MUSIC_INTENT broadcasts: the first by the 600B command, the
     * second by the 500F reset command.
     */
    public static final int ACTION_RESET_MUSIC=0x141;
    public static final int ACTION_RS485_RESET_MUSIC=0x142;

    public static final int SEARCH_TYPE_DEVICE = 1000;
    public static final int TYPE_DEVICE_VIRTUAL_SHUTDOWN = 0x105;//开关屏
    public static final String ACTION_MUSIC_INFO_R485_7001 = "ACTION_MUSIC_INFO_R485_7001";
    public static final String ACTION_MUSIC_INFO_R485_7001_Info = "ACTION_MUSIC_INFO_R485_7001_Info";

    /**
     * This unit's own address, two hex characters each. Parse compares incoming frames with it,
     * and every FF2A reply embeds it and adds it into the checksum, so it must always be valid
     * hex.
     */
    public static String groupID;
    public static String machineID;
    /**
     * Reply data for mute queries; callers pass the matching data sum, 1 or 2, because one data
     * byte sums to its own value.
     */
    private static final String IS_MUTE="01";
    private static final String NOT_MUTE="02";
    /**
     * Unlike the Default keys, which compareCmd resolves through the database, these values are
     * matched literally against the command in the fallback switch at the end of handle.
     */
    public static final String RT485_CMD_ASSEMBLY_VALUE="8009";

    public static final String RT485_CMD_PLAY_OR_PAUSE_VALUE="600A";//播放或暂停
    public static final String RT485_CMD_MUTE_OR_UNMUTE_VALUE="600B";//静音或取消静音
    public static final String RT485_CMD_POWER_ONOROFF_VALUE="100A";//软关机

    public static final String RT485_CMD_REQUEST_GET_SCENE = "8006";
    public static final String RT485_CMD_REQUEST_GET_SCENE_MUSIC = "8010";
    public static final String RT485_CMD_KEYCODE_GET_ROOM = "9002";// 查询当前房间号
    public static final String RT485_CMD_KEYCODE_SET_ROOM = "9003";// 设置房间号
    public static final String RT485_CMD_OPEN_SCENE = "2026";//打开场景音乐
    public static final String RT485_CMD_OPEN_SCENE_MUSIC = "2027";//打开场景某广播
    public static final String RT485_CMD_RESET_MUSIC = "500F";//重置播放器
    public static final String RT485_CMD_KEYCODE_SRC_SD_VALUE = "2013";// 音源源到SD卡
    public static final String RT485_CMD_KEYCODE_SRC_USB_VALUE="2014";

    /**
     * Counts how many times mHandler has re-posted SEARCH_TYPE_DEVICE; the device-ID reply goes
     * out once this exceeds 3.
     */
    private  int searchCount = 0;
    private static SerialPort instance;

    private IMuteOption muteService = null;
    /**
     * Passed to the native open in init; setBaudrate passes its own rate instead.
     */
    private static final int baudrate = 9600;
    private static final int flags = 0;

    @SuppressWarnings("unused")
    private FileDescriptor mFd;
    /**
     * Last music title reported through ACTION_TO_REMOTE_CONTROL_SERVER; the playing-info reply
     * encodes it as hex.
     */
    private String musicName = "";
    private int curMusicSource = 99;
    /**
     * Play state as reported by the music app. The default 2 makes the play-state reply send "01"
     * until an update arrives.
     */
    private int playState = 2;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;
    private File device;
    private DeviceManager deviceManager;
    private Device sourceDevice;
    private MusicSource musicSource;
    private DBUtil databaseUtil;
    private SaveUtil saveUtil;
    /**
     * Non-null while a reader thread is running; startRs485Server refuses to start a second one.
     */
    private RS485ReadThread rS485ReadThread = null;
    /**
     * Single worker thread, so frames are written in submission order, and parseToJson jobs queue
     * between writes on the same thread.
     */
    private ExecutorService pool;
    private IDUtil idUtil;
    /**
     * Sender group and machine of the last received frame, as opposed to groupID and machineID,
     * which are this unit's address. The song-page reply and the text frames use these.
     */
    private String group_id;
    private String mathine_id;
    /**
     * Page key and titles built by pushSongsCmd and stored in the source device's musicMap.
     */
    private String key;
    private ArrayList<String> musicList;
    private int currentCount;
    private int dataSum;
    private int songCount;
    private int totalSum;
    /**
     * Filled from the ACTION_MUSIC_INFO_R485_7001_Info broadcast and copied into the 7001 status
     * payload; optionFlg 3 or 5 also overrides the foreground-app code.
     */
    private int optionFlg;
    private int mcuVer;
    private String existFlg = "00";
    /**
     * Fields of the most recently parsed request or reply, written by pushNormalCmd on the reader
     * thread. handle() and the reply builders read command, data and dataSum, and the text frames
     * read end, which is the two-hex-digit checksum of that frame.
     */
    private String command;
    private String data;
    private String sendOrReceiver;
    private String end;
    /**
     * Frame length in hex characters, set by getWholeCMD from the length byte, for example 0x08
     * gives 16.
     */
    private int length;
    private byte[] value;
    /**
     * Updated by the ACTION_MUTE_STATE broadcast and reported as "01" or "00" in the 7001 status
     * payload.
     */
    boolean isMute;
    boolean isPlaying;
    /**
     * Scene ID and key last started by parseToJson; an Order "1" command for the same pair pauses
     * playback.
     */
    public static String playingID;
    public static String playingKey;
    /**
     * Static so that it is started at most once per process even if init runs again; parseToJson
     * uses its vertifyTime to check scene durations.
     */
    private static UDPListenThread udpListenThread;
    /**
     * When this package is installed, raw serial bytes are also converted to JSON scene commands;
     * when it is in the foreground, those commands are refused with a toast.
     */
    private String PkgName = "com.aldedex.rs485";
    private Rs485ProtocolChange protocolChange;
    /**
     * Shows toasts for the UDPListenThread result codes. The no-argument Handler binds to the
     * looper of the thread that builds SerialPort, so parseToJson can post here from the pool
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UDPListenThread.MESSAGE_PAUSE:
                    ToastUtil.showToast(mContext,R.string.pause_music);
                    break;
                case UDPListenThread.MESSAGE_SCENE_CLOSED:
                    ToastUtil.showToast(mContext,R.string.scene_closed);
                    break;
                case UDPListenThread.MESSAGE_DURATION_ERROR:
                    ToastUtil.showToast(mContext,R.string.can_not_play);
                    break;
                case UDPListenThread.MESSAGE_NOT_EXIST_SCENE:
                    ToastUtil.showToast(mContext,R.string.have_no_scene);
                    break;
                case UDPListenThread.MESSAGE_CLOSE_SAVEKEY:
                    ToastUtil.showToast(mContext,R.string.close_savekey);
                    break;
            }
        }
    };
    /**
     * "off" makes handle ignore every command except the power-on code; set by the shutdown and
     * power-on branches and by the isOpen broadcast.
     */
    private String power = "";

    /**
     * Delays the device-search reply by re-posting SEARCH_TYPE_DEVICE to itself with random
     * pauses, which spreads replies from several units over time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEARCH_TYPE_DEVICE) {
                if (searchCount > 3) {
                    mHandler.removeMessages(SEARCH_TYPE_DEVICE);
                    // The device ID is both the reply data and, parsed here as a decimal integer,
                    // the data sum added into the checksum.
                    sendCommand(getCommonBackCmd(command, Config.getDeviceID(), Integer.parseInt(Config.getDeviceID())));
                } else {
                    // Random delay of 0 to 199 ms. With searchCount starting at 0, messages one to
                    // four re-post and bump the count to 4, so the fifth sends the reply after up
                    // to about 800 ms.
                    int time = new Random().nextInt(200);
                    mHandler.sendEmptyMessageDelayed(SEARCH_TYPE_DEVICE, time);
                    searchCount++;
                }
            }
        }
    };

    private Count485Value count485Value;
    private Context mContext;
    private byte[] mData = new byte[1024];
    private int parseCase = 0;

    private int firstSongs = 20;
    private Long starttime = 0l;
    private Long timeOut = 5000l;
    private int postion = 0;
    private boolean isSend = false;

    /**
     * Static toggle read and flipped by setShutdownStatu; it starts at "on", so the first 100A
     * command turns the unit off.
     */
    public static String isOffOron = "on";
    public static boolean TPisOffOrOn = true;//设置系统是否能启动

    static {
        // Provides the native open, close and set* methods declared at the end of the class; it
        // must load before any of them is called.
        System.loadLibrary("serial_port");
    }

    /**
     * The first call creates and initialises the instance with the given context; later calls
     * ignore the argument and return the same object.
     */
    public static SerialPort getInstance(Context context) {
        if (instance == null) {
            instance = new SerialPort(context);
            instance.init();
        }
        return instance;
    }

    // 单例模式构造函数
    private SerialPort(Context context) {
        // Only stores the context; all setup that needs other services happens in init, which
        // getInstance calls right after.
        mContext = context;
        count485Value = Count485Value.getIntence();
    }

    /**
     * Opens the serial device, then sets up helpers, reads this unit's address, picks the MCU
     * framing mode, binds the music service and registers the broadcast receiver.
     */
    private void init() {
        try {
            device = new File(Config.getRs485Path());
            Log.i("RS485", device.getAbsolutePath() + " device ");
            // Missing permissions are only logged; the native open is still tried and decides
            // whether the port can be used.
            if (!device.canRead() || !device.canWrite()) {
                // 无读写权限
                Log.i("RS485", device.getAbsolutePath() + " device 无权限");
            }
            // A null descriptor throws IOException, which the catch below only prints, so the
            // streams stay null and init still continues with the rest of the setup.
            mFd = open(device.getAbsolutePath(), baudrate, flags);
            if (mFd == null) {
                Log.e("RS485", "native open returns null");
                throw new IOException();
            }
            Log.i("RS485", mFd.toString());
            mFileInputStream = new FileInputStream(mFd);
            mFileOutputStream = new FileOutputStream(mFd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even if the port failed to open, so broadcasts and the music binding still
        // work without serial I/O.
        databaseUtil = DBUtil.getDatabaseUtil(mContext);
        saveUtil = SaveUtil.getIntance(mContext);
        deviceManager = DeviceManager.getDeviceManager(mContext);
        idUtil = new IDUtil(mContext);
        pool = Executors.newSingleThreadExecutor();
        // Falls back to group "00" when nothing has been saved yet.
        groupID = saveUtil.getString("group_id", "00");
        machineID = idUtil.getMachineId();

        // A system property selects framing: the value "abc" gives mcuVer 2, which wraps writes in
        // MCU frames and enables writeData; anything else gives 1.
        if (SystemProperties.get("mcuVer").equals("abc")) {
            mcuVer = 2;
        } else {
            mcuVer = 1;
        }
        // Binding is asynchronous, so musicBinder stays null until onServiceConnected runs.
        bindRemoteService();
        // Both operands are the same literal, so this is always true: the mute service and
        // McuOption are created on every init, and the shutdown branch of handle relies on
        // muteService being set.
        if ("YZ300_QGN".equals("YZ300_QGN")){
            //初始化mute服务
            muteService=new MuteOptionImp(mContext);
            //初始化mcu服务，关机指令到来前绑定
            McuOption.getInstance(mContext);
        }
        // Registered after the services above because the receiver's handlers call muteService,
        // McuOption and write.
        registMusicOptionReceiver();
        // Starts the scene-JSON path only when the package named in PkgName is installed.
        exeSavekey();

        // Sets this object as the parser's listener so its replies come back through sendReturnCmd
        // and sendPlayerState.
        nbzxParser = NBZXProtocolParser.getInstance(mContext);
        nbzxParser.setListener(this);

    }

    /**
     * Listens for mute state, power-open state, 7001 status info, remote player state, power-off
     * and music time updates from other apps; onReceive dispatches on the action.
     */
    private void registMusicOptionReceiver() {
        IntentFilter mfilter = new IntentFilter();
        mfilter.addAction(ACTION_MUTE_STATE);
        mfilter.addAction("com.cyratra.action_isOpen");// 获取开机状态
        mfilter.addAction(ACTION_MUSIC_INFO_R485_7001_Info);
        mfilter.addAction("com.cyratra.action.REQUEST_SEND_MUSIC_TITLE");
        mfilter.addAction("ACTION_TO_REMOTE_CONTROL_SERVER");
        mfilter.addAction("com.cyratra.music.POWER_OFF");
        mfilter.addAction(ACTION_NOTIFY_MUSIC_TIME);// 音乐名称和进度的回复
        // Unregistered again in shutDown.
        mContext.registerReceiver(mMusicOptionReceiver, mfilter);
    }

    /**
     * protocolChange is assigned only here, and read() queues parseToJson only while it is
     * non-null.
     */
    private void exeSavekey() {
        if (isAppInstalled(PkgName)) {
            Log.i(TAG, "saveKeyInstalled = true");
            protocolChange = Rs485ProtocolChange.getInstance();
            // The thread is kept in a static field, so a later init on a new instance does not
            // start a second listener.
            if (udpListenThread == null) {
                udpListenThread = new UDPListenThread(mContext, handler);
                udpListenThread.start();
            }
        }
    }

    IMusicOptionService musicBinder;
    MusicOptionConnection conn;
    /**
     * Does nothing once a binder is connected. Otherwise it binds to the music option service,
     * resolving the action to one component or falling back to a fixed package and class.
     */
    private void bindRemoteService() {
        if (musicBinder != null) {
            return;
        }
        // Reuses the existing connection after a disconnect; a null result from the resolver is
        // replaced by the fixed component before bindService.
        if (conn != null) {
            Intent intent = new Intent();
            intent.setAction("com.cyratra.music.musicOptionService");
            Intent eintent = createExplicitFromImplicitIntent(mContext, intent);
            if (eintent == null) {// 隐式Intent无法解析时直接指定服务组件
                eintent = new Intent().setComponent(new ComponentName("com.cyratra.music", "com.cyratra.music.MusicOptionService"));
            }
            mContext.bindService(eintent, conn, Context.BIND_AUTO_CREATE);

        } else {
            // First bind: create the connection object that fills musicBinder.
            conn = new MusicOptionConnection();
            Intent intent = new Intent();
            intent.setAction("com.cyratra.music.musicOptionService");
            try {
                // When the action does not resolve to exactly one service the helper returns null,
                // and the Intent copy constructor throws NullPointerException on it, which the
                // catch turns into a bind to the fixed component.
                Intent eintent = new Intent(createExplicitFromImplicitIntent(mContext, intent));
                mContext.bindService(eintent, conn, Context.BIND_AUTO_CREATE);
            } catch (NullPointerException e) {
                // 隐式Intent无法解析时直接指定服务组件
                Intent intent1 = new Intent();
                ComponentName componentName = new ComponentName("com.cyratra.music", "com.cyratra.music.MusicOptionService");
                intent1.setComponent(componentName);
                mContext.bindService(intent1, conn, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Turns an implicit service intent into an explicit one so it can be bound; returns null
     * unless exactly one service matches.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        // Zero matches, or more than one, both give null; callers must handle that.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Copies the original intent, action included, and only adds the resolved component.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * Stores the typed proxy when the service connects and clears it on disconnect; every call
     * through musicBinder depends on this.
     */
    class MusicOptionConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicBinder = IMusicOptionService.Stub.asInterface(service);
            Log.d(TAG, "服务连接成功");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, the next bindRemoteService takes the reuse branch because conn
            // is still set.
            musicBinder = null;
            Log.d(TAG, "服务连接失败");
        }
    }

    /**
     * Clearing conn makes the next bindRemoteService build a new connection object.
     */
    private void unbindRemoteService() {
        mContext.unbindService(conn);
        conn = null;
    }

    public void setBaudrate(int baudrate) {
        // Calls the native open again with the new rate; the returned descriptor is not stored, so
        // mFd and the streams are left as they are.
        open(device.getAbsolutePath(), baudrate, flags);
    }

    /*
     * 在设备ModeID更新的同时，需要重新获取
     * */
    public void updateID() {
        // Reads the same sources as init; handle calls this whenever machineID is still "00".
        groupID = saveUtil.getString("group_id", "00");
        machineID = idUtil.getMachineId();
    }

    public void shutDown() {
        // Stops receiving broadcasts and releases the device manager; the reader thread and the
        // port are stopped separately by stopRs485Server.
        mContext.unregisterReceiver(mMusicOptionReceiver);
        deviceManager.release();
    }

    /*
     * mcuVer == 2 时需按MCU帧格式封装后再发送
     * */
    public void write(String value) {
        // mcuVer 2 example: payload "FF2A080102600A61" is 8 bytes, so length is 8+4=12, written
        // "0C", and the frame becomes "F20C06FF2A080102600A61" followed by the checksum.
        if (mcuVer == 2) {
            String type = MCU_TYPE_RS485;
            // The 4 extra bytes count the F2 start, the length byte, the type byte and the
            // trailing checksum.
            int length = value.length() / 2 + 4;
            String lengthStr = Integer.toHexString(length).toUpperCase();
            if (lengthStr.length() == 1) {
                lengthStr = "0" + lengthStr;
            }
            String data = MCU_START + lengthStr + type + value;
            int sum = 0;
            // Starts at index 2 so the F2 start byte is left out; for the example above the sum is
            // 0x0C + 0x06 + 511 = 529.
            for (int i = 2; i < data.length(); i += 2) {
                sum += Integer.parseInt(data.substring(i, i + 2), 16);
            }
            String tempSum = Integer.toHexString(sum);
            // Keeps the low byte of the plain sum, not its complement: 529 is 0x211, giving "11",
            // so the frame ends "...0A6111".
            String sumStr = tempSum.substring(tempSum.length() - 2, tempSum.length());
            if (sumStr.length() == 1) {
                sumStr = "0" + sumStr;
            }
            data += sumStr;
            Log.i("RS485", "写入数据 value= VER==2  str=" + data);
            // The two literals differ, so the left side is always true and the frame is always
            // queued.
            if (!"YZ300_QGN".equals("NBZX300") || data.substring(0, 2).equals("FC"))
                pool.submit(new SendRunnable(FormatUtil.hexStringToBytes(data)));
        } else {
            Log.i("RS485", "写入数据 value=" + value);
            if(!"YZ300_QGN".equals("NBZX300") || value.substring(0,2).equals("FC") ) {
                pool.submit(new SendRunnable(FormatUtil.hexStringToBytes(value)));
            }
        }
    }

    public void writeData(String value) {
        // writeData only writes when mcuVer is 2, and then sends the hex unwrapped; with mcuVer 1
        // the call is silently dropped.
        if (mcuVer==1){
            return;
        }
        Log.i("RS485", "写入数据 value=" + value);
        byte[] wb = FormatUtil.hexStringToBytes(value);
        // Same always-true literal test as in write, so the bytes are always queued.
        if (!"YZ300_QGN".equals("NBZX300") || value.substring(0, 2).equals("FC"))
            pool.submit(new SendRunnable(wb));
    }

    public void write(byte[] wb) {
        // Raw bytes go out without MCU wrapping or hex conversion; the text frames use this.
        pool.submit(new SendRunnable(wb));
    }

    /**
     * One queued write. Because the pool has one thread, each frame completes, including its
     * pause, before the next starts.
     */
    class SendRunnable implements Runnable {
        byte[] cmd;

        public SendRunnable(byte[] cmd) {
            this.cmd = cmd;
        }

        @Override
        public void run() {
            try {
                // Errors from a null or closed stream are caught below and only printed, so a
                // failed write never stops later writes.
                mFileOutputStream.write(cmd);
                String s = new String(cmd, 0, cmd.length, "utf-8");
                Log.d("TAG_zero","正在写入485:"+s);
                mFileOutputStream.flush();
                // Holds the pool thread for 100 ms after each frame, which spaces consecutive
                // frames at least that far apart on the bus.
                Thread.sleep(100);
                Log.i("RS485", "写入数据成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Polls the port, joins partial reads, cuts the hex text into whole frames and passes each one
     * to pushNormalCmd or pushSongsCmd.
     */
    class RS485ReadThread extends Thread {
        /**
         * Poll interval in ms between reads, also used while waiting for the rest of a song
         * packet.
         */
        private final static int READ_PERIOD = 20;

        /**
         * Frame markers as hex text: FF2A starts a reply, FF25 a request, 0EE0 after FF2A marks a
         * song-list packet, and AE55 ends each song entry.
         */
        public static final String CMD_RESPOND_START = "FF2A";
        public static final String CMD_RESPOND_SOND_FLAG = "0EE0";
        public static final String CMD_RESPOND_SOND_END = "AE55";
        public static final int CMD_MIN_LENGTH = 16;
        public static final String CMD_SEND_START = "FF25";

        /**
         * Checked at the top of each loop, so after setStop(true) the thread exits within one poll
         * interval.
         */
        boolean isStop = false;
        private String read_txt = "";
        private String rest_txt = "";
        private long startTime;
        /**
         * Time budget in ms, counted from startTime, for collecting a whole song packet; when it
         * runs out the partial text is dropped.
         */
        private int MaxReadTime = 1000;
        /**
         * Set by getWholeCMD to tell run which handler gets the framed text.
         */
        private int dataType;
        private final int CMD_TYPE_SONGS = 100;
        private final int CMD_TYPE_NORMAL = 200;
        private final int CMD_TYPE_DATA = 300;

        private void setStop(boolean stop) {
            isStop = stop;
        }

        @Override
        public void run() {
            // Foreground priority keeps the 20 ms polling close to its period while the app is in
            // the background.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            android.os.Process.setCanSelfBackground(false);

            // Each pass handles at most one frame; anything after it waits in rest_txt for the
            // next pass.
            while (!isInterrupted()) {
                try {
                    if (isStop) {
                        break;
                    }
                    sleep(READ_PERIOD);
                    // read() returns "" when no bytes are waiting, so a quiet line only re-checks
                    // the leftover text.
                    read_txt = read().trim();
                    // Text left from the previous pass is put in front so a frame split across
                    // reads is joined again.
                    if (!TextUtils.isEmpty(rest_txt)) {
                        read_txt = rest_txt + read_txt;
                        rest_txt = "";
                    }
                    // 16 hex characters are 8 bytes, the size of a frame with no data; shorter
                    // text is kept and retried on the next pass.
                    if (read_txt.length() < CMD_MIN_LENGTH) {//最短为8个hex为一个命令
                        rest_txt = read_txt;
                        continue;
                    }
                    // Reference time for MaxReadTime while getWholeCMD waits for the rest of a
                    // song packet.
                    startTime = System.currentTimeMillis();
                    // On true, read_txt holds exactly one frame and rest_txt holds whatever
                    // followed it.
                    boolean isWholeCMD = getWholeCMD();
                    if (isWholeCMD) {
                        // An exception from a handler, such as bad hex, is caught by the catch
                        // below, so one bad frame does not end the thread.
                        switch (dataType) {
                            case CMD_TYPE_SONGS:
                                Log.i("RS485", "歌曲处理 CMD_TYPE_SONGS pushSongsCmd");
                                pushSongsCmd(read_txt);
                                break;
                            case CMD_TYPE_NORMAL:
                                pushNormalCmd(read_txt);
                                break;
                            case CMD_TYPE_DATA:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private boolean getWholeCMD() throws IOException, InterruptedException {
            // Needs at least 4 characters; run only calls this with 16 or more.
            String start = read_txt.substring(0, 4);
            Log.i("RS485", " getWholeCMD start" + start);
            // Request frames carry their total byte count in the third byte, so a frame is
            // complete once that many hex pairs have arrived.
            if (start.equalsIgnoreCase(CMD_SEND_START)) {//FF25
                if (read_txt.length() < CMD_MIN_LENGTH) {
                    rest_txt = read_txt;
                    return false;
                }
                // Length byte times 2 gives hex characters; for "FF2508..." the frame is 16
                // characters long.
                length = Integer.parseInt(read_txt.substring(4, 6), 16) * 2;
                if (read_txt.length() < length) {
                    rest_txt = read_txt;
                    return false;
                }
                dataType = CMD_TYPE_NORMAL;
                // Text beyond the frame is kept for the next pass, and read_txt is cut to the
                // frame itself.
                rest_txt = read_txt.substring(length);
                read_txt = read_txt.substring(0, length);
                return true;
            } else if (start.equalsIgnoreCase(CMD_RESPOND_START)) {//FF2A
                if (read_txt.length() < CMD_MIN_LENGTH) {
                    rest_txt = read_txt;
                    return false;
                }
                // Song packets have no usable length byte, so they fall through to the
                // terminator-based collection below.
                if (read_txt.substring(4, 8).equalsIgnoreCase(CMD_RESPOND_SOND_FLAG)) {//歌曲标识
                    dataType = CMD_TYPE_SONGS;
                } else {
                    length = Integer.parseInt(read_txt.substring(4, 6), 16) * 2;
                    if (read_txt.length() < length) {
                        rest_txt = read_txt;
                        return false;
                    }
                    dataType = CMD_TYPE_NORMAL;
                    rest_txt = read_txt.substring(length);
                    read_txt = read_txt.substring(0, length);
                    return true;
                }
            } else {
                LogUtil.logd(this, "TAG_zero", "getWholeCMD  read_txt:" + read_txt+ "   ,read_txt2:"+rest_txt);
                // Resynchronises on the next FF25 only, dropping any junk in front of it; a reply
                // start is not searched for here.
                int index = read_txt.toUpperCase().indexOf(CMD_SEND_START);// 接收数据开始标识
                // No request start anywhere in the text, so all of it is discarded.
                if (index == -1) {
                    rest_txt = "";
                    return false;
                }
                read_txt = read_txt.substring(index);
                // After trimming, the text starts with FF25, so the recursive call takes the first
                // branch.
                return getWholeCMD();
            }
            // Song packet: keep reading until the text ends with AE55 or the time budget runs out.
            String end = read_txt.substring(read_txt.length() - 4, read_txt.length());
            Log.i("RS485", "歌曲处理");
            while (!end.equalsIgnoreCase(CMD_RESPOND_SOND_END)) {//是否终止data，这个字符段只在最后一包出现，所以不存在前一包接后一包的情况
                if (System.currentTimeMillis() - startTime >= MaxReadTime) {
                    rest_txt = "";
                    Log.i("RS485", "歌曲处理 超时");
                    return false;
                }
                sleep(READ_PERIOD);
                read_txt += read().trim();
                Log.i("RS485", "歌曲处理 读取");
                end = read_txt.substring(read_txt.length() - 4, read_txt.length());
                Log.i("RS485", "歌曲处理 读取 end=" + end);
            }
            // Total song count is 4 bytes of hex at characters 12 to 20; the first song's position
            // is hex-coded text at 28 to 36, decoded and then parsed as a decimal number.
            int songsSize = Integer.parseInt(read_txt.substring(12, 20), 16);
            // Example: total 20 and first position 16 give 4 songs expected in this packet.
            int firtstSongsPosition = Integer.parseInt(FormatUtil.hexStr2Str(read_txt.substring(28, 36)));
            int songCount = songsSize - firtstSongsPosition;
            Log.i("RS485", "歌曲处理 读取 songCount=" + songCount);
            // A packet holds at most one page of 8 songs.
            if (songCount > 8) {
                songCount = 8;
            }
            // Entries after the 20-character header are split on AE55; keep reading until at least
            // songCount pieces are present.
            String[] songs = read_txt.substring(20).split(CMD_RESPOND_SOND_END);
            int songsLength = songs.length;
            while (songsLength < songCount) {
                if (System.currentTimeMillis() - startTime >= MaxReadTime) {
                    rest_txt = "";
                    Log.i("RS485", "歌曲处理 读取 songCount= 超时22" );
                    return false;
                }
                sleep(READ_PERIOD);
                read_txt += read().trim();
                songsLength = read_txt.substring(20).split(CMD_RESPOND_SOND_END).length;
                Log.i("RS485", "歌曲处理 读取 songCount= " + songsLength);
            }
            // When no more pieces arrived than expected, wait once more for a closing AE55 so the
            // last entry is complete.
            if (songsLength <= songCount) {
                Log.i("RS485", "歌曲处理 songsLength == songCount= " + songsLength);
                String tmp;
                end = read_txt.substring(read_txt.length() - 4, read_txt.length());
                while (!end.equalsIgnoreCase(CMD_RESPOND_SOND_END)) {
                    if (System.currentTimeMillis() - startTime >= MaxReadTime) {
                        rest_txt = "";
                        Log.i("RS485", "超时 ");
                        return false;
                    }
                    sleep(READ_PERIOD);
                    tmp = read().trim();
                    read_txt += tmp;
                    if (tmp.contains(CMD_RESPOND_SOND_END)) {
                        Log.i("RS485", "歌曲处理 tmp.contains(CMD_RESPOND_SOND_END)");
                        break;
                    }
                }
            } else {
                Log.i("RS485", "歌曲处理 songsLength > songCount= " + songsLength);
                rest_txt = read_txt.substring(read_txt.lastIndexOf(CMD_RESPOND_SOND_END));
            }
            Log.i("RS485", "歌曲处理 over");
            // Everything after the last AE55 is kept for the next pass; the framed packet itself
            // stays in read_txt.
            rest_txt = read_txt.substring(read_txt.lastIndexOf(CMD_RESPOND_SOND_END) + 4);
            return true;
        }
    }

    public void startRs485Server() {
        // Only one reader thread may run; stopRs485Server clears this field so a later call can
        // start a new one.
        if (rS485ReadThread != null) {
            return;
        }
        rS485ReadThread = new RS485ReadThread();
        rS485ReadThread.start();
    }

    public void stopRs485Server() {
        // The native close runs before the thread is flagged, so a read in progress may fail once;
        // the loop's catch absorbs that.
        close();
        if (rS485ReadThread != null) {
            rS485ReadThread.setStop(true);
            rS485ReadThread = null;
        }
    }

    /*
     * 读取485数据
     * */
    private String read() throws IOException {
        // Reads exactly the bytes available now and returns them as hex text, or "" when none are
        // waiting.
        if (mFileInputStream.available() > 0) {
            Log.e(TAG, "read");
            final byte[] buffer = new byte[mFileInputStream.available()];
            mFileInputStream.read(buffer);
            // Raw bytes also go to the JSON scene converter on the pool thread, so a long
            // conversion delays queued writes.
            if (protocolChange != null) {
                pool.submit(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "开始转换思万奇");
                        parseToJson(buffer);
                    }
                });
            }
            String data = FormatUtil.bytes2HexString(buffer);
            // Every chunk is also fed to the NBZX parser, which does its own framing independently
            // of the reader thread.
            if (nbzxParser != null){
                nbzxParser.addData(data);
            }
            Log.e(TAG, "读到数据 byte=" + FormatUtil.bytes2HexString(buffer));
            Log.e(TAG, "读到数据 data=" + data);
            return data;
        } else {
            return "";
        }
    }

    /**
     * 从数据库中查找key所对应的命令值
     **/
    private boolean compareCmd(String key, String value) {
        // The database maps a key to a command code; an empty result means no mapping, and the
        // comparison ignores letter case.
        String cmd = databaseUtil.queryCmdByKey(key);
        if (!"".equals(cmd)) {
            return value.equalsIgnoreCase(cmd);
        }
        return false;
    }

    private String getCommonBackCmd(String command, final String dataStr, int dataSum) {
        // The command is two bytes of hex, split so each byte can be added into the checksum.
        String command1 = command.substring(0, 2);
        String command2 = command.substring(2, 4);
        int totalLenght = dataStr.length() / 2 + 8;
        // 297 is 0xFF + 0x2A, the two start bytes, so the sum covers every byte before the
        // checksum. Example: group "01", machine "02", command "600A", no data: 8+297+1+2+96+10 =
        // 414.
        int sum = totalLenght + 297
                + Integer.parseInt(groupID, 16)
                + Integer.parseInt(machineID, 16)
                + Integer.parseInt(command1, 16)
                + Integer.parseInt(command2, 16)
                + dataSum;
        Log.i("RS485", "dataSum " + dataSum);
        String end = Integer.toHexString(sum);
        // The sum is always at least 297, so its hex form has at least three digits and the last
        // two are its low byte: 414 is 0x19E, giving 0x9E.
        String end2 = end.substring(end.length() - 2, end.length());
        int end_num2 = Integer.parseInt(end2, 16);
        // Checksum is 0xFF minus the low byte, 255-158 = 97 = "61", so all bytes of the frame add
        // up to a value ending in 0xFF, which pushNormalCmd checks.
        String end3 = Integer.toHexString(0xFF - end_num2);
        if (end3.length() == 1) {
            end3 = new StringBuffer("0").append(end3).toString();
        }
        String lenght = Integer.toHexString(totalLenght);
        if (lenght.length() == 1) {
            lenght = new StringBuffer("0").append(lenght).toString();
        }
        // Layout: start, total byte count, own group and machine, command, data, checksum; the
        // example gives "FF2A080102600A61".
        return "FF2A" + lenght + groupID + machineID + command + dataStr + end3;
    }

    private String getCommonBackCmd(String command) {
        // Data-less acknowledgement; gives the same result as the three-argument form with "" and
        // 0.
        String command1 = command.substring(0, 2);
        String command2 = command.substring(2, 4);
        int totalLenght = 8;
        int dataSum = totalLenght + 297
                + Integer.parseInt(groupID, 16)
                + Integer.parseInt(machineID, 16)
                + Integer.parseInt(command1, 16)
                + Integer.parseInt(command2, 16);

        String end = Integer.toHexString(dataSum);
        String end2 = end.substring(end.length() - 2, end.length());
        int end_num2 = Integer.parseInt(end2, 16);
        String end3 = Integer.toHexString(0xFF - end_num2);
        if (end3.length() == 1) {
            end3 = new StringBuffer("0").append(end3).toString();
        }
        // Length is fixed at 08 since the frame is exactly 8 bytes.
        return "FF2A08" + groupID + machineID + command + end3;
    }


    public void handle(String value, String group_id) {

        // value is the 4-hex-digit command. Each branch below sends its reply before acting, and
        // returns so that only one action runs per frame.
        Log.i("RS485", "handler value =" + value);
        // A machine ID of "00" means it was not read yet, so it is read again before any reply
        // uses it.
        if (machineID.equals("00")) {
            updateID();
        }
        //设置电源状态
        if (compareCmd(Default.RT485_CMD_POWER_ON1_KEY, value)) {
            // Checked before the off gate so a power-on command still gets through after a
            // shutdown; the power-on branch below then sends its acknowledgement and broadcast.
            power = "on";
        }
        //如果RT485发送了安卓关机
        if ("off".equals(power)) {
            // While off, every command other than power-on is ignored without any reply.
            return;
        }
        //检索组内设备列表
        if (!"00".equals(mathine_id)
                && !compareCmd(Default.RT485_CMD_KEYCODE_MUSIC_LIST_KEY, value)) {
            compareCmd(Default.RT485_CMD_KEYCODE_7001_KEY, value);
        }
        //组率发送关机
        if (compareCmd(Default.RT485_CMD_POWER_SHUTDOWN1_KEY, value)) {
            // Acknowledge first, then mark the unit off and ask the screen to close.
            sendCommand(getCommonBackCmd(command, data, dataSum));
            power = "off";
            // The same screen action is used for power-on below, with the power extra telling the
            // receiver which state to apply.
            mContext.sendBroadcast(new Intent("com.cyratra.screenoff").putExtra("isclosescreen",true).putExtra("power", power));
            return;
        } else if (compareCmd(Default.RT485_CMD_POWER_ON1_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            power = "on";
            mContext.sendBroadcast(new Intent("com.cyratra.screenoff").putExtra("isclosescreen",true).putExtra("power", power));
            return;
        }else if (compareCmd(Default.RT485_CMD_POWER_SHUTDOWN_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            // Always-true literal test: both rooms are muted and the MCU is told to power off, so
            // the activity-based shutdown in the else branch is not reached.
            if ("YZ300_QGN".equals("YZ300_QGN")) {
                LogUtil.logd(this,"TAG_zero","Mute服务连接成功 正在关闭MUTE");
                // muteService was set in init under the same always-true test.
                muteService.setRoom1Mute();
                muteService.setRoom2Mute();
                McuOption.getInstance(mContext).sendMCUPowerOFF(groupID, mathine_id);
            }else{
                Intent intent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
                intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            return;
        }else if (compareCmd(Default.RT485_CMD_AUDIO_01_KEY, value)) {
            // The reply comes from Count485Value instead of getCommonBackCmd.
            sendCommand(count485Value.compute(command, data));
            // Volume level is the data parsed as hex, for example "1E" becomes 30, and is
            // forwarded as seekbar_position.
            int vol_value = Integer.parseInt(data, 16);
            changVolume(vol_value);
            return;
        } else if (compareCmd(Default.RT485_CMD_AUDIO_UP_KEY, value)) {
            // Volume up and down are injected as key events; the always-false test skips the extra
            // broadcast.
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP);
            if (!"YZ300_QGN".equals("YZ300_QGN")) {
                Intent intent = new Intent(VOLUME_UP);
                mContext.sendBroadcast(intent);
            }
            return;
        } else if (compareCmd(Default.RT485_CMD_AUDIO_DOWN_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN);
            if (!"YZ300_QGN".equals("YZ300_QGN")) {
                Intent intent = new Intent(VOLUME_DOWN);
                mContext.sendBroadcast(intent);
            }
            return;
        } else if (compareCmd(Default.RT485_CMD_AUDIO_MUTE_KEY, value)) {
            // Mute and unmute only broadcast the wanted state; the audio change itself happens in
            // the receiver.
            sendCommand(getCommonBackCmd(command, data, dataSum));
            mContext.sendBroadcast(new Intent("action.intent.volume.485.ismute").putExtra("isMute", true));
            return;
        } else if (compareCmd(Default.RT485_CMD_AUDIO_CANCEL_MUTE_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            mContext.sendBroadcast(new Intent("action.intent.volume.485.ismute").putExtra("isMute", false));
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_0_KEY, value)) {
            // Digit, direction, back, menu, OK and home codes all acknowledge and then inject the
            // matching key event on a helper thread.
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_0);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_1_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_1);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_2_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_2);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_3_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_3);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_4_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_4);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_5_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_5);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_6_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_6);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_7_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_7);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_8_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_8);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_9_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_9);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_PLAY_KEY, value)) {
            // Play, pause, previous and next are passed to the music app as option codes in
            // ACTION_MUSIC_INTENT; play uses 0.
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 0);
            mContext.sendBroadcast(intent);
            LogUtil.logd(this,"TAG_zero","接收到暂停播放指令:播放:"+getCommonBackCmd(command, data, dataSum));
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_PAUSE_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, UDPListenThread.ACTION_MUSIC__OPTION_PAUSE);
            mContext.sendBroadcast(intent);
            LogUtil.logd(this,"TAG_zero","接收到暂停播放指令:暂停:"+getCommonBackCmd(command, data, dataSum));
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_PRE_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 2);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_NEXT_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 3);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_UP_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_DPAD_UP);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_DOWN_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_LEFT_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_RIGHT_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_BACK_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_BACK);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_MENU_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_MENU);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_OK_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_DPAD_CENTER);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_HOME_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            sendKeyCode(KeyEvent.KEYCODE_HOME);
            return;
        } else if (compareCmd(Default.RT485_CMD_OPEN_RADIO_KEY, value)) {
            // App-opening codes launch the package's launch activity; nothing happens if the
            // package has no launcher intent.
            sendCommand(getCommonBackCmd(command, data, dataSum));
            openApp("com.android.fm");
            return;
        } else if (compareCmd(Default.RT485_CMD_OPEN_MUSCI_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            openApp("com.cyratra.music");
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 11011);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_OPEN_SETTINGS_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            openApp("com.android.settings");
            return;
        } else if (compareCmd(Default.RT485_CMD_OPEN_VIDEO_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            openApp("com.android.gallery3d");
            return;
        } else if (compareCmd(Default.RT485_CMD_CLOSE_BT_KEY, value)) {
            // Reply carries no data, even when the request had some.
            sendCommand(getCommonBackCmd(command));
            Intent intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.CLOSE_BT");
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_OPEN_FILE_EXPLORER_KEY, value)) {
            sendCommand(getCommonBackCmd(command));
            openApp("com.cyratra.filemanager");
            return;
        } else if (compareCmd(Default.RT485_CMD_OPEN_CALENDAR_KEY, value)) {
            sendCommand(getCommonBackCmd(command));
            openApp("net.andwy.calendar");
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_SRC_AUX1_KEY, value)) {
            LogUtil.logd(this,"TAG_zero","设备名称:YZ300_QGN,data:"+data);
            Intent intent;
            // Always-true literal test; with data present the reply echoes it, and "01", "02" or
            // "00" select room 1, 2 or 0, while any other value sends the broadcast with no room
            // extra.
            if ("YZ300_QGN".equals("YZ300_QGN") && data.length() > 0) {
                LogUtil.logd(this,"TAG_zero","dddddd 设备名称:YZ300_QGN,data:"+data);
                sendCommand(getCommonBackCmd(command, data, dataSum));
                intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.OPEN_AUX");
                if (data.equals("01")) {
                    intent.putExtra("aux_room_select", 1);
                } else if (data.equals("02")) {
                    intent.putExtra("aux_room_select", 2);
                } else if(data.equals("00")){
                    intent.putExtra("aux_room_select", 0);
                }
            } else {
                sendCommand(getCommonBackCmd(command));
                intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.OPEN_AUX");
            }
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_CLOSE_AUX1_KEY, value)) {
            sendCommand(getCommonBackCmd(command));
            Intent intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.CLOSE_AUX");
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_SRC_AUXOFF_KEY, value)) {
            sendCommand(getCommonBackCmd(command));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 6);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_SRC_LOCAL_KEY, value)) {
            sendCommand(getCommonBackCmd(command));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 11011);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_SRC_SD_KEY, value)) {
            sendCommand(getCommonBackCmd(command));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 9);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_SRC_USB_KEY, value)) {
            sendCommand(getCommonBackCmd(command));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 10);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_SRC_BT_KEY, value)) {
            Intent intent;
            // As for AUX: with data, room select plus echoed reply; without data, a data-less
            // reply. Option 11 is added to whichever intent was built.
            if ("YZ300_QGN".equals("YZ300_QGN") && data.length() > 0) {
                sendCommand(getCommonBackCmd(command, data, dataSum));
                intent = new Intent("COM.CYRATRA.MUSIC.WIDGET.OPEN_BT");
                if (data.equals("01")) {
                    intent.putExtra("bt_room_select", 1);
                } else if (data.equals("02")) {
                    intent.putExtra("bt_room_select", 2);
                } else if(data.equals("00")){
                    intent.putExtra("bt_room_select", 0);
                }
            } else {
                sendCommand(getCommonBackCmd(command));
                intent = new Intent(ACTION_MUSIC_INTENT);
            }
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 11);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_volume_KEY, value)) {
            int volume;
            // Always-true literal test, so volume comes from the room properties: rooms 2 and 12
            // read room 2, every other room reads room 1.
            if ("YZ300_QGN".equals("YZ300_QGN")) {
                if (SystemProperties.getInt(CURRENT_ROOM, 1) == 2 || SystemProperties.getInt(CURRENT_ROOM, 1) == 12) {
                    volume = SystemProperties.getInt(ROOM2_VOLUME_KEY, 1);
                } else {
                    volume = SystemProperties.getInt(ROOM1_VOLUME_KEY, 1);
                }
            } else {
                AudioManager audiomanage = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                volume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            String outVolume = Integer.toHexString(volume);
            if (outVolume.length() == 1) {
                outVolume = "0" + outVolume;
            }
            // Volume is sent as two hex digits and, being one byte, is its own data sum: 12
            // becomes "0c" with sum 12.
            sendCommand(getCommonBackCmd(command, outVolume, volume));
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_musicName_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 12);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_musicProgress_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 13);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_sigle_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 14);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_sigleReplay_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 15);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_loop_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 16);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_sequence_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 17);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_random_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 18);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_normal_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 19);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_rock_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 20);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_pop_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 21);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_jazz_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 22);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_classic_KEY, value)) {
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, 23);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_EXIT_MUSIC_KEY, value)) {//退出app
            sendCommand(getCommonBackCmd(command, data, dataSum));
            Intent intent = new Intent(ACTION_MUSIC_INTENT);
            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_MUSIC__EXIT);
            mContext.sendBroadcast(intent);
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_7001_KEY, value)) {// 返回主机工作状态:播放状态，静音状态，音量大小，音源信息
            // Acknowledge the status request, then let commond7001 send the status itself or ask
            // the music app for it.
            sendCommand(getCommonBackCmd(command, data, dataSum));
            commond7001();
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_MUSIC_LIST_KEY, value)) {// 获取歌曲列表
            // Acknowledge, then send the whole list as a text frame; commondMusic_list does
            // nothing when the sender's machine ID is "00".
            sendCommand(getCommonBackCmd(command, data, dataSum));
            commondMusic_list();
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_MUSICID_PLAY_KEY, value)) {// 播放音乐
            // The data is the song ID in hex, forwarded to the music app as an integer under
            // "Music_num".
            sendCommand(count485Value.compute(command, data));
            playMusic("Music_num", data);
            return;
        } else if (compareCmd(Default.RT485_CMD_SEARCH_DEVICE_KEY, value)) {
            LogUtil.logd(this,"TAG_zero","打印发送型号的数据:"+getCommonBackCmd(command, Config.getDeviceID(), Integer.parseInt(Config.getDeviceID(), 16)));
            // Device-search answer: this unit's device ID is the data, parsed as hex for the data
            // sum.
            sendCommand(getCommonBackCmd(command, Config.getDeviceID(), Integer.parseInt(Config.getDeviceID(), 16)));
            return;
        } else if (compareCmd(Default.RT485_CMD_REQUEST_PAGE_MUSIC_KEY, value)) {
            // Data is a page number; the reply is an FF2A0EE0 song packet with up to 8 titles from
            // the music service.
            sendCommand(getEightMusicList(data));
            return;
        } else if (compareCmd(Default.RT485_CMD_AUDIO_QUERY_MUTE_STATE_KEY, value)) {
            AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if ("YZ300_QGN".equals("YZ300_QGN")) {
                // Rooms 0, 1, 11 and 13 report room 1's mute state, all others room 2's; the reply
                // data is "01" when muted and "02" otherwise.
                if (SystemProperties.getInt(CURRENT_ROOM, 1) == 1 || SystemProperties.getInt(CURRENT_ROOM, 1) == 0 || SystemProperties.getInt(CURRENT_ROOM, 1)==11 || SystemProperties.getInt(CURRENT_ROOM, 1)==13) {
                    if (muteService.getRoom1MuteState()) {
                        sendCommand(getCommonBackCmd(command, IS_MUTE, 1));
                    } else {
                        sendCommand(getCommonBackCmd(command, NOT_MUTE, 2));
                    }
                } else {
                    if (muteService.getRoom2MuteState()) {
                        sendCommand(getCommonBackCmd(command, IS_MUTE, 1));
                    } else {
                        sendCommand(getCommonBackCmd(command, NOT_MUTE, 2));
                    }
                }
            } else {
                if (audio.isStreamMute(AudioManager.STREAM_MUSIC)) {
                    sendCommand(getCommonBackCmd(command, IS_MUTE, 1));
                } else {
                    sendCommand(getCommonBackCmd(command, NOT_MUTE, 2));
                }
            }
            return;
        } else if (compareCmd(Default.RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_KEY, value)) {
            Log.i(TAG, "music name= " + musicName);
            // The title is hex-encoded by FormatUtil, and its byte sum becomes the data sum of the
            // reply.
            String nameHexStr = FormatUtil.encode(musicName);
            Log.i(TAG, "nameHexStr= " + nameHexStr);
            sendCommand(getCommonBackCmd(command, nameHexStr, calcuateDataSum(nameHexStr)));
            return;
        } else if (compareCmd(Default.RT485_CMD_REQUEST_PLAY_STATE_KEY, value)) {
            // Maps the music app's state to reply codes: 0 gives "02", 1 gives "03", 2 gives "01";
            // any other state sends no reply.
            switch (playState) {
                case 0:
                    sendCommand(getCommonBackCmd(command, "02", 2));
                    break;
                case 1:
                    sendCommand(getCommonBackCmd(command, "03", 3));
                    break;
                case 2:
                    sendCommand(getCommonBackCmd(command, "01", 1));
                    break;
            }
            return;
        } else if (compareCmd(Default.RT485_CMD_REQUEST_MUSIC_SOURCE_KEY, value)) {
            try {
                // Tries to bind first, but a bind that has just started has not yet set
                // musicBinder.
                bindRemoteService();
                int source = musicBinder.getSource();
                String curMusicSource= Integer.toHexString(source);
                if (curMusicSource.length() == 1) {
                    sendCommand(getCommonBackCmd(command, "0" + curMusicSource, source));
                } else {
                    sendCommand(getCommonBackCmd(command, curMusicSource, source));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        } else if (compareCmd(Default.RT485_CMD_REQUEST_CHANGE_ID_KEY, value)) {
            // Data must be exactly 4 hex characters, group then machine; anything else is logged
            // and gets no reply.
            if (data == null || data.length() != 4) {
                Log.i("test","rs485id修改失败");
                return;
            }
            // Example: data "0305" sets group "03" and machine "05", saves both and pushes the new
            // machine ID to the MCU.
            groupID = data.substring(0, 2);
            machineID = data.substring(2);
            saveUtil.putString("group_id", groupID);
            saveUtil.putString("machine_id", machineID);
            McuSettingUtil mc = new McuSettingUtil(mContext);
            mc.updateMathineId();
            Log.i("test","rs485id修改成功");
            // The acknowledgement is built after the change, so it already carries the new
            // address.
            sendCommand(getCommonBackCmd(command));
            return;
        } else if (compareCmd(Default.RT485_CMD_REQUEST_GET_ID_KEY, value)) {
            Log.i("test","获取485id");
            // Reply data is the 4-character address, group followed by machine.
            sendCommand(count485Value.compute(command,groupID + machineID));
            return;
        } else if (compareCmd(Default.RT485_CMD_REQUEST_GET_EQ_KEY, value)) {
            try {
                bindRemoteService();
                int mode = musicBinder.getEQMode();
                // The EQ mode is written as two decimal digits, such as 3 giving "03", and sent
                // with the mode as its data sum.
                String modeString = String.format("%02d", mode);
                sendCommand(getCommonBackCmd(command, modeString, mode));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        } else if (compareCmd(Default.RT485_CMD_CLIENT_WARN_1, value)) {
            // Each warning code plays the first file in the public Music folder whose name
            // contains warn1 to warn5.
            playWarn("warn1");
            return;
        } else if (compareCmd(Default.RT485_CMD_CLIENT_WARN_2, value)) {
            playWarn("warn2");
            return;
        } else if (compareCmd(Default.RT485_CMD_CLIENT_WARN_3, value)) {
            playWarn("warn3");
            return;
        } else if (compareCmd(Default.RT485_CMD_CLIENT_WARN_4, value)) {
            playWarn("warn4");
            return;
        } else if (compareCmd(Default.RT485_CMD_CLIENT_WARN_5, value)) {
            playWarn("warn5");
            return;
        } else if(compareCmd(Default.RT485_CMD_CHANGE_BT, value)){//更改蓝牙名字
            try {
                // The data must hold at least one name byte before the last 8 hex characters,
                // which carry the PIN.
                if (data.length() <= 8) {
                    LogUtil.logd(this,"btinfo 数据错误"+data);
                    return;
                }
                // The name is every hex pair before the PIN, decoded to text by
                // FormatUtil.hexStr2Str.
                String subData = data.substring(0, data.length() - 8);
                String pinCode = data.substring(data.length() - 8);

                String name = FormatUtil.hexStr2Str(subData);
                StringBuffer pin = new StringBuffer();
                // Keeps the second character of each of the 4 PIN bytes: "01020304" gives "1234".
                pin.append(pinCode.charAt(1));
                pin.append(pinCode.charAt(3));
                pin.append(pinCode.charAt(5));
                pin.append(pinCode.charAt(7));
                LogUtil.logd(this, "btinfo name=" + name + " pwd=" + pin);
                YZUtil.changeBTName(mContext, name);
                YZUtil.changeBTPin(mContext, pin.toString());
                sendCommand(getCommonBackCmd(command));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Commands with no database mapping are matched literally here; anything unknown is only
        // logged.
        switch (value) {
            // 8009 builds a 6-byte status reply through queryInformation.
            case RT485_CMD_ASSEMBLY_VALUE:
                queryInformation();
                break;
            case RT485_CMD_PLAY_OR_PAUSE_VALUE:
                // 600A and 600B send a data-less acknowledgement and then the play-pause or reset
                // option to the music app.
                sendCommand(getCommonBackCmd(command));
                Intent pauseOrPlay = new Intent(ACTION_MUSIC_INTENT);
                pauseOrPlay.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_MUSIC__OPTION_PAUSEANDPLAY);
                LogUtil.logd(this,"TAG_zero","8010的广播已经发送,data:"+data);
                mContext.sendBroadcast(pauseOrPlay);
                break;
            case RT485_CMD_MUTE_OR_UNMUTE_VALUE:
                sendCommand(getCommonBackCmd(command));
                Intent muteOrUnmute = new Intent(ACTION_MUSIC_INTENT);
                muteOrUnmute.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_RESET_MUSIC);
                LogUtil.logd(this,"TAG_zero","8010的广播已经发送,data:"+data);
                mContext.sendBroadcast(muteOrUnmute);
                break;
            case RT485_CMD_REQUEST_GET_SCENE:
                try {
                    // The data field is overwritten with the scene string from the music service;
                    // after a RemoteException the request's own data is sent back.
                    data = musicBinder.getScene();
                    LogUtil.logd(this,"TAG_zero_data",data);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // A null musicBinder throws here; the reader loop's catch ends handling of this
                // frame.
                sendCommand(count485Value.compute(command, data));
                break;
            case RT485_CMD_OPEN_SCENE://打开场景音乐
                sendCommand(getCommonBackCmd(command));
                openSceneMusic();
                break;
            case RT485_CMD_OPEN_SCENE_MUSIC://打开场景中的某个音乐
                sendCommand(count485Value.compute(command, data));
                openAppointScene(data);
                LogUtil.logd(this,"TAG_zero_data",data);
                break;
            case RT485_CMD_REQUEST_GET_SCENE_MUSIC:
                Intent intent = new Intent(ACTION_MUSIC_INTENT);
                // The command text read as a decimal number, 8010, is the option code, with the
                // request data passed as an extra.
                intent.putExtra(ACTION_MUSIC_INTENT_OPTION, Integer.parseInt(RT485_CMD_REQUEST_GET_SCENE_MUSIC));
                LogUtil.logd(this,"TAG_zero","8010的广播已经发送,data:"+data);
                intent.putExtra("data",data);
                mContext.sendBroadcast(intent);
                break;
            case RT485_CMD_KEYCODE_GET_ROOM:
                try {
                    // The room number gets a "0" in front, so room 1 becomes "01"; a two-digit
                    // room would give three characters.
                    data = "0"+musicBinder.getRoomNumber();
                    sendCommand(count485Value.compute(command, data));
                } catch (RemoteException e) {
                    LogUtil.logd(this,"TAG_zero","获取当前房间");
                    e.printStackTrace();
                }
                break;
            case RT485_CMD_KEYCODE_SET_ROOM:
                sendCommand(getCommonBackCmd(command));
                try {
                    // The room data is parsed as a decimal number, so "02" sets room 2.
                    musicBinder.setRoomNumber(Integer.parseInt(data));
                } catch (RemoteException e) {
                    LogUtil.logd(this,"TAG_zero","获取当前房间");
                    e.printStackTrace();
                }
                break;
            case RT485_CMD_POWER_ONOROFF_VALUE://软关机
                LogUtil.logd(this,"TAG_zero","收到假开关指令"+getCommonBackCmd(command));
                // Acknowledge first; setShutdownStatu then flips the soft power state each time
                // this command arrives.
                sendCommand(getCommonBackCmd(command));
                setShutdownStatu();
                break;
            case RT485_CMD_RESET_MUSIC://重置播放器
                Intent key500F = new Intent(ACTION_MUSIC_INTENT);
                // No reply is sent for the reset command; the music app only gets the option
                // broadcast.
                key500F.putExtra(ACTION_MUSIC_INTENT_OPTION, ACTION_RS485_RESET_MUSIC);
                LogUtil.logd(this,"RS485","重置播放器");
                mContext.sendBroadcast(key500F);
                break;
            default:
                Log.e("TAG_指令错误", "没有\"" + command + "\"指令");
                break;
        }
    }

    private boolean isNext(String value){
        // Returns true only for these four command values and false for any other.
        switch (value){
            case RT485_CMD_POWER_ONOROFF_VALUE:
            case RT485_CMD_ASSEMBLY_VALUE:
            case "100F":
            case "10F0":
                return true;
        }
        return false;
    }
    public void sendCommand8010(String data){
        // Reuses the command of the last parsed frame, so it answers whatever request was handled
        // last.
        sendCommand(getCommonBackCmd(command,data,calcuateDataSum(data)));
    }
    private void queryInformation(){
        // Builds the 8009 payload from six one-byte fields: play state, mute, volume, source, EQ
        // mode and power.
        String playData = "";
        bindRemoteService();
        int eqMode = 0;
        try {
            eqMode = musicBinder.getEQMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // If the service call fails, the EQ mode is sent as "00".
        String eqModeStr = String.format("%02d",eqMode);

        String muteStr;
        if ("YZ300_QGN".equals("YZ300_QGN")) {
            // Same room rule as the mute query: rooms 0, 1, 11 and 13 use room 1's mute state.
            if (SystemProperties.getInt(CURRENT_ROOM, 1) == 1 || SystemProperties.getInt(CURRENT_ROOM, 1) == 0 || SystemProperties.getInt(CURRENT_ROOM, 1)==11 || SystemProperties.getInt(CURRENT_ROOM, 1)==13) {
                if (muteService.getRoom1MuteState()) {
                    muteStr=IS_MUTE;
                } else {
                    muteStr=NOT_MUTE;
                }
            } else {
                if (muteService.getRoom2MuteState()) {
                    muteStr=IS_MUTE;
                } else {
                    muteStr=NOT_MUTE;
                }
            }
        }else{
            AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audio.isStreamMute(AudioManager.STREAM_MUSIC)) {
                muteStr=IS_MUTE;
            } else {
                muteStr=NOT_MUTE;
            }
        }
        int volume;
        if ("YZ300_QGN".equals("YZ300_QGN")) {
            // Rooms 2 and 12 report room 2's volume; the second property read has a different
            // default.
            if (SystemProperties.getInt(CURRENT_ROOM, 1) == 2 || SystemProperties.getInt(CURRENT_ROOM, 11) == 12) {
                volume = SystemProperties.getInt(ROOM2_VOLUME_KEY, 1);
            } else {
                volume = SystemProperties.getInt(ROOM1_VOLUME_KEY, 1);
            }
        } else {
            AudioManager audiomanage = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            volume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        String outVolume = Integer.toHexString(volume);
        if (outVolume.length() == 1) {
            outVolume = "0" + outVolume;
        }

        // Same mapping as the play-state reply; any other state leaves playData empty and the
        // payload one byte shorter.
        switch (playState) {
            case 0:
                playData="02";
                break;
            case 1:
                playData="03";
                break;
            case 2:
                playData="01";
                break;
        }
        String source;
        int sourceHex;
        try {
            // A failed service call reports source 0.
            sourceHex = musicBinder.getSource();
        } catch (RemoteException e) {
            sourceHex = 0;
            e.printStackTrace();
        }
        // Pads a one-digit hex source to two characters, such as 9 becoming "09".
        if(Integer.toHexString(sourceHex).length()==1){
            source="0"+ Integer.toHexString(sourceHex);
        }else{
            source=Integer.toHexString(sourceHex);
        }
        // Power byte comes from the flag that setShutdownStatu toggles.
        String strIsPower = YZUtil.getInstance(mContext).isPowerOn?"01":"00";
        // Count485Value builds the final reply from the command and the 12-character payload.
        sendCommand(count485Value.compute(command,playData+muteStr+outVolume
                +source+eqModeStr
                + strIsPower));
    }

    private void openAppointScene(String data) {
        try {
            // The option code is the command text read as a decimal number, 2027, and the scene
            // data travels as an extra.
            Intent i = new Intent(ACTION_MUSIC_INTENT);
            i.putExtra(ACTION_MUSIC_INTENT_OPTION, Integer.parseInt(RT485_CMD_OPEN_SCENE_MUSIC));
            i.putExtra("data", data);
            mContext.sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openSceneMusic() {
        try {
            // Option 2026, likewise read from the command text, starts scene music without extra
            // data.
            Intent i = new Intent(ACTION_MUSIC_INTENT);
            i.putExtra(ACTION_MUSIC_INTENT_OPTION, Integer.parseInt(RT485_CMD_OPEN_SCENE));
            mContext.sendBroadcast(i);
            Log.i(TAG, "发送播放歌曲广播 value=" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShutdownStatu(){
        // Flips the static power flag and YZUtil's isPowerOn together, then tells the music app
        // with the virtual-shutdown option and "off" or "on" under SHUTDOWN.
        if(isOffOron.equals("on")){
            isOffOron="off";
            YZUtil.getInstance(mContext).isPowerOn = false;
            Intent intent=new Intent(ACTION_MUSIC_INTENT);
            Bundle bundle=new Bundle();
            bundle.putInt(ACTION_MUSIC_INTENT_OPTION,TYPE_DEVICE_VIRTUAL_SHUTDOWN);
            bundle.putString(SHUTDOWN,"off");
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);

            Log.d("TAG_setShutdownStutu","发送关机指令");
        }else if(isOffOron.equals("off")){
            isOffOron="on";
            YZUtil.getInstance(mContext).isPowerOn = true;
            Log.e("TAG", command);
            Intent intent=new Intent(ACTION_MUSIC_INTENT);
            Bundle bundle=new Bundle();
            bundle.putInt(ACTION_MUSIC_INTENT_OPTION,TYPE_DEVICE_VIRTUAL_SHUTDOWN);
            bundle.putString(SHUTDOWN,"on");
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
            Log.d("TAG_setShutdownStutu","发送开机指令");
        }else{
            Log.e("TAG_错误指令", "没有\"" + command + "\"这个指令");
        }

    }

    public void playWarn(String name) {
        // Searches the top level of the public Music folder; subfolders are not searched.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        Log.i("rs485", "music path=" + path.getAbsolutePath());
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                Log.i("rs485", "music fileName=" + file.getName());
                // Name matching uses contains, so "warn1" also matches a file named warn10 and the
                // first match in listing order wins.
                if (file.getName().contains(name)) {
                    Log.i("rs485", "music path=" + path.getAbsolutePath());
                    SpeakUtill.speakLocal(file.getAbsolutePath());
                    return;
                }
            }
        }
        // A toast is shown when the folder cannot be listed or no file matches.
        ToastUtil.showToast(Rs485Application.instance, "请放入警告音乐");
    }

    private int calcuateDataSum(String nameHexStr) {
        // Adds each hex byte pair, "0102FF" giving 1+2+255 = 258; the string must have an even
        // number of hex characters.
        int dataSum = 0;
        for (int i = 0; i < nameHexStr.length(); i += 2) {
            dataSum += Integer.parseInt(nameHexStr.substring(i, i + 2), 16);
        }
        return dataSum;
    }

    /**
     * 发送播放指定歌曲的广播。
     *
     * @param key   广播中携带的键
     * @param value 16进制的歌曲ID
     */
    private void playMusic(String key, String value) {
        try {
            Intent i = new Intent("ACTION.MUSIC.INFO.NUM");//设备广播对应的key和内容
            // The song ID is hex, "0A" giving 10; a bad value is caught and no broadcast is sent.
            i.putExtra(key, Integer.parseInt(value, 16));
            mContext.sendBroadcast(i);
            Log.i("RS485", "发送播放歌曲广播 value=" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void commondMusic_list() {
        // Sender machine "00" gets no list.
        if ("00".equals(mathine_id)) {
            return;
        }
        //获取音乐列表，需要MCU传递机器ID信息
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.MIME_TYPE + " like ?";
        String[] selectionArgs = new String[]{"%audio/%"};
        // Lists every media-store entry whose MIME type contains "audio/".
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        // Text frame: the start marker and sender address as plain text, then a decimal length,
        // the last frame's checksum and the list.
        String str = "FF2A" + group_id + mathine_id;//+命令序号+数据(nn=\n)
        String music_list = "";
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                int musicId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

                int title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                String titleString = cursor.getString(title);
                int beginIndex = fileName.lastIndexOf("/");
                fileName = fileName.substring(beginIndex + 1);
                // Each entry becomes a line "id=file name" with the directory part of the path
                // removed.
                music_list = music_list + "\n" + musicId + "=" + fileName;
                cursor.moveToNext();
            }
            cursor.close();
        }
        // The length counts its own digits: 50 bytes of text plus the two digits of "50" give 52,
        // which is what is written.
        int lenght = (str + end + music_list).getBytes().length;
        String str_end = "" + lenght;
        int lenght2 = str_end.getBytes().length;
        lenght += lenght2;
        // Sent as plain text bytes through write(byte[]), without hex conversion or MCU wrapping.
        str = str + lenght + end + music_list;
        byte[] wb = str.getBytes();
        Log.i("RS485", "getBytes()=" + str);
        write(wb);
    }

    private void scanMusic_list() {

        // Same list and text framing as commondMusic_list, but without the check on the sender's
        // machine ID.
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.MIME_TYPE + " like ?";
        String[] selectionArgs = new String[]{"%audio/%"};
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        String str = "FF2A" + group_id + mathine_id;//+命令序号+数据(nn=\n)
        String music_list = "";
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                int musicId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

                int title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                String titleString = cursor.getString(title);
                int beginIndex = fileName.lastIndexOf("/");
                fileName = fileName.substring(beginIndex + 1);
                music_list = music_list + "\n" + musicId + "=" + fileName;
                cursor.moveToNext();
            }
            cursor.close();
        }
        int lenght = (str + end + music_list).getBytes().length;
        String str_end = "" + lenght;
        int lenght2 = str_end.getBytes().length;
        lenght += lenght2;
        str = str + lenght + end + music_list;
        byte[] wb = str.getBytes();
        Log.i("RS485", "getBytes()=" + str);
        write(wb);
    }

    private void commond7001() {
        if ("00".equals(mathine_id)) {
            return;
        }

        try {
            // Looks through up to 100 running tasks for the music app's main activity as a base
            // activity.
            boolean isMusicRunning = false;
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks is limited by the platform on newer releases, so the result may not
            // show other apps' tasks.
            List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(100);
            if (recentTasks != null && recentTasks.size() > 0) {
                for (int i = 0; i < recentTasks.size(); i++) {
                    ActivityManager.RunningTaskInfo cinfo = recentTasks.get(i);
                    String temp = cinfo.baseActivity.getClassName();
                    if ("com.cyratra.music.MainActivity".equals(temp)) {
                        isMusicRunning = true;
                        break;
                    }
                }
            }
            // When the music app runs, it answers with ACTION_MUSIC_INFO_R485_7001_Info, and the
            // receiver then calls commond7001Return with its data.
            if (!isMusicRunning) {
                //音乐app没有在运行，主动请求返回信息。
                commond7001Return();
            } else {
                //音乐app发送回复广播。
                Intent intent = new Intent(ACTION_MUSIC_INFO_R485_7001);
                mContext.sendBroadcast(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void commond7001Return() {
        // Builds the status payload byte by byte as two-hex-digit strings, then frames it with
        // send7001Return.
        StringBuffer sb = new StringBuffer();
        sb.append("01");//软件版本
        sb.append(existFlg);//存在标志
        // isPlaying is not assigned in the shown code, so the default false selects the pause
        // branch and the source byte "0" + optionFlg.
        if (isPlaying) {
            sb.append("01");//播放状态 播放
            sb.append("00");//信号源
        } else {
            sb.append("02");//播放状态 暂停
            sb.append("0" + optionFlg);//信号源
        }

        Log.i("RS485", sb.toString());
        try {
            ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task's package is checked to choose the foreground-app code.
            List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(10); // 获得最近运行的10个Task
            if (rti != null && rti.size() > 0) {
                ActivityManager.RunningTaskInfo cinfo = rti.get(0);
                ComponentName cn = cinfo.topActivity;
                String temp = cn.getPackageName();
                if (temp != null) {
                    // optionFlg 3 or 5 reports screen off or shutdown no matter which app is in
                    // front.
                    if (optionFlg == 0x03) {
                        sb.append("04");//锁屏（screen off）
                    } else if (optionFlg == 0x05) {
                        sb.append("07");//关机（shutdown）
                    } else if (temp.indexOf("com.android.launcher") != -1) {
                        sb.append("00");//桌面
                    } else if (temp.indexOf("com.cyratra.music") != -1) {
                        sb.append("01");//音乐
                    } else if (temp.indexOf("com.android.galleryimg") != -1) {
                        sb.append("02");//视频
                    } else if (temp.indexOf("com.android.fm") != -1) {
                        sb.append("03");//收音机
                    } else if (temp.indexOf("net.andwy.calendar") != -1) {
                        sb.append("05");
                    } else if (temp.indexOf("com.android.settings") != -1) {
                        sb.append("06");
                    } else if (temp.indexOf("com.softwinner.TvdFileManager") != -1) {
                        sb.append("08");
                    } else {
                        sb.append("00");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mute flag as last reported by the ACTION_MUTE_STATE broadcast.
        if (isMute) {
            sb.append("01");//静音
        } else {
            sb.append("00");//非静音
        }
        // Volume comes from the system setting named by STREAM_AMPLIFIER, default 3, written as
        // two hex digits, so 3 gives "03".
        int currentVolume = Settings.System.getInt(mContext.getContentResolver(), STREAM_AMPLIFIER, 3);
        if (currentVolume < 16) {
            sb.append("0");
            sb.append(Integer.toHexString(currentVolume));//音量值
        } else {
            sb.append(Integer.toHexString(currentVolume));//音量值
        }

        sendCommand(send7001Return(sb.toString()));
    }

    private String send7001Return(String data) {
        // Same framing as getCommonBackCmd, except that the data sum is computed here from the
        // payload.
        int lenght = data.length() / 2 + 8;
        String command1 = command.substring(0, 2);
        String command2 = command.substring(2, 4);
        int dataSum = 0;
        for (int i = 0; i < data.length(); i += 2) {
            String dataB = data.substring(i, i + 2);
            dataSum += Integer.parseInt(dataB, 16);
        }
        // 297 is again the two start bytes 0xFF and 0x2A, so the checksum covers every byte in
        // front of it.
        dataSum = lenght + 297
                + Integer.parseInt(groupID, 16)
                + Integer.parseInt(machineID, 16)
                + Integer.parseInt(command1, 16)
                + Integer.parseInt(command2, 16)
                + dataSum;

        String end = Integer.toHexString(dataSum);
        String end2 = end.substring(end.length() - 2, end.length());
        int end_num2 = Integer.parseInt(end2, 16);
        String end3 = Integer.toHexString(0xFF - end_num2);
        if (end3.length() == 1) {
            end3 = new StringBuffer("0").append(end3).toString();
        }
        String lenght2 = Integer.toHexString(lenght);
        if (lenght2.length() == 1) {
            lenght2 = new StringBuffer("0").append(lenght2).toString();
        }

        // Uses the command of the last parsed frame, which is the 7001 request when called through
        // handle or the receiver.
        return "FF2A" + lenght2 + groupID + machineID + command + data + end3;
    }

    private void openApp(String pkg) {
        try {
            // Looks up the package's launch activity; without one nothing is started and no error
            // is shown.
            PackageManager packageManager = mContext.getPackageManager();
            Intent mainIntent = packageManager.getLaunchIntentForPackage(pkg);
            // Needs FLAG_ACTIVITY_NEW_TASK because the context used here is not an activity.
            if (mainIntent != null) {
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mainIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "Package not found!", Toast.LENGTH_SHORT).show();
        }
    }

    private void changVolume(int vol_value) {
        // Option 2002 tells the music app to set its volume to seekbar_position.
        Intent volumeIntent = new Intent();
        volumeIntent.setAction(ACTION_MUSIC_INTENT);
        Bundle bundle = new Bundle();
        bundle.putInt(ACTION_MUSIC_INTENT_OPTION, 2002);
        bundle.putInt("seekbar_position", vol_value);
        volumeIntent.putExtras(bundle);
        mContext.sendBroadcast(volumeIntent);
    }

    /*
     * 模拟键盘输入，发出按键信息
     * */
    private void sendKeyCode(final int keyCode) {
        // sendKeyDownUpSync blocks and cannot run on the main thread, so each key gets its own
        // short-lived thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Key injection works only where the process may inject events; failures are
                    // printed and otherwise ignored.
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 16进制字符串转换为int（32bit）
     *
     * @param str 16进制字符串
     * @return 10进制数字
     */
    public int strtohexInteger(String str) {
        // Example: "0x1F" loses its prefix and parses to 31.
        String hexStr = str;
        // Only the lowercase or uppercase 0x prefix is removed; any other prefix reaches the digit
        // check.
        if (hexStr.startsWith("0x") || hexStr.startsWith("0X")) {
            hexStr = hexStr.substring(2);
        }

        char currentchar;
        int length = hexStr.length();
        // The empty and bad-digit checks only print a stack trace; Integer.parseInt below still
        // throws NumberFormatException for such input.
        if (length <= 0) {
            try {
                throw new Exception("parameter error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < length; i++) {
            currentchar = hexStr.charAt(i);
            if (Character.digit(currentchar, 16) == -1) {//将字符串每一位数字转换为16进制并判断正确性，当不属于16进制时结果返回-1
                try {
                    throw new Exception("parameter error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return Integer.parseInt(hexStr, 16);//将16进制转换为10进制
    }


    private boolean pushSongsCmd(String read_txt) throws Exception {
        // Stores one page of up to 8 song titles for the sending device; returns false when the
        // device is unknown.
        Log.i("RS485", "解析数据 pushSongsCmd  =" + read_txt);
        // Sender address sits after the 8-character "FF2A0EE0" header.
        group_id = read_txt.substring(8, 10);
        mathine_id = read_txt.substring(10, 12);

        // Devices are keyed by group plus machine, as registered from device-search replies.
        sourceDevice = deviceManager.getDevice(group_id + mathine_id);
        if (sourceDevice == null) {
            return false;
        }
        musicSource = sourceDevice.getCurrentMusicSource();
        Log.i("RS485", "解析数据 pushSongsCmd  source =" + musicSource);
        // Same header fields as in getWholeCMD: total song count, then the first song's position
        // as hex-coded decimal text.
        int songsSize = Integer.parseInt(read_txt.substring(12, 20), 16);
        musicSource.setTotalMusicSize(songsSize);
        // musicSource comes from the device's current source; a null source would throw on the
        // setter above.
        int firtstSongsPosition = Integer.parseInt(FormatUtil.hexStr2Str(read_txt.substring(28, 36)));

        // Page key is the first position divided by 8, formatted by FormatUtil.intToHexString with
        // width 4: position 16 gives page 2.
        key = FormatUtil.intToHexString(firtstSongsPosition / 8, 4);
        musicList = new ArrayList<String>();
        // Same cap as in getWholeCMD, so a page holds at most 8 titles.
        int songCount = songsSize - firtstSongsPosition;
        if (songCount > 8) {
            songCount = 8;
        }
        // Entries follow the 20-character header, separated by AE55; each is hex-coded text.
        String[] songs = read_txt.substring(20).split(RS485ReadThread.CMD_RESPOND_SOND_END);
        for (int index = 0; index < songCount; index++) {
            Log.i("RS485", "解析数据歌曲信息22 =" + FormatUtil.hexStr2Str(songs[index]));
            musicList.add(FormatUtil.hexStr2Str(songs[index]));
        }
        // A page stored under an existing key replaces the earlier list for that page.
        musicSource.musicMap.put(key, musicList);
        deviceManager.addSongsCompleted(sourceDevice.uniqueFlag);

        return true;
    }

    private boolean pushNormalCmd(String cmd) throws Exception {
        // Splits a framed request or reply into the shared fields, checks the checksum, then
        // routes by the second start byte.
        Log.i("RS485", "解析数据 pushNormalCmd  =" + cmd);

        // Offsets in hex characters: start 0-4, length 4-6, group 6-8, machine 8-10, command
        // 10-14, data up to the last 2, which are the checksum.
        sendOrReceiver = cmd.substring(2, 4);
        group_id = cmd.substring(6, 8);
        mathine_id = cmd.substring(8, 10);
        command = cmd.substring(10, 14);
        // For a data-less frame such as "FF2A080102600A61" the data is "" and its sum is 0.
        data = cmd.substring(14, cmd.length() - 2);
        dataSum = calcuateDataSum(data);
        end = cmd.substring(cmd.length() - 2);

        totalSum = 0;
        // Adds every byte except the checksum; for that example the total is 414.
        for (int i = 0; i < cmd.length() - 2; i += 2) {
            totalSum = totalSum + Integer.parseInt(cmd.substring(i, i + 2), 16);
        }
        String totalSumHex = Integer.toHexString(totalSum);
        // Low byte complemented: 0x9E gives 0x61, compared with the received checksum ignoring
        // case.
        String totalSumHex_temp = totalSumHex.substring(totalSumHex.length() - 2);
        int end_num = Integer.parseInt(totalSumHex_temp, 16);
        String correctEnd = Integer.toHexString(0xFF - end_num);
        if (correctEnd.length() == 1) {
            correctEnd = new StringBuffer("0").append(correctEnd).toString();
        }
        // A checksum mismatch drops the frame before any field is acted on, but the shared fields
        // already hold its values.
        if (!correctEnd.equalsIgnoreCase(end)) {
            Log.i("RS485", "校验位错误 correctEnd= " + correctEnd + "  end=" + end);
            return false;
        }
        // "25" frames are requests and go to parse for address checks; the literal test is always
        // true. "2A" frames are replies from other units.
        if (sendOrReceiver.equalsIgnoreCase("25")) {
            Log.i("RS485", "是否进入if " + !"YZ300_QGN".equals("NBZX300"));
            if (!"YZ300_QGN".equals("NBZX300")) {
                parse();
            }
        } else if (sendOrReceiver.equalsIgnoreCase("2A")) {
            parseReturnCMD();
        } else {
            return false;
        }
        return true;
    }

    private void parseToJson(byte[] value) {
        // Runs on the pool thread, so it delays queued serial writes while it works and during its
        // 3-second wait.
        Log.e(TAG, Arrays.toString(value));
        // Rs485ProtocolChange turns the raw bytes into zero or more JSON strings with ID, Key and
        // Order fields.
        ArrayList<String> listString = protocolChange.change_485_to_json(value);
        if (listString != null && listString.size() != 0) {
            for (String strJson : listString) {
                Log.e(TAG, strJson);
                // While that app is in front, the first command is refused with a toast and the
                // rest of the batch is dropped.
                if (isRunningForeground(PkgName)) {
                    handler.sendEmptyMessage(UDPListenThread.MESSAGE_CLOSE_SAVEKEY);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(strJson);
                    String id = (String) jsonObject.get("ID");
                    String key = (String) jsonObject.get("Key");
                    String order = (String) jsonObject.get("Order");

                    // Order "1" pauses only when it names the scene that is playing; otherwise it
                    // is ignored.
                    if (order.equals("1")) {
                        // Both playingID and playingKey must match; they are null until a scene
                        // has been started.
                        if (id.equals(playingID) && key.equals(playingKey)) {
                            Intent intent = new Intent(ACTION_MUSIC_INTENT);
                            intent.putExtra(ACTION_MUSIC_INTENT_OPTION, UDPListenThread.ACTION_MUSIC__OPTION_PAUSE);
                            mContext.sendBroadcast(intent);
                            handler.sendEmptyMessage(UDPListenThread.MESSAGE_PAUSE);
                            return;
                        }
                        return;
                    }
                    ContentResolver contentResolver = mContext.getContentResolver();

                    // Looks up the scene by screen ID and key in the app's content provider; no
                    // row gives the not-exist toast.
                    Cursor cursor = contentResolver.query(Rs485Constant.CONTENT_QUERY_GROUP_URI, null, "screen_id=? and screen_key=?", new String[]{id, key}, null);

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        String time1 = cursor.getString(cursor.getColumnIndex("duration_1"));
                        String time2 = cursor.getString(cursor.getColumnIndex("duration_2"));
                        String time3 = cursor.getString(cursor.getColumnIndex("duration_3"));

                        int state = cursor.getInt(cursor.getColumnIndex("state"));
                        cursor.close();
                        // A stored state of 0 means the scene is switched off, and a toast is
                        // shown instead of playing.
                        if (state == 0) {
                            handler.sendEmptyMessage(UDPListenThread.MESSAGE_SCENE_CLOSED);
                            return;
                        }
                        // The longest of the three checked durations must be above zero, or the
                        // duration-error toast is shown.
                        int vertifyTime1 = udpListenThread.vertifyTime(time1);
                        int vertifyTime2 = udpListenThread.vertifyTime(time2);
                        int vertifyTime3 = udpListenThread.vertifyTime(time3);
                        int maxTime = vertifyTime1 >= vertifyTime2 ? vertifyTime1 : vertifyTime2;
                        maxTime = maxTime >= vertifyTime3 ? maxTime : vertifyTime3;
                        // maxTime 0 means all three durations failed the check, so nothing plays.
                        if (maxTime == 0) {
                            handler.sendEmptyMessage(UDPListenThread.MESSAGE_DURATION_ERROR);
                            return;
                        }
                        // Recorded before playback starts so that a following Order "1" for the
                        // same scene can pause it.
                        playingID = id;
                        playingKey = key;
                        // When the music app is not running it is launched and given 3 seconds to
                        // start before the scene broadcast.
                        if (!isAppRunning("com.cyratra.music")) {
                            openApp("com.cyratra.music");
                            // This sleep holds the pool thread, so serial writes queued meanwhile
                            // go out afterwards.
                            Thread.sleep(3000);
                        }else{
                            Intent intent = new Intent();
                            ComponentName componentName = new ComponentName("com.cyratra.music", "com.cyratra.music.activity.MainActivity");
                            intent.setComponent(componentName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                        // Scene ID, key and order travel in a bundle with the play-scene option so
                        // the music app can pick the scene.
                        Intent sceneIntent = new Intent(ACTION_MUSIC_INTENT);
                        Bundle bundle = new Bundle();
                        bundle.putString("screen_id", id);
                        bundle.putString("screen_key", key);
                        bundle.putString("screen_state", order);
                        bundle.putInt(ACTION_MUSIC_INTENT_OPTION, Rs485ProtocolChange.ACTION_PLAY_SCENE_MUSIC);
                        sceneIntent.putExtras(bundle);
                        mContext.sendBroadcast(sceneIntent);

                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        handler.sendEmptyMessage(UDPListenThread.MESSAGE_NOT_EXIST_SCENE);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set in init; read() feeds it every chunk, and its replies come back through the listener
     * methods below.
     */
    NBZXProtocolParser nbzxParser;

    public void parse() throws UnsupportedEncodingException {//处理收到的消息
        // Called only for request frames. It runs handle when the group is "00" or this unit's
        // group, and the machine is "00" or this unit's machine.
        LogUtil.logd(this,"TAG_zero","parse");
        // Own group is re-read from storage each time, so a group change made through the
        // change-ID command applies at once.
        groupID = saveUtil.getString("group_id", "00");
        // Group "00" passes whatever this unit's group is; the machine ID must still be "00" or
        // match.
        if (group_id.equals("00")) {
            if (mathine_id.equals("00")) {
                handle(command.trim(), group_id);
            } else if (mathine_id.equalsIgnoreCase(machineID)) {
                handle(command.trim(), group_id);
            } else {
                Log.i("RS485", "machine id not matching=" + machineID + "!=" + mathine_id);
            }
        } else if (group_id.equals(groupID)) {
            if (mathine_id.equals("00")) {
                handle(command.trim(), group_id);
            } else if (mathine_id.equalsIgnoreCase(machineID)) {
                handle(command.trim(), group_id);
            } else {
                Log.i("RS485", "machine id not matching" + machineID);
            }
        } else {
            Log.i("RS485", "group id not matching");
        }
    }

    private void parseReturnCMD() {
        // Replies from other units update DeviceManager's view of them; replies for any other
        // command are dropped.
        Log.i("RS485", "485的指令为: " + command + "   数据为:" + data);
        // Device-search replies register the sender with its device ID as the data.
        if (compareCmd(Default.RT485_CMD_SEARCH_DEVICE_KEY, command)) {
            Log.i("RS485", "发现设备 " + group_id + mathine_id + data);
            deviceManager.addDevice(group_id, mathine_id, data);
            return;
        }
        if (compareCmd(Default.RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_KEY, command)) {
            Log.i("RS485", "收到播放信息反馈");
            deviceManager.setPlayingMusicTitle(group_id, mathine_id, FormatUtil.hexStr2Str(data));
            return;
        } else if (compareCmd(Default.RT485_CMD_KEYCODE_volume_KEY, command)) {//返回主机音量值
            Log.i("RS485", "收到音量值反馈=" + data);
            deviceManager.setDeviceVolume(group_id, mathine_id, Integer.parseInt(data, 16));
            return;
        } else if (compareCmd(Default.RT485_CMD_REQUEST_PLAY_STATE_KEY, command)) {//接收到那个设备当前播放状态
            Log.i("RS485", "收到播放状态反馈=" + data);
            deviceManager.updateMusicState(group_id, mathine_id, data);
            return;
        } else if (command.equals(Default.RT485_CMD_KEYCODE_PLAY_VALUE)) {
            deviceManager.updateMusicState(group_id, mathine_id, "03");
            return;
        } else if (command.equals(Default.RT485_CMD_KEYCODE_PAUSE_VALUE)) {
            deviceManager.updateMusicState(group_id, mathine_id, "02");
            return;
        } else if (compareCmd(Default.RT485_CMD_REQUEST_MUSIC_SOURCE_KEY, command)) {//接收到那个设备的当前音源
            Log.i("RS485", "收到音源反馈=" + data);
            deviceManager.updateMusicSource(group_id, mathine_id, data);
            return;
        }
    }

    public void sendCommand(String comm) {
        // Every reply goes through write, so it gets MCU wrapping when mcuVer is 2.
        write(comm);
    }

    public String getEightMusicList(String data) {
        // Header matches what pushSongsCmd reads: "FF2A0EE0" and then the sender's group and
        // machine, which come from the last parsed request.
        StringBuffer cmd = new StringBuffer("FF2A0EE0");
        cmd.append(group_id);
        cmd.append(mathine_id);

        // The page is parsed as hex; page "02" asks the service for positions 16 to 23.
        int page = Integer.parseInt(data, 16);
        int startPos = page * 8;
        int endPos = (page + 1) * 8 - 1;
        try {
            bindRemoteService();
            String musicData = musicBinder.getEightMusicData(startPos, endPos);
            Log.i(TAG, "rs485   获取数据22=" + musicData);
            // An empty answer, or a RemoteException, gives null instead of a frame.
            if (musicData.equals("")) {
                return null;
            } else {
                cmd.append(musicData);
                Log.i(TAG, "rs485   8数据=" + cmd.toString());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
        return cmd.toString();
    }

    public static String getQueryCmd(String group_id, String mathine_id, String command) {
        // Builds a data-less request frame to another unit.
        String command1 = command.substring(0, 2);
        String command2 = command.substring(2, 4);
        int totalLenght = 8;
        // 0x124 is 0xFF + 0x25, the two request start bytes. Example: group "01", machine "02",
        // command "600A": 8+292+1+2+96+10 = 409 = 0x199, giving checksum 255-153 = 0x66.
        int dataSum = totalLenght + 0x124
                + Integer.parseInt(group_id, 16)
                + Integer.parseInt(mathine_id, 16)
                + Integer.parseInt(command1, 16)
                + Integer.parseInt(command2, 16);

        String end = Integer.toHexString(dataSum);
        String end2 = end.substring(end.length() - 2, end.length());
        int end_num2 = Integer.parseInt(end2, 16);
        String end3 = Integer.toHexString(0xFF - end_num2);
        if (end3.length() == 1) {
            end3 = new StringBuffer("0").append(end3).toString();
        }
        // For the example this gives "FF2508" "01" "02" "600A" "66".
        return "FF2508" + group_id + mathine_id + command + end3;
    }

    public static String getQueryCmd(String group_id, String mathine_id, String command, final String dataStr, int dataSum) {
        String command1 = command.substring(0, 2);
        String command2 = command.substring(2, 4);
        // Total length counts data bytes plus the 8 fixed bytes; the caller must pass the byte sum
        // of dataStr as dataSum.
        int totalLenght = dataStr.length() / 2 + 8;
        int sum = totalLenght + 0x124
                + Integer.parseInt(group_id, 16)
                + Integer.parseInt(mathine_id, 16)
                + Integer.parseInt(command1, 16)
                + Integer.parseInt(command2, 16)
                + dataSum;
        Log.i(TAG, "dataSum " + dataSum);
        String end = Integer.toHexString(sum);
        String end2 = end.substring(end.length() - 2, end.length());
        int end_num2 = Integer.parseInt(end2, 16);
        String end3 = Integer.toHexString(0xFF - end_num2);
        if (end3.length() == 1) {
            end3 = new StringBuffer("0").append(end3).toString();
        }
        String lenght = Integer.toHexString(totalLenght);
        if (lenght.length() == 1) {
            lenght = new StringBuffer("0").append(lenght).toString();
        }
        // Same layout as the reply frames, but starting FF25 and addressed to the given unit.
        return "FF25" + lenght + group_id + mathine_id + command + dataStr + end3;
    }

    private boolean isAppInstalled(String pkName) {
        // Any installed package counts, whether or not it is running.
        PackageManager packageManager = mContext.getPackageManager();
        try {
            packageManager.getPackageInfo(pkName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;

    }

    private boolean isAppRunning(String pkName) {
        // True when the package is the top or base activity of any of up to 100 running tasks.
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks is limited by the platform on newer releases and may list only this
        // app's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(pkName) || info.baseActivity.getPackageName().equals(pkName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    private boolean isRunningForeground(String pkName) {
        // Looks only at the top activity of the first running task.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(pkName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void sendReturnCmd(String data) {
        // Parser replies are hex frames, so they get the same MCU wrapping as handle's replies.
        write(data);
    }

    @Override
    public void sendPlayerState(String group_id, String mathine_id) {
        // Reads the player state from the music service and lets NBZXProtocol build the frame; a
        // null binder throws past the RemoteException catch.
        try {
            int mode = musicBinder.getEQMode();
            int playMode = musicBinder.getPlayMode();
            // The service index starts at 0, so one is added for the reported number.
            int number = musicBinder.getPlayMusicIndex() + 1;
            int source = musicBinder.getSource();
            String musicName = musicBinder.getMusicName();
            int playState = musicBinder.getPlayState2();
            String playerState = NBZXProtocol.mkPlayState(group_id, mathine_id, playMode, mode, source, playState, number, musicName);
            write(playerState);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    private BroadcastReceiver mMusicOptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            // The literals differ, so this early return is never taken.
            if ("YZ300_QGN".equals("NBZX300")) {
                return;
            }
            String action = intent.getAction();
            // Sends the title, and the duration plus progress, as plain text frames in the same
            // layout as the music list, using the last frame's checksum text.
            if (action.equals(ACTION_NOTIFY_MUSIC_TIME)) {// 发送音乐名称
                if (intent.hasExtra("music_name")) {
                    String music_name = intent.getStringExtra("music_name");
                    if (music_name == null) {
                        music_name = "error";
                    }
                    String str = "FF2A" + group_id + mathine_id;//+命令序号+数据(nn=\n)
                    // The length counts its own digits, as in commondMusic_list.
                    int lenght = (str + end + music_name).getBytes().length;
                    String str_end = "" + lenght;
                    int lenght2 = str_end.getBytes().length;
                    lenght += lenght2;
                    str = str + lenght + end + music_name;
                    byte[] wb = str.getBytes();
                    Log.i(TAG, "getBytes()=" + str);
                    write(wb);
                }
                if (intent.hasExtra("Duration")) {
                    long Duration = intent.getLongExtra("Duration", 0);
                }
                // Missing duration or progress strings are sent as "00:00".
                if (intent.hasExtra("Duration_string")) {
                    String Duration_string = intent.getStringExtra("Duration_string");
                    String Progress = intent.getStringExtra("Progress");
                    if (Duration_string == null) {
                        Duration_string = "00:00";
                    }
                    if (Progress == null) {
                        Progress = "00:00";
                    }
                    String str = "FF2A" + group_id + mathine_id;//+命令序号+数据(nn=\n)
                    int lenght = (str + end + Duration_string + Progress).getBytes().length;
                    String str_end = "" + lenght;
                    int lenght2 = str_end.getBytes().length;
                    lenght += lenght2;
                    str = str + lenght + end + Duration_string + Progress;
                    byte[] wb = str.getBytes();
                    Log.i(TAG, "getBytes()=" + str);
                    write(wb);
                }
            }
            if (action.equals("ACTION_TO_REMOTE_CONTROL_SERVER")){
                try {
                    // The remote player state arrives as JSON bytes with name, playing and
                    // ex_FlagLocal fields.
                    byte[] bytes = intent.getByteArrayExtra("SUB_PLAYER_STATE");
                    if (bytes==null){
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    String name = (String) jsonObject.get("name");
                    // A field of another type makes the cast throw, which the catch below absorbs.
                    int state = (Integer) jsonObject.get("playing");
                    int source = (Integer) jsonObject.get("ex_FlagLocal");
                    LogUtil.logd(this,TAG,"ACTION_TO_REMOTE_CONTROL_SERVER  name:"+name+",state:"+state+",source:"+source);

                    // A title is reported only when it differs from the last one, so a repeated
                    // broadcast does not resend it.
                    if (!TextUtils.isEmpty(name)&&!musicName.equals(name)){
                        musicName = name;
                        String nameHexStr = FormatUtil.encode(musicName);
                        if (name.length()>0)
                        sendCommand(getCommonBackCmd(Default.RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_VALUE, nameHexStr, calcuateDataSum(nameHexStr)));
                    }

                    // State changes are reported only for states 0 and 1, as "02" and "03", and
                    // only while a name is present.
                    if (playState!=state){
                        playState = state;
                        // playState is updated even when no frame is sent, so the play-state query
                        // still sees the new value.
                        if (name.length()>0) {
                            switch (playState) {
                                case 0:
                                    sendCommand(getCommonBackCmd(Default.RT485_CMD_REQUEST_PLAY_STATE_INFO_VALUE, "02", 2));
                                    break;
                                case 1:
                                    sendCommand(getCommonBackCmd(Default.RT485_CMD_REQUEST_PLAY_STATE_INFO_VALUE, "03", 3));
                                    break;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (action.equals(ACTION_MUTE_STATE)) {// 获取当前的mute状态
                // Stored for the 7001 status payload; defaults to false when the extra is absent.
                isMute = intent.getBooleanExtra("isMute", false);
                LogUtil.logd(this,"TAG_zero","播放状态查询："+isMute);
            }
            if (action.equals(ACTION_MUSIC_INFO_R485_7001_Info)) {// 获取播放状态，以及信号源
                // The music app's answer to the 7001 request broadcast; the status frame is sent
                // right away.
                optionFlg = intent.getIntExtra("optionFlg", 0x01);
                existFlg = intent.getStringExtra("existFlg");
                LogUtil.logd(this,"TAG_zero","optionFlg："+optionFlg+",existFlg："+existFlg);
                commond7001Return();
            }
            if (action.equals("com.cyratra.action_isOpen") && intent.hasExtra("isOpen")) {// 设备是否开
                // Only an isOpen of true changes anything: power becomes "on" and handle stops
                // ignoring commands.
                boolean isOpen = intent.getBooleanExtra("isOpen", false);
                if (isOpen) {
                    power = "on";
                }
            }
            if (action.equals("com.cyratra.music.POWER_OFF")
                    && intent.getStringExtra("power").equals("powerOff-300qgn")) {// 收到关闭mcu的广播
                McuOption.getInstance(mContext).sendMCUPowerOFF(groupID, mathine_id);
            }

        }

    };

    /**
     * Opens the device at the given path, rate and flags in native code and returns its
     * descriptor, or null on failure.
     */
    private static native FileDescriptor open(String path, int baudrate, int flags);

    /**
     * Closes the native port; stopRs485Server calls it before flagging the reader thread to stop.
     */
    public native void close();

    /**
     * Native line settings; none of them is called in this class.
     */
    public native void setDataBits(int dataBits);

    public native void setParityBits(int parityBits);

    public native void setStopBits(int stopBits);

}
