/*
 * Builds a fixed table of command settings as a list of Android ContentValues rows. Each row holds
 * a key string, a four-character command code and a description. The static fields hold the key
 * and code strings as KEY/VALUE pairs. The constructor pairs them up through CreateKeyValue and
 * reads each description from the app's string resources through the Context it is given, so
 * descriptions follow the locale active when the Default is constructed. Callers get the rows from
 * getCmdMap, which returns the very list the constructor filled, and setCmdMap can replace that
 * list.
 */
package com.cyratra.rs485settings;

import android.content.ContentValues;
import android.content.Context;

import com.cyratra.newrs485settings.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The static fields are shared by every instance. Each constructor call re-reads every string
 * resource and builds a fresh, independent list of rows.
 */
public class Default {

    /**
     * Each command is a KEY/VALUE/REMARKS triple: the KEY string goes into settings_key and the
     * VALUE into settings_value. The row's settings_remarks comes from an R.string resource,
     * mostly named like the REMARKS field, rather than from the REMARKS field itself.
     */
    public static String RT485_CMD_CHANGE_BT = "RT485_CMD_CHANGE_BT_KEY";
    /**
     * Public VALUE fields can be read directly by other classes. Private ones, such as
     * RT485_CMD_POWER_SHUTDOWN1_VALUE, reach other code only as the settings_value of a cmdMap
     * row.
     */
    public static String RT485_CMD_CHANGE_BT_VALUE = "0A01";
    private static String RT485_CMD_CHANGE_BT_REMARKS = "修改蓝牙信息";

    /**
     * None of these key or value fields is final, so reassigning one before a Default is
     * constructed changes the row that constructor builds. Rows that were already built keep the
     * old string.
     */
    public static String RT485_CMD_POWER_ON_KEY = "RT485_CMD_POWER_ON_KEY";
    public static String RT485_CMD_POWER_ON_VALUE = "10F0";
    private static String RT485_CMD_POWER_ON_REMARKS = "开机";

    public static String RT485_CMD_POWER_SHUTDOWN_KEY = "RT485_CMD_POWER_SHUTDOWN_KEY";
    public static String RT485_CMD_POWER_SHUTDOWN_VALUE = "100F";
    private static String RT485_CMD_POWER_SHUTDOWN_REMARKS = "关机";

    public static String RT485_CMD_POWER_SHUTDOWN1_KEY = "RT485_CMD_POWER_SHUTDOWN1_KEY";
    private static String RT485_CMD_POWER_SHUTDOWN1_VALUE = "101F";
    private static String RT485_CMD_POWER_SHUTDOWN1_REMARKS = "屏保关机";

    public static String RT485_CMD_POWER_ON1_KEY = "RT485_CMD_POWER_ON1_KEY";
    private static String RT485_CMD_POWER_ON1_VALUE = "10F1";
    private static String RT485_CMD_POWER_ON1_REMARKS = "屏保开机";

    public static String RT485_CMD_AUDIO_01_KEY = "RT485_CMD_AUDIO_01_KEY";
    public static String RT485_CMD_AUDIO_01_VALUE = "6001";
    private static String RT485_CMD_AUDIO_01_REMARKS = "声音级";

    public static String RT485_CMD_AUDIO_UP_KEY = "RT485_CMD_AUDIO_UP_KEY";
    public static String RT485_CMD_AUDIO_UP_VALUE = "60F0";
    private static String RT485_CMD_AUDIO_UP_REMARKS = "声音UP";

    public static String RT485_CMD_AUDIO_DOWN_KEY = "RT485_CMD_AUDIO_DOWN_KEY";
    public static String RT485_CMD_AUDIO_DOWN_VALUE = "600F";
    private static String RT485_CMD_AUDIO_DOWN_REMARKS = "声音DOWN";

    public static String RT485_CMD_AUDIO_MUTE_KEY = "RT485_CMD_AUDIO_MUTE_KEY";
    public static String RT485_CMD_AUDIO_MUTE_VALUE = "6000";
    private static String RT485_CMD_AUDIO_MUTE_REMARKS = "声音MUTE";

    public static String RT485_CMD_AUDIO_CANCEL_MUTE_KEY = "RT485_CMD_AUDIO_CANCEL_MUTE_KEY";
    public static String RT485_CMD_AUDIO_CANCEL_MUTE_VALUE = "60FA";
    private static String RT485_CMD_AUDIO_CANCEL_MUTE_REMARKS = "解除MUTE";

    /**
     * Though declared with the audio commands, this entry is added near the end of the list, after
     * the page-music row; list position follows the order of the add calls, not the order of
     * declaration.
     */
    public static String RT485_CMD_AUDIO_QUERY_MUTE_STATE_KEY = "RT485_CMD_AUDIO_QUERY_MUTE_STATE_KEY";
    public static String RT485_CMD_AUDIO_QUERY_MUTE_STATE_VALUE = "8004";
    private static String RT485_CMD_AUDIO_QUERY_MUTE_STATE_REMARKS = "查询静音状态";

    //数字键
    public static String RT485_CMD_KEYCODE_0_KEY = "RT485_CMD_KEYCODE_0_KEY";
    /**
     * Digit codes run from 50D0 to 50D9, so the last character of each code equals its digit, e.g.
     * key 7 maps to 50D7. The constructor adds them in ascending digit order.
     */
    private static String RT485_CMD_KEYCODE_0_VALUE = "50D0";
    private static String RT485_CMD_KEYCODE_0_REMARKS = "数字键 0";

    public static String RT485_CMD_KEYCODE_1_KEY = "RT485_CMD_KEYCODE_1_KEY";
    private static String RT485_CMD_KEYCODE_1_VALUE = "50D1";
    private static String RT485_CMD_KEYCODE_1_REMARKS = "数字键 1";

    public static String RT485_CMD_KEYCODE_2_KEY = "RT485_CMD_KEYCODE_2_KEY";
    private static String RT485_CMD_KEYCODE_2_VALUE = "50D2";
    private static String RT485_CMD_KEYCODE_2_REMARKS = "数字键 2";

    public static String RT485_CMD_KEYCODE_3_KEY = "RT485_CMD_KEYCODE_3_KEY";
    private static String RT485_CMD_KEYCODE_3_VALUE = "50D3";
    private static String RT485_CMD_KEYCODE_3_REMARKS = "数字键 3";

    public static String RT485_CMD_KEYCODE_4_KEY = "RT485_CMD_KEYCODE_4_KEY";
    private static String RT485_CMD_KEYCODE_4_VALUE = "50D4";
    private static String RT485_CMD_KEYCODE_4_REMARKS = "数字键 4";

    public static String RT485_CMD_KEYCODE_5_KEY = "RT485_CMD_KEYCODE_5_KEY";
    private static String RT485_CMD_KEYCODE_5_VALUE = "50D5";
    private static String RT485_CMD_KEYCODE_5_REMARKS = "数字键 5";

    public static String RT485_CMD_KEYCODE_6_KEY = "RT485_CMD_KEYCODE_6_KEY";
    private static String RT485_CMD_KEYCODE_6_VALUE = "50D6";
    private static String RT485_CMD_KEYCODE_6_REMARKS = "数字键 6";

    public static String RT485_CMD_KEYCODE_7_KEY = "RT485_CMD_KEYCODE_7_KEY";
    private static String RT485_CMD_KEYCODE_7_VALUE = "50D7";
    private static String RT485_CMD_KEYCODE_7_REMARKS = "数字键 7";

    public static String RT485_CMD_KEYCODE_8_KEY = "RT485_CMD_KEYCODE_8_KEY";
    private static String RT485_CMD_KEYCODE_8_VALUE = "50D8";
    private static String RT485_CMD_KEYCODE_8_REMARKS = "数字键 8";

    public static String RT485_CMD_KEYCODE_9_KEY = "RT485_CMD_KEYCODE_9_KEY";
    private static String RT485_CMD_KEYCODE_9_VALUE = "50D9";
    private static String RT485_CMD_KEYCODE_9_REMARKS = "数字键 9";


    /**
     * Several paired commands use the same two characters in swapped positions: 50A0/500A here,
     * 500B/50B0, 50C0/500C, 50E0/500E, 10F0/100F and 60F0/600F. A transposed edit therefore
     * silently turns one command into its partner.
     */
    public static String RT485_CMD_KEYCODE_PLAY_KEY = "RT485_CMD_KEYCODE_PLAY_KEY";
    public static String RT485_CMD_KEYCODE_PLAY_VALUE = "50A0";
    private static String RT485_CMD_KEYCODE_PLAY_REMARKS = "播放";

    public static String RT485_CMD_KEYCODE_PAUSE_KEY = "RT485_CMD_KEYCODE_PAUSE_KEY";
    public static String RT485_CMD_KEYCODE_PAUSE_VALUE = "500A";
    private static String RT485_CMD_KEYCODE_PAUSE_REMARKS = "暂停";

    public static String RT485_CMD_KEYCODE_PRE_KEY = "RT485_CMD_KEYCODE_PRE_KEY";
    public static String RT485_CMD_KEYCODE_PRE_VALUE = "500B";
    private static String RT485_CMD_KEYCODE_PRE_REMARKS = "上一曲";

    public static String RT485_CMD_KEYCODE_NEXT_KEY = "RT485_CMD_KEYCODE_NEXT_KEY";
    public static String RT485_CMD_KEYCODE_NEXT_VALUE = "50B0";
    private static String RT485_CMD_KEYCODE_NEXT_REMARKS = "下一曲";

    public static String RT485_CMD_KEYCODE_EXIT_MUSIC_KEY = "RT485_CMD_KEYCODE_EXIT_MUSIC_KEY";
    private static String RT485_CMD_KEYCODE_EXIT_MUSIC_VALUE = "50FF";
    private static String RT485_CMD_KEYCODE_EXIT_MUSIC_REMARKS = "退出音乐播放器";


    public static String RT485_CMD_KEYCODE_UP_KEY = "RT485_CMD_KEYCODE_UP_KEY";
    private static String RT485_CMD_KEYCODE_UP_VALUE = "50C0";
    private static String RT485_CMD_KEYCODE_UP_REMARKS = "光标UP";

    public static String RT485_CMD_KEYCODE_DOWN_KEY = "RT485_CMD_KEYCODE_DOWN_KEY";
    private static String RT485_CMD_KEYCODE_DOWN_VALUE = "500C";
    private static String RT485_CMD_KEYCODE_DOWN_REMARKS = "光标DOWN";

    public static String RT485_CMD_KEYCODE_LEFT_KEY = "RT485_CMD_KEYCODE_LEFT_KEY";
    private static String RT485_CMD_KEYCODE_LEFT_VALUE = "50E0";
    private static String RT485_CMD_KEYCODE_LEFT_REMARKS = "光标LEFT";

    public static String RT485_CMD_KEYCODE_RIGHT_KEY = "RT485_CMD_KEYCODE_RIGHT_KEY";
    private static String RT485_CMD_KEYCODE_RIGHT_VALUE = "500E";
    private static String RT485_CMD_KEYCODE_RIGHT_REMARKS = "光标RIGHT";

    public static String RT485_CMD_KEYCODE_BACK_KEY = "RT485_CMD_KEYCODE_BACK_KEY";
    private static String RT485_CMD_KEYCODE_BACK_VALUE = "5004";
    private static String RT485_CMD_KEYCODE_BACK_REMARKS = "BACK键";

    public static String RT485_CMD_KEYCODE_MENU_KEY = "RT485_CMD_KEYCODE_MENU_KEY";
    private static String RT485_CMD_KEYCODE_MENU_VALUE = "5082";
    private static String RT485_CMD_KEYCODE_MENU_REMARKS = "MENU键";

    public static String RT485_CMD_KEYCODE_OK_KEY = "RT485_CMD_KEYCODE_OK_KEY";
    private static String RT485_CMD_KEYCODE_OK_VALUE = "5083";
    private static String RT485_CMD_KEYCODE_OK_REMARKS = "确认键";

    public static String RT485_CMD_KEYCODE_HOME_KEY = "RT485_CMD_KEYCODE_HOME_KEY";
    private static String RT485_CMD_KEYCODE_HOME_VALUE = "5084";
    private static String RT485_CMD_KEYCODE_HOME_REMARKS = "HOME键";


    public static String RT485_CMD_OPEN_RADIO_KEY = "RT485_CMD_OPEN_RADIO_KEY";
    private static String RT485_CMD_OPEN_RADIO_VALUE = "2016";
    private static String RT485_CMD_OPEN_RADIO_REMARKS = "打开收音机";


    /**
     * The MUSCI spelling is also inside the key string, so stored rows carry
     * RT485_CMD_OPEN_MUSCI_KEY spelled this way and lookups must use it unchanged.
     */
    public static String RT485_CMD_OPEN_MUSCI_KEY = "RT485_CMD_OPEN_MUSCI_KEY";
    public static String RT485_CMD_OPEN_MUSCI_VALUE = "2012";
    private static String RT485_CMD_OPEN_MUSCI_REMARKS = "打开音乐播放器";

    public static String RT485_CMD_OPEN_SETTINGS_KEY = "RT485_CMD_OPEN_SETTINGS_KEY";
    private static String RT485_CMD_OPEN_SETTINGS_VALUE = "2021";
    private static String RT485_CMD_OPEN_SETTINGS_REMARKS = "打开设置";

    public static String RT485_CMD_OPEN_VIDEO_KEY = "RT485_CMD_OPEN_VIDEO_KEY";
    private static String RT485_CMD_OPEN_VIDEO_VALUE = "2022";
    private static String RT485_CMD_OPEN_VIDEO_REMARKS = "打开视频";


    public static String RT485_CMD_CLOSE_BT_KEY = "RT485_CMD_OPEN_RECORD_KEY";
    private static String RT485_CMD_CLOSE_BT_VALUE = "2017";
    private static String RT485_CMD_CLOSE_BT_REMARKS = "关闭蓝牙";

    public static String RT485_CMD_OPEN_CALENDAR_KEY = "RT485_CMD_OPEN_CALENDAR_KEY";
    private static String RT485_CMD_OPEN_CALENDAR_VALUE = "2019";
    private static String RT485_CMD_OPEN_CALENDAR_REMARKS = "打开日历";

    public static String RT485_CMD_OPEN_FILE_EXPLORER_KEY = "RT485_CMD_OPEN_FILE_EXPLORER_KEY";
    private static String RT485_CMD_OPEN_FILE_EXPLORER_VALUE = "2020";
    private static String RT485_CMD_OPEN_FILE_EXPLORER_REMARKS = "打开文件浏览器";


    public static String RT485_CMD_KEYCODE_SRC_AUX1_KEY = "RT485_CMD_KEYCODE_SRC_AUX1_KEY";
    public static String RT485_CMD_KEYCODE_SRC_AUX1_VALUE = "2030";
    private static String RT485_CMD_KEYCODE_SRC_AUX1_REMARKS = "外部音源AUX1";

    public static String RT485_CMD_KEYCODE_CLOSE_AUX1_KEY = "RT485_CMD_KEYCODE_CLOSE_AUX1_KEY";
    public static String RT485_CMD_KEYCODE_CLOSE_AUX1_VALUE = "2032";
    private static String RT485_CMD_KEYCODE_CLOSE_AUX1_REMARKS = "关闭AUX1";

    /**
     * AUX1 and AUX2 share the code 2030, but the constructor adds a row only for AUX1. Within
     * cmdMap every settings_value is therefore distinct, and a lookup by code finds at most one
     * row. Adding an AUX2 row would make a lookup of 2030 match two rows.
     */
    public static String RT485_CMD_KEYCODE_SRC_AUX2_KEY = "RT485_CMD_KEYCODE_SRC_AUX2_KEY";
    private static String RT485_CMD_KEYCODE_SRC_AUX2_VALUE = "2030";
    private static String RT485_CMD_KEYCODE_SRC_AUX2_REMARKS = "外部音源AUX2";

    /**
     * The LOCAL, SD, USB and BT source rows sit right after AUX OFF and TV ON at the head of
     * cmdMap, at indices 2 to 5.
     */
    public static String RT485_CMD_KEYCODE_SRC_LOCAL_KEY = "RT485_CMD_KEYCODE_SRC_LOCAL_KEY";
    public static String RT485_CMD_KEYCODE_SRC_LOCAL_VALUE = "2018";
    private static String RT485_CMD_KEYCODE_SRC_LOCAL_REMARKS = "播放本地音乐";

    public static String RT485_CMD_KEYCODE_SRC_SD_KEY = "RT485_CMD_KEYCODE_SRC_SD_KEY";
    public static String RT485_CMD_KEYCODE_SRC_SD_VALUE = "2013";
    private static String RT485_CMD_KEYCODE_SRC_SD_REMARKS = "播放SD卡";

    public static String RT485_CMD_KEYCODE_SRC_USB_KEY = "RT485_CMD_KEYCODE_SRC_USB_KEY";
    public static String RT485_CMD_KEYCODE_SRC_USB_VALUE = "2014";
    private static String RT485_CMD_KEYCODE_SRC_USB_REMARKS = "播放U盘";

    public static String RT485_CMD_KEYCODE_SRC_BT_KEY = "RT485_CMD_KEYCODE_SRC_BT_KEY";
    public static String RT485_CMD_KEYCODE_SRC_BT_VALUE = "2015";
    private static String RT485_CMD_KEYCODE_SRC_BT_REMARKS = "播放Bluetooth";

    public static String RT485_CMD_KEYCODE_volume_KEY = "RT485_CMD_KEYCODE_volume_KEY";
    public static String RT485_CMD_KEYCODE_volume_VALUE = "8005";
    /**
     * Unlike the other REMARKS fields this one is public, but the row still takes its text from
     * R.string.RT485_CMD_KEYCODE_volume_REMARKS, not from this field.
     */
    public static String RT485_CMD_KEYCODE_volume_REMARKS = "获取当前音量值";

    public static String RT485_CMD_KEYCODE_musicName_KEY = "RT485_CMD_KEYCODE_musicName_KEY";
    /**
     * The musicName and musicProgress codes, 7007 and 7008, are private. Other classes get them
     * only from the two rows added right after the volume row.
     */
    private static String RT485_CMD_KEYCODE_musicName_VALUE = "7007";
    private static String RT485_CMD_KEYCODE_musicName_REMARKS = "获取正在播放的歌曲名";

    public static String RT485_CMD_KEYCODE_musicProgress_KEY = "RT485_CMD_KEYCODE_musicProgress_KEY";
    private static String RT485_CMD_KEYCODE_musicProgress_VALUE = "7008";
    private static String RT485_CMD_KEYCODE_musicProgress_REMARKS = "获取获取当前播放歌曲的进度和时长";

    /**
     * The play-mode codes 5030 to 5034 and the next five entries, 5035 to 5039, are consecutive.
     * The constructor adds each group of five in the same ascending order.
     */
    public static String RT485_CMD_KEYCODE_sigle_KEY = "RT485_CMD_KEYCODE_sigle_KEY";
    private static String RT485_CMD_KEYCODE_sigle_VALUE = "5030";
    private static String RT485_CMD_KEYCODE_sigle_REMARKS = "单曲播放";

    public static String RT485_CMD_KEYCODE_sigleReplay_KEY = "RT485_CMD_KEYCODE_sigleReplay_KEY";
    private static String RT485_CMD_KEYCODE_sigleReplay_VALUE = "5031";
    private static String RT485_CMD_KEYCODE_sigleReplay_REMARKS = "单曲循环";

    public static String RT485_CMD_KEYCODE_loop_KEY = "RT485_CMD_KEYCODE_loop_KEY";
    private static String RT485_CMD_KEYCODE_loop_VALUE = "5032";
    private static String RT485_CMD_KEYCODE_loop_REMARKS = "循环播放";

    public static String RT485_CMD_KEYCODE_sequence_KEY = "RT485_CMD_KEYCODE_sequence_KEY";
    private static String RT485_CMD_KEYCODE_sequence_VALUE = "5033";
    private static String RT485_CMD_KEYCODE_sequence_REMARKS = "顺序播放";

    public static String RT485_CMD_KEYCODE_random_KEY = "RT485_CMD_KEYCODE_random_KEY";
    private static String RT485_CMD_KEYCODE_random_VALUE = "5034";
    private static String RT485_CMD_KEYCODE_random_REMARKS = "随机播放";

    public static String RT485_CMD_KEYCODE_normal_KEY = "RT485_CMD_KEYCODE_normal_KEY";
    private static String RT485_CMD_KEYCODE_normal_VALUE = "5035";
    private static String RT485_CMD_KEYCODE_normal_REMARKS = "自然";

    public static String RT485_CMD_KEYCODE_pop_KEY = "RT485_CMD_KEYCODE_pop_KEY";
    private static String RT485_CMD_KEYCODE_pop_VALUE = "5036";
    private static String RT485_CMD_KEYCODE_pop_REMARKS = "流行";

    public static String RT485_CMD_KEYCODE_classic_KEY = "RT485_CMD_KEYCODE_classic_KEY";
    private static String RT485_CMD_KEYCODE_classic_VALUE = "5037";
    private static String RT485_CMD_KEYCODE_classic_REMARKS = "古典";

    public static String RT485_CMD_KEYCODE_jazz_KEY = "RT485_CMD_KEYCODE_jazz_KEY";
    private static String RT485_CMD_KEYCODE_jazz_VALUE = "5038";
    private static String RT485_CMD_KEYCODE_jazz_REMARKS = "爵士";

    public static String RT485_CMD_KEYCODE_rock_KEY = "RT485_CMD_KEYCODE_rock_KEY";
    private static String RT485_CMD_KEYCODE_rock_VALUE = "5039";
    private static String RT485_CMD_KEYCODE_rock_REMARKS = "摇滚";

    /**
     * AUX OFF (3003) is the very first row of cmdMap, at index 0, and TV ON (3004) follows at
     * index 1.
     */
    public static String RT485_CMD_KEYCODE_SRC_AUXOFF_KEY = "RT485_CMD_KEYCODE_SRC_AUXOFF_KEY";
    private static String RT485_CMD_KEYCODE_SRC_AUXOFF_VALUE = "3003";
    private static String RT485_CMD_KEYCODE_SRC_AUXOFF_REMARKS = "AUX OFF";


    public static String RT485_CMD_KEYCODE_SRC_TVON_KEY = "RT485_CMD_KEYCODE_SRC_TVON_KEY";
    private static String RT485_CMD_KEYCODE_SRC_TVON_VALUE = "3004";
    private static String RT485_CMD_KEYCODE_SRC_TVON_REMARKS = "TV ON";

    /**
     * MUSIC_LIST (7002) and the 7001 entry are added back to back, just ahead of the music-id play
     * row (9001).
     */
    public static String RT485_CMD_KEYCODE_MUSIC_LIST_KEY = "RT485_CMD_KEYCODE_MUSIC_LIST_KEY";
    public static String RT485_CMD_KEYCODE_MUSIC_LIST_VALUE = "7002";
    private static String RT485_CMD_KEYCODE_MUSIC_LIST_REMARKS = "打开音乐列表";

    /**
     * The key written to settings_key is the string held here, RT485_CMD_KEYCODE_MUSIC_7001_KEY,
     * which differs from the field name. Code matching rows must compare against this field, not a
     * string built from its name.
     */
    public static String RT485_CMD_KEYCODE_7001_KEY = "RT485_CMD_KEYCODE_MUSIC_7001_KEY";
    public static String RT485_CMD_KEYCODE_7001_VALUE = "7001";
    private static String RT485_CMD_KEYCODE_7001_REMARKS = "返回设备状态";

    public static String RT485_CMD_KEYCODE_MUSICID_PLAY_KEY = "RT485_CMD_KEYCODE_MUSICID_PLAY_KEY";
    public static String RT485_CMD_KEYCODE_MUSICID_PLAY_VALUE = "9001";
    private static String RT485_CMD_KEYCODE_MUSICID_PLAY_REMARKS = "音乐Id播放音乐";


    /**
     * The stored key for this row is RT485_CMD_KEYCODE_DISCOVER_DEVICE_KEY, the string held here,
     * not the field name. Matching must go through this field.
     */
    public static String RT485_CMD_SEARCH_DEVICE_KEY = "RT485_CMD_KEYCODE_DISCOVER_DEVICE_KEY";
    public static String RT485_CMD_SEARCH_DEVICE_VALUE = "10E1";
    private static String RT485_CMD_SEARCH_DEVICE_REMARKS = "搜索设备";

    /**
     * This key is paired with the EIGHT_MUSIC value and remarks, so the row built from them
     * carries key RT485_CMD_REQUEST_PAGE_MUSIC_KEY with code 8018.
     */
    public static String RT485_CMD_REQUEST_PAGE_MUSIC_KEY = "RT485_CMD_REQUEST_PAGE_MUSIC_KEY";
    public static String RT485_CMD_REQUEST_EIGHT_MUSIC_VALUE = "8018";
    private static String RT485_CMD_REQUEST_EIGHT_MUSIC_REMARKS = "获取一组歌曲";

    public static String RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_KEY = "RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_KEY";
    public static String RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_VALUE = "8001";
    private static String RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_REMARKS = "获取正在播放歌曲名";

    public static String RT485_CMD_REQUEST_PLAY_STATE_KEY = "RT485_CMD_REQUEST_PLAY_STATE_KEY";
    /**
     * The value field here carries an extra _INFO in its name; the row pairs it with
     * RT485_CMD_REQUEST_PLAY_STATE_KEY and code 8003.
     */
    public static String RT485_CMD_REQUEST_PLAY_STATE_INFO_VALUE = "8003";
    private static String RT485_CMD_REQUEST_PLAY_STATE_REMARKS = "获取播放状态";

    /**
     * The key strings for the music-source, change-id, get-id and get-eq entries leave out the
     * REQUEST_ part of their field names, e.g. RT485_CMD_MUSIC_SOURCE_KEY. Stored rows hold those
     * shorter strings.
     */
    public static String RT485_CMD_REQUEST_MUSIC_SOURCE_KEY = "RT485_CMD_MUSIC_SOURCE_KEY";
    public static String RT485_CMD_REQUEST_MUSIC_SOURCE_VALUE = "8008";
    private static String RT485_CMD_REQUEST_MUSIC_SOURCE_REMARKS = "获取当前音源";


    public static String RT485_CMD_REQUEST_CHANGE_ID_KEY = "RT485_CMD_CHANGE_ID_KEY";
    public static String RT485_CMD_REQUEST_CHANGE_ID_VALUE = "F005";
    private static String RT485_CMD_REQUEST_CHANGE_ID_REMARKS = "修改485ID";

    public static String RT485_CMD_REQUEST_GET_ID_KEY = "RT485_CMD_GET_ID_KEY";
    public static String RT485_CMD_REQUEST_GET_ID_VALUE = "E5F5";
    private static String RT485_CMD_REQUEST_GET_ID_REMARKS = "获取485ID";

    public static String RT485_CMD_REQUEST_GET_EQ_KEY = "RT485_CMD_GET_EQ_KEY";
    public static String RT485_CMD_REQUEST_GET_EQ_VALUE = "8007";
    private static String RT485_CMD_REQUEST_GET_EQ_REMARKS = "获取EQ模式";


    /**
     * Unlike the rest, the CLIENT_WARN pairs are final and have no REMARKS. The constructor adds
     * none of them to cmdMap, so they appear in no settings row.
     */
    public static final String RT485_CMD_CLIENT_WARN_1 = "RT485_CMD_CLIENT_WARN_1";
    public static final String RT485_CMD_CLIENT_WARN_1_VALUE = "1001";

    public static final String RT485_CMD_CLIENT_WARN_2 = "RT485_CMD_CLIENT_WARN_2";
    public static final String RT485_CMD_CLIENT_WARN_2_VALUE = "1002";

    public static final String RT485_CMD_CLIENT_WARN_3 = "RT485_CMD_CLIENT_WARN_3";
    public static final String RT485_CMD_CLIENT_WARN_3_VALUE = "1003";

    public static final String RT485_CMD_CLIENT_WARN_4 = "RT485_CMD_CLIENT_WARN_4";
    public static final String RT485_CMD_CLIENT_WARN_4_VALUE = "1004";

    public static final String RT485_CMD_CLIENT_WARN_5 = "RT485_CMD_CLIENT_WARN_5";
    public static final String RT485_CMD_CLIENT_WARN_5_VALUE = "1005";

    /**
     * Holds the Context passed to the constructor. Because the field is kept, a Default keeps that
     * Context reachable for as long as the Default itself is reachable.
     */
    Context context;


    /**
     * Rows in the order they were added. The constructor fills it once, and getCmdMap hands out
     * this same list object.
     */
    private List<ContentValues> cmdMap ;

    /**
     * Builds all 73 rows in a fixed order, starting with the source rows and ending with the
     * bluetooth-change row. A missing string resource makes getString throw
     * Resources.NotFoundException, and no Default is produced. A null context fails with
     * NullPointerException on the first lookup.
     */
    public Default(Context context) {
        // The list has to exist before any add call below. It is created before the context is
        // stored and before any resource is read.
        cmdMap = new ArrayList<ContentValues>();
        this.context=context;

        // Each lookup uses the constructor parameter context rather than the field. Both refer to
        // the same object here.
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_SRC_AUXOFF_KEY, RT485_CMD_KEYCODE_SRC_AUXOFF_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_SRC_AUXOFF_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_SRC_TVON_KEY, RT485_CMD_KEYCODE_SRC_TVON_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_SRC_TVON_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_SRC_LOCAL_KEY, RT485_CMD_KEYCODE_SRC_LOCAL_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_SRC_LOCAL_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_SRC_SD_KEY, RT485_CMD_KEYCODE_SRC_SD_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_SRC_SD_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_SRC_USB_KEY, RT485_CMD_KEYCODE_SRC_USB_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_SRC_USB_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_SRC_BT_KEY, RT485_CMD_KEYCODE_SRC_BT_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_SRC_BT_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_volume_KEY, RT485_CMD_KEYCODE_volume_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_volume_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_musicName_KEY, RT485_CMD_KEYCODE_musicName_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_musicName_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_musicProgress_KEY, RT485_CMD_KEYCODE_musicProgress_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_musicProgress_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_sigle_KEY, RT485_CMD_KEYCODE_sigle_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_sigle_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_sigleReplay_KEY, RT485_CMD_KEYCODE_sigleReplay_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_sigleReplay_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_loop_KEY, RT485_CMD_KEYCODE_loop_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_loop_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_sequence_KEY, RT485_CMD_KEYCODE_sequence_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_sequence_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_random_KEY, RT485_CMD_KEYCODE_random_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_random_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_normal_KEY, RT485_CMD_KEYCODE_normal_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_normal_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_pop_KEY, RT485_CMD_KEYCODE_pop_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_pop_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_classic_KEY, RT485_CMD_KEYCODE_classic_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_classic_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_jazz_KEY, RT485_CMD_KEYCODE_jazz_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_jazz_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_rock_KEY, RT485_CMD_KEYCODE_rock_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_rock_REMARKS)));



        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_MUSIC_LIST_KEY, RT485_CMD_KEYCODE_MUSIC_LIST_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_MUSIC_LIST_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_7001_KEY, RT485_CMD_KEYCODE_7001_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_7001_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_MUSICID_PLAY_KEY, RT485_CMD_KEYCODE_MUSICID_PLAY_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_MUSICID_PLAY_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_POWER_ON1_KEY, RT485_CMD_POWER_ON1_VALUE, context.getString(R.string.RT485_CMD_POWER_ON1_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_POWER_SHUTDOWN1_KEY, RT485_CMD_POWER_SHUTDOWN1_VALUE, context.getString(R.string.RT485_CMD_POWER_SHUTDOWN1_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_POWER_ON_KEY, RT485_CMD_POWER_ON_VALUE, context.getString(R.string.RT485_CMD_POWER_ON_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_POWER_SHUTDOWN_KEY, RT485_CMD_POWER_SHUTDOWN_VALUE, context.getString(R.string.RT485_CMD_POWER_SHUTDOWN_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_OPEN_RADIO_KEY, RT485_CMD_OPEN_RADIO_VALUE, context.getString(R.string.RT485_CMD_OPEN_RADIO_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_OPEN_MUSCI_KEY, RT485_CMD_OPEN_MUSCI_VALUE, context.getString(R.string.RT485_CMD_OPEN_MUSCI_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_CLOSE_BT_KEY, RT485_CMD_CLOSE_BT_VALUE, context.getString(R.string.RT485_CMD_OPEN_RECORD_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_OPEN_SETTINGS_KEY, RT485_CMD_OPEN_SETTINGS_VALUE, context.getString(R.string.RT485_CMD_OPEN_SETTINGS_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_OPEN_VIDEO_KEY, RT485_CMD_OPEN_VIDEO_VALUE, context.getString(R.string.RT485_CMD_OPEN_VIDEO_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_OPEN_FILE_EXPLORER_KEY, RT485_CMD_OPEN_FILE_EXPLORER_VALUE, context.getString(R.string.RT485_CMD_OPEN_FILE_EXPLORER_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_OPEN_CALENDAR_KEY, RT485_CMD_OPEN_CALENDAR_VALUE, context.getString(R.string.RT485_CMD_OPEN_CALENDAR_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_SRC_AUX1_KEY, RT485_CMD_KEYCODE_SRC_AUX1_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_SRC_AUX1_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_CLOSE_AUX1_KEY, RT485_CMD_KEYCODE_CLOSE_AUX1_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_CLOSE_AUX1_REMARKS)));


        // The ten digit rows follow the two AUX1 rows and take indices 35 to 44.
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_0_KEY, RT485_CMD_KEYCODE_0_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_0_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_1_KEY, RT485_CMD_KEYCODE_1_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_1_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_2_KEY, RT485_CMD_KEYCODE_2_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_2_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_3_KEY, RT485_CMD_KEYCODE_3_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_3_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_4_KEY, RT485_CMD_KEYCODE_4_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_4_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_5_KEY, RT485_CMD_KEYCODE_5_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_5_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_6_KEY, RT485_CMD_KEYCODE_6_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_6_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_7_KEY, RT485_CMD_KEYCODE_7_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_7_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_8_KEY, RT485_CMD_KEYCODE_8_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_8_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_9_KEY, RT485_CMD_KEYCODE_9_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_9_REMARKS)));


        // Media-control rows, added as PLAY, PRE, PAUSE, NEXT and EXIT. This differs from
        // declaration order, where PAUSE comes before PRE.
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_PLAY_KEY, RT485_CMD_KEYCODE_PLAY_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_PLAY_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_PRE_KEY, RT485_CMD_KEYCODE_PRE_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_PRE_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_PAUSE_KEY, RT485_CMD_KEYCODE_PAUSE_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_PAUSE_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_NEXT_KEY, RT485_CMD_KEYCODE_NEXT_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_NEXT_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_EXIT_MUSIC_KEY, RT485_CMD_KEYCODE_EXIT_MUSIC_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_EXIT_MUSIC_REMARKS)));


        // Cursor rows come first, UP, DOWN, LEFT, RIGHT, then MENU ahead of BACK, then OK and
        // HOME.
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_UP_KEY, RT485_CMD_KEYCODE_UP_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_UP_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_DOWN_KEY, RT485_CMD_KEYCODE_DOWN_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_DOWN_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_LEFT_KEY, RT485_CMD_KEYCODE_LEFT_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_LEFT_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_RIGHT_KEY, RT485_CMD_KEYCODE_RIGHT_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_RIGHT_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_MENU_KEY, RT485_CMD_KEYCODE_MENU_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_MENU_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_BACK_KEY, RT485_CMD_KEYCODE_BACK_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_BACK_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_OK_KEY, RT485_CMD_KEYCODE_OK_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_OK_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_KEYCODE_HOME_KEY, RT485_CMD_KEYCODE_HOME_VALUE, context.getString(R.string.RT485_CMD_KEYCODE_HOME_REMARKS)));



        // The five audio rows 6001, 60F0, 600F, 6000 and 60FA are added together here. The
        // mute-state query declared beside them comes later.
        cmdMap.add(CreateKeyValue(RT485_CMD_AUDIO_01_KEY, RT485_CMD_AUDIO_01_VALUE, context.getString(R.string.RT485_CMD_AUDIO_01_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_AUDIO_UP_KEY, RT485_CMD_AUDIO_UP_VALUE, context.getString(R.string.RT485_CMD_AUDIO_UP_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_AUDIO_DOWN_KEY, RT485_CMD_AUDIO_DOWN_VALUE, context.getString(R.string.RT485_CMD_AUDIO_DOWN_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_AUDIO_MUTE_KEY, RT485_CMD_AUDIO_MUTE_VALUE, context.getString(R.string.RT485_CMD_AUDIO_MUTE_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_AUDIO_CANCEL_MUTE_KEY, RT485_CMD_AUDIO_CANCEL_MUTE_VALUE, context.getString(R.string.RT485_CMD_AUDIO_CANCEL_MUTE_REMARKS)));

        // The remaining rows are queries and device commands. Their order here is the order
        // callers see when iterating getCmdMap.
        cmdMap.add(CreateKeyValue(RT485_CMD_SEARCH_DEVICE_KEY, RT485_CMD_SEARCH_DEVICE_VALUE, context.getString(R.string.RT485_CMD_SEARCH_DEVICE_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_REQUEST_PAGE_MUSIC_KEY, RT485_CMD_REQUEST_EIGHT_MUSIC_VALUE, context.getString(R.string.RT485_CMD_REQUEST_EIGHT_MUSIC_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_AUDIO_QUERY_MUTE_STATE_KEY, RT485_CMD_AUDIO_QUERY_MUTE_STATE_VALUE, context.getString(R.string.RT485_CMD_AUDIO_QUERY_MUTE_STATE_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_KEY, RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_VALUE, context.getString(R.string.RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_REQUEST_PLAY_STATE_KEY, RT485_CMD_REQUEST_PLAY_STATE_INFO_VALUE, context.getString(R.string.RT485_CMD_REQUEST_PLAY_STATE_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_REQUEST_MUSIC_SOURCE_KEY, RT485_CMD_REQUEST_MUSIC_SOURCE_VALUE, context.getString(R.string.RT485_CMD_REQUEST_MUSIC_SOURCE_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_REQUEST_CHANGE_ID_KEY, RT485_CMD_REQUEST_CHANGE_ID_VALUE, context.getString(R.string.RT485_CMD_REQUEST_CHANGE_ID_REMARKS)));

        cmdMap.add(CreateKeyValue(RT485_CMD_REQUEST_GET_ID_KEY, RT485_CMD_REQUEST_GET_ID_VALUE, context.getString(R.string.RT485_CMD_REQUEST_GET_ID_REMARKS)));
        cmdMap.add(CreateKeyValue(RT485_CMD_REQUEST_GET_EQ_KEY, RT485_CMD_REQUEST_GET_EQ_VALUE, context.getString(R.string.RT485_CMD_REQUEST_GET_EQ_REMARKS)));
        // Last row: the bluetooth-change entry with code 0A01. While the list is unmodified,
        // getCmdMap().get(72) returns it.
        cmdMap.add(CreateKeyValue(RT485_CMD_CHANGE_BT, RT485_CMD_CHANGE_BT_VALUE, context.getString(R.string.RT485_CMD_CHANGE_BT_REMARKS)));
    }

    /**
     * Returns the live list, not a copy. A caller that adds, removes or edits a ContentValues
     * changes what every other holder of this Default sees.
     */
    public List<ContentValues> getCmdMap() {
        return cmdMap;
    }

    /**
     * Stores the given reference as is, with no copy and no null check; after a null argument,
     * getCmdMap returns null. The previous list is left untouched for anyone still holding it.
     */
    public void setCmdMap(List<ContentValues> cmdMap) {
        this.cmdMap = cmdMap;
    }



    // Builds one settings row: command key, command value and its description
    private ContentValues CreateKeyValue(String key, String value, String Remarks) {
        // A new ContentValues on every call, so no two rows share a container and editing one row
        // leaves the others unchanged.
        ContentValues tmpMap =new ContentValues();
        try {
            // The column names settings_key, settings_value and settings_remarks are fixed
            // strings. Any code reading these rows must use exactly these names.
            tmpMap.put("settings_key", key);
            tmpMap.put("settings_value", value);
            // getBytes() encodes with the platform default charset and the bytes are decoded as
            // UTF-8. On Android the default charset is UTF-8, so the stored text equals Remarks. A
            // null Remarks throws NullPointerException here, which the catch below does not
            // handle.
            tmpMap.put("settings_remarks", new String(Remarks.getBytes(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so this branch is not reached in
            // practice. If it were, the row would keep its key and value but lack
            // settings_remarks, because those two puts run first.
            e.printStackTrace();
        }

        // Handed back to the constructor, which appends it to cmdMap.
        return tmpMap;
    }
}
