/*
 * Shared constants for the knob component: version and log tag, debug switches, bundle keys, the
 * numeric event, direction, key and mode codes, and the broadcast action strings. Utils copies
 * DEBUG into its own flag when the class loads.
 */
package com.cyratra.knob.utils;

public class Constant {

    public static final String VERSION = "1.0.0";

    public static final String TAG = "SNT-KNOB";

    /**
     * DEMO is a boxed Boolean while DEBUG is a primitive. Unboxing DEMO in a condition works
     * because it is initialised to false.
     */
    public static final Boolean DEMO = false;

    public static final boolean DEBUG = true;

    public static final String SOCKET = "snt_knob";

    public static final String KEY_CMD = "command";

    public static final String KEY_RECEIVE = "receive";

    public static final String KEY_RECEIVE_SIZE = "receive_size";

    public static final String KEY_RECEIVE_TIME = "receive_time";

    public static final String KEY_RECEIVE_BYTES = "receive_bytes";

    public static final String KEY_RECEIVE_PARCEL = "receive_parcel";

    /**
     * Event codes 0 to 4 are the values of KnobInfoData's event field. The direction, key-state,
     * key and mode groups below each reuse small values, so a code means something only together
     * with its event.
     */
    public static final int KNOB_EVENT_KNOB = 0;
    public static final int KNOB_EVENT_KEY = 1;
    public static final int KNOB_EVENT_LED = 2;
    public static final int KNOB_EVENT_MODE = 3;
    public static final int KNOB_EVENT_ENABLE = 4;

    public static final int KNOB_EVENT_KNOB_CLOCKWISE = 0;
    public static final int KNOB_EVENT_KNOB_COUNT_CLOCKWISE = 1;

    public static final int KNOB_EVENT_KEY_RELEASE = 0;
    public static final int KNOB_EVENT_KEY_PRESSED = 1;

    /**
     * Key identifiers start at 1, so 0 never names a key, while the press state uses 0 and 1 on
     * its own.
     */
    public static final int KNOB_EVENT_KEY_OK = 1;
    public static final int KNOB_EVENT_KEY_UP = 2;
    public static final int KNOB_EVENT_KEY_DOWN = 3;
    public static final int KNOB_EVENT_KEY_LEFT = 4;
    public static final int KNOB_EVENT_KEY_RIGHT = 5;

    public static final int KNOB_EVENT_MODE_MUSIC = 0;
    public static final int KNOB_EVENT_MODE_AUX = 1;
    public static final int KNOB_EVENT_MODE_BT = 2;
    public static final int KNOB_EVENT_MODE_USB = 3;

    /**
     * Android matches actions case-sensitively, so these strings and the lowercase YZ_OPEN_MUSIC
     * must match their senders and receivers exactly.
     */
    public static final String KNOB_CHANGED = "jalrenex.knob.broadcast.KNOB_CHANGED";
    public static final String KEY_CHANGED = "jalrenex.knob.broadcast.KEY_CHANGED";
    public static final String LED_CHANGED = "jalrenex.knob.broadcast.LED_CHANGED";
    public static final String MODE_CHANGED = "jalrenex.knob.broadcast.MODE_CHANGED";
    public static final String ENABLE_CHANGED = "jalrenex.knob.broadcast.ENABLE_CHANGED";


    public static final String YZ_MUSIC_PLAY_PAUSE = "COM.CYRATRA.MUSIC.WIDGET.PLAY.PAUSE";
    //退出蓝牙和AUX
    public static final String YZ_CLOSE_AUX_AND_BT = "COM.CYRATRA.MUSIC.WIDGET.CLOSE_AUX_AND_BT";
    //打开蓝牙
    public static final String YZ_OPEN_BT = "COM.CYRATRA.MUSIC.WIDGET.OPEN_BT";
    //打开AUX
    public static final String YZ_OPEN_AUX = "COM.CYRATRA.MUSIC.WIDGET.OPEN_AUX";
    //打开本地音乐
    public static final String YZ_OPEN_MUSIC = "com.cyratra.music.action.INTENT_PLAY_LOCAL";
    //下一曲
    public static final String YZ_MUSIC_NEXT = "COM.CYRATRA.MUSIC.WIDGET.NEXT";
    //上一曲
    public static final String YZ_MUSIC_PREV = "COM.CYRATRA.MUSIC.WIDGET.PRE";
}
