/*
 * Gathers shared values used across the module: numeric option codes, broadcast action strings,
 * extra and key names, content-provider URIs with their column names, and numeric codes for play
 * mode, playback state, source and sound effect. Several groups describe the same idea with
 * unrelated numbers, so each value should be used only with the group it belongs to.
 */
package com.cyratra.rs485.constant;

import android.net.Uri;

public class Rs485Constant {
    public final static String PAGE = "PLAY_ACTIVITY_TAG";

    public final static String CMD = "music_option";

    /**
     * These play-mode option codes do not match the paly_mode and play_mode values further down;
     * for example, random is 18 here but 1 there.
     */
    public final static int ACTION_MUSIC__OPTION_Single = 14;
    public final static int ACTION_MUSIC__OPTION_loop = 16;
    public final static int ACTION_MUSIC__OPTION_sequence = 17;
    public final static int ACTION_MUSIC__OPTION_random = 18;
    public final static int ACTION_MUSIC__OPTION_SingleReplay = 15;

    public final static int ACTION_MUSIC__OPTION_Init = 6;
    public final static int ACTION_MUSIC__OPTION_Auxon = 7;
    public final static int ACTION_MUSIC__OPTION_Auxoff = 8;
    public final static int ACTION_MUSIC__OPTION_SD = 9;
    public final static int ACTION_MUSIC__OPTION_USB = 10;

    /**
     * Stands well apart from the other option codes, which all fall between 6 and 23.
     */
    public final static int ACTION_MUSIC__OPTION_LOCAL = 11011;

    public final static int ACTION_MUSIC__OPTION_BT = 11;
    public final static int ACTION_MUSIC__OPTION_MusicName = 12;
    public final static int ACTION_MUSIC__OPTION_MusicDurationProgress = 13;

    //音效
    public final static int ACTION_MUSIC__OPTION_normal = 19;
    /**
     * The effect codes run from 19 to 23 in a different order from the EQ_MODE values further
     * down, where rock is 3 rather than 20.
     */
    public final static int ACTION_MUSIC__OPTION_rock = 20;
    public final static int ACTION_MUSIC__OPTION_pop = 21;
    public final static int ACTION_MUSIC__OPTION_jazz = 22;
    public final static int ACTION_MUSIC__OPTION_classic = 23;

    //广播
    public final static String ACTION_CLOSE_BT = "COM.CYRATRA.MUSIC.WIDGET.CLOSE_BT";
    public final static String ACTION_OPEN_AUX = "COM.CYRATRA.MUSIC.WIDGET.OPEN_AUX";
    public final static String ACTION_OPEN_BT = "COM.CYRATRA.MUSIC.WIDGET.OPEN_BT";
    /**
     * Holds exactly the same string as ACTION_OPEN_AUX, so a receiver cannot tell which of the two
     * names a sender used.
     */
    public static final String WIDGET_OPEN_AUX = "COM.CYRATRA.MUSIC.WIDGET.OPEN_AUX";
    public static final String WIDGET_CLOSE_AUX = "COM.CYRATRA.MUSIC.WIDGET.CLOSE_AUX";

    public static final String ACTION_NOTIFY_LAUNCHER_REFRESH_MUSIC = "widgetmusic_info";
    public static final String ACTION_MUTE = "action.intent.volume.485.ismute";

    public final static String EXTRA_DATA = "DATA";

    //通知HOME 信息
    public static final String ACTION_MUSIC_INTENT = "action.music.intent.option";
    public static final String ACTION_MUSIC_INFO_NUM = "ACTION.MUSIC.INFO.NUM";
    public static final String ACTION_RS485_HANDLER_CMD = "action.rs485.intent.handler";

    public final static String STATE = "state";
    public final static String INDEX = "index";
    /**
     * TITLE and MUSIC_FILE_NAME hold the same string, so they work as the same key.
     */
    public final static String TITLE = "title";

    public static final int TYPE_MUSIC_LIST = 485001;
    public final static String ID = "Music_num";

    /**
     * The numbering runs sequence 0, random 1, repeat-one 2, loop 3, which is not the order in
     * which the constants are declared.
     */
    public final static int paly_mode_loop = 3;//循环
    public final static int paly_mode_repeat_one = 2;//单曲循环
    public final static int play_mode_sequence = 0;//顺序播放
    public final static int play_mode_random = 1;//随机播放

    //数据库
    public static final String AUTHORITY = "com.aldedex.rs485.provider.SaveKeyProvider";
    public static final String QUERY_GROUP = "group";
    public static final String QUERY_MUSIC = "music";
    /**
     * Both URIs join the content scheme, the provider authority and one path segment, so the group
     * and music URIs differ only in that last segment.
     */
    public static final Uri CONTENT_QUERY_GROUP_URI = Uri.parse("content://" + AUTHORITY + "/" + QUERY_GROUP);
    public static final Uri CONTENT_QUERY_MUSIC_URI = Uri.parse("content://" + AUTHORITY + "/" + QUERY_MUSIC);
    public final static String MUSIC_ID = "id";
    public final static String MUSIC_NAME = "name";
    /**
     * The key strings do not always follow the constant names: MUSIC_PATH holds _data and
     * MUSIC_FILE_NAME holds title, so queries must go through these constants.
     */
    public final static String MUSIC_PATH = "_data";
    public final static String MUSIC_FOLDER = "floder";
    public final static String MUSIC_ALBUM_ID = "alumid";
    public final static String MUSIC_FILE_NAME = "title";
    public final static String MUSIC_ARTIST = "artist";
    public final static String MUSIC_DURATION = "duration";
    public final static String MUSIC_STATE = "music_state";
    public final static String MUSIC_TABLE_NAME = "table_name";//播放列表名称

    public final static String SCREEN_ID = "screen_id";
    public final static String SCREEN_KEY = "screen_key";
    public final static String all_groups = "00";            //所有设备组。
    /**
     * Shares the value of all_groups, so a bare 00 cannot show whether a group or a device was
     * meant without other context.
     */
    public final static String all_devices = "00";            //所有设备。

    public final static String SCENE_NAME = "scene_name";
    public static final String SCENE_VOLUME = "scene_volume";
    public static final String SCENE_PLAY_MODE = "scene_play_mode";
    /**
     * The string state codes have two digits and are numbered differently from the int MUSIC_STATE
     * codes below: pause is 02 here but 0 there, and play is 03 here but 1 there.
     */
    public static final String MUSIC_STATE_PAUSE_VALUE = "02";//未播放
    public static final String MUSIC_STATE_STOP_VALUE = "01";//停止播放
    public static final String MUSIC_STATE_PLAY_VALUE = "03";//正在播放
    public static final String DURATION_1 = "duration_1";
    public static final String DURATION_2 = "duration_2";
    public static final String DURATION_3 = "duration_3";

    public static final int MUSIC_STATE_PLAY = 1;//正在播放
    public static final int MUSIC_STATE_PAUSE = 0;//未播放
    public static final int MUSIC_STATE_STOP = 2;//停止播放

    public static final int SOURCE_LOCAL = 0;//本地播放
    public static final int SOURCE_SD = 1;  //SD卡播放模式
    public static final int SOURCE_USB = 2; //USB播放模式
    public static final int SOURCE_BT = 3;  // 蓝牙播放模式
    public static final int SOURCE_AUX = 4; //AUX播放模式
    /**
     * Lies outside the 0 to 4 range of the SOURCE values, so it can mark that no source is
     * selected without colliding with a real source.
     */
    public static final int FLG_NO_SOURCE = 99; //未选中播放源

    public static final int EQ_MODE_NORMAL = 0;//正常
    public static final int EQ_MODE_CLASSIC = 1; //古典
    public static final int EQ_MODE_JAZZ = 2; //爵士
    public static final int EQ_MODE_ROCK = 3;//摇滚
    public static final int EQ_MODE_POP = 4;//流行

    //音乐状态广播
    public static final String ACTION_TO_QUERY_POWER_STATE = "com.cyratra.music.QUERY_POWER_STAT";
    public static final String ACTION_TO_POWER_STATE_CHANGED = "com.cyratra.music.POWER_STATE_CHANGED";
    public static final String ACTION_TO_POWER_OFF = "com.cyratra.music.POWER_OFF";
    public static final String ACTION_TO_REMOTE_CONTROL_SERVER = "ACTION_TO_REMOTE_CONTROL_SERVER";

    public static final String ACTION_REQUEST_SEND_MUSIC_STATE = "com.cyratra.action.REQUEST_SEND_MUSIC_STATE";
    public static final String ACTION_REQUEST_SEND_MUSIC_TITLE = "com.cyratra.action.REQUEST_SEND_MUSIC_TITLE";
    public static final String ACTION_REQUEST_SEND_MUSIC_SOURCE = "com.cyratra.action.REQUEST_SEND_MUSIC_SOURCE";

    public static final String EXTRA_MUTE = "isMute";               //广播发出的传递参数
    public static final String EXTRA_PLAYER_STATE_JSON = "SUB_PLAYER_STATE";    // 最新动作封装

}
