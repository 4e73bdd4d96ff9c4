/*
 * Builds and checks hex-string frames for a serial command protocol, where every value travels as
 * two hex characters per byte. A reply frame is FC, group ID, machine ID, a one-byte data length,
 * the data, a one-byte checksum and FE. calCrc supplies the checksum both for outgoing frames
 * (getReturnCmd, mkPlayState) and for incoming ones (checkCRC), so both directions depend on the
 * same sum. checkID compares an address against the static IDs held on SerialPort, and checkID and
 * supportSet treat the 00/00 address in opposite ways.
 */
package com.cyratra.protocols;

import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.FormatUtil;

public class NBZXProtocol {
    /**
     * 统一格式
     * 帧头     数据   校验码   帧尾
     * 1byte   *byte   1byte   1byte
     * 数据格式 组ID 设备ID 内容长度  操作数据  CRC码
     * 1byte    1byte   1byte     *byte  1byte
     *
     */
    // 协议头、协议尾长度
    public final static int MIN_LENGTH = 12;
    // 设备ID长度
    public final static int ID_LENGTH = 4;

    /****** 控制指令 ******/
    // 协议头
    public static final String PROTOCOL_HEAD = "FA";
    // 协议返回头
    public static final String PROTOCOL_RETURN_HEAD = "FC";
    // 协议尾
    public static final String PROTOCOL_END = "FE";
    // 设置音量
    public static final String PROTOCOL_CMD_SET_VOLUME = "11";
    // 音量回复符
    public static final String PROTOCOL_CMD_SET_VOLUME_RETURN = "12";
    // 查询设备状态
    public static final String PROTOCOL_CMD_QUERY_PWOER = "13";
    // 查询设备状态回复符
    public static final String PROTOCOL_CMD_QUERY_PWOER_RETURN = "14";
    // 电源开状态
    public static final String PROTOCOL_CMD_QUERY_PWOER_STATE_ON = "00";
    // 电源关状态
    public static final String PROTOCOL_CMD_QUERY_PWOER_STATE_OFF = "01";
    // 查询音量
    public static final String PROTOCOL_CMD_QUERY_VOL = "15";
    // 查询音量回复符
    public static final String PROTOCOL_CMD_QUERY_VOL_RETURN = "16";
    // 查询通用播放静音状态
    public static final String PROTOCOL_CMD_QUERY_MUTE_STATE = "17";
    // 查询通用播放静音状态回复符
    public static final String PROTOCOL_CMD_QUERY_MUTE_STATE_RETURN = "18";
    // 通用播放静音状态
    public static final String PROTOCOL_CMD_QUERY_MUTE_STATE_MUTE = "00";
    // 通用播放非静音状态
    public static final String PROTOCOL_CMD_QUERY_MUTE_STATE_UNMUTE = "01";
    // 设置静音或取消
    public static final String PROTOCOL_CMD_SET_MUTE = "19";
    // 设置静音或取消回复符
    public static final String PROTOCOL_CMD_SET_MUTE_RETURN = "18";

    /** 控制码 **/
    // 通用播放开机
    public static final String PROTOCOL_CMD_KEYCODE_POWERON = "00";
    // 通用播放关机
    public static final String PROTOCOL_CMD_KEYCODE_POWEROFF = "01";
    // 通用播放
    public static final String PROTOCOL_CMD_KEYCODE_PLAY = "02";
    // 暂停
    public static final String PROTOCOL_CMD_KEYCODE_PAUSE = "03";
    // 播放或暂停
    public static final String PROTOCOL_CMD_KEYCODE_PLAY_OR_PAUSE = "04";
    // 停止
    public static final String PROTOCOL_CMD_KEYCODE_STOP = "05";
    // 通用播放降低音量
    public static final String PROTOCOL_CMD_KEYCODE_VOLUME_LOWER = "06";
    // 通用播放增大音量
    public static final String PROTOCOL_CMD_KEYCODE_VOLUME_INCREASE = "07";
    // 通用播放解除静音
    public static final String PROTOCOL_CMD_KEYCODE_UNMUTE = "08";
    // 通用播放静音
    public static final String PROTOCOL_CMD_KEYCODE_MUTE = "09";
    // 通用播放静音或取消静音
    public static final String PROTOCOL_CMD_KEYCODE_MUTE_ONOROFF = "0A";
    // 通用播放上一曲
    public static final String PROTOCOL_CMD_KEYCODE_PREV = "0B";
    // 通用播放下一曲
    public static final String PROTOCOL_CMD_KEYCODE_NEXT = "0C";
    // 使用AUX通道播放
    public static final String PROTOCOL_CMD_KEYCODE_AUX = "0D";
    // 本地全部播放
    public static final String PROTOCOL_CMD_KEYCODE_ALL = "11";
    // 本地TF播放
    public static final String PROTOCOL_CMD_KEYCODE_TF = "13";
    // 本地U盘播放
    public static final String PROTOCOL_CMD_KEYCODE_USB = "14";
    // 首页
    public static final String PROTOCOL_CMD_KEYCODE_HOME = "10";
    // 本地
    public static final String PROTOCOL_CMD_KEYCODE_LOCAL = "12";
    // 场景转换
    public static final String PROTOCOL_CMD_KEYCODE_SCENE = "15";

    /** 设置播放模式、音效模式 **/
    public static final String PROTOCOL_CMD_SET_PLAY_MODE = "86";
    /**
     * Command codes for setting play and EQ mode; the int PLAYMODE and EQMODE values further down
     * are the inputs mkPlayState takes, not the bits it sends.
     */
    public static final String PROTOCOL_CMD_SET_EQ_MODE = "87";

    /****** 查询命令 ******/
    // 查询状态
    public static final String PROTOCOL_CMD_QUERY_MUSIC_DEV_STATE = "80";
    /** 查询状态回复符 **/
    public static final String PROTOCOL_CMD_QUERY_MUSIC_DEV_STATE_RETURN = "81";
    // 设置播放模式
    /** 顺序播放 **/
    public static final int PROTOCOL_CMD_PLAYMODE_SEQUENCE = 0;
    /** 循环播放 **/
    public static final int PROTOCOL_CMD_PLAYMODE_LOOP = 1;
    /** 单曲重放 **/
    public static final int PROTOCOL_CMD_PLAYMODE_REPEAT_ONE = 2;
    /** 随机播放 **/
    public static final int PROTOCOL_CMD_PLAYMODE_RANDOM = 3;

    /** 音效模式-正常 **/
    public static final int PROTOCOL_CMD_EQMODE_NORMAL = 0;
    /** 音效模式-摇滚 **/
    public static final int PROTOCOL_CMD_EQMODE_ROCK = 1;
    /** 音效模式-流行 **/
    public static final int PROTOCOL_CMD_EQMODE_POP = 2;
    /** 音效模式-舞曲 **/
    public static final int PROTOCOL_CMD_EQMODE_DANCE = 3;
    /** 音效模式-嘻哈 **/
    public static final int PROTOCOL_CMD_EQMODE_HIPHOP = 4;
    /** 音效模式-古典 **/
    public static final int PROTOCOL_CMD_EQMODE_CLASSICAL = 5;
    /** 音效模式-超低音 **/
    public static final int PROTOCOL_CMD_EQMODE_MEGA_BASS = 6;
    /** 音效模式-人声 **/
    public static final int PROTOCOL_CMD_EQMODE_VOICE = 7;
    /** 音效模式-爵士 **/
    public static final int PROTOCOL_CMD_EQMODE_JAZZ = 8;

    /** 选择播放源 **/
    public static final int PROTOCOL_CMD_SOURCE_ALL = 1;
    /**
     * mkPlayState maps its source argument onto these codes and shifts the code left by two bits
     * into the state byte.
     */
    public static final int PROTOCOL_CMD_SOURCE_LOCAL = 2;
    public static final int PROTOCOL_CMD_SOURCE_TF = 3;
    public static final int PROTOCOL_CMD_SOURCE_U = 4;

    /** 播放状态 **/
    // 播放状态：播放
    public static final int PROTOCOL_CMD_STATE_PLAY = 1;
    // 播放状态：暂停
    public static final int PROTOCOL_CMD_STATE_PAUSE = 2;
    // 播放状态：停止
    public static final int PROTOCOL_CMD_STATE_STOP = 3;

    // 切换本地源并播放
    public static final String PROTOCOL_CMD_SOURCE_LOCAL_AND_PLAY = "8D";

    // 查询语音名称
    public static final String PROTOCOL_CMD_QUERY_VOICE_NAME = "6E";
    /** 查询语音名称回复符 **/
    public static final String PROTOCOL_CMD_QUERY_VOICE_NAME_RETURN = "6F";
    // 查询通用状态已经播放的总数
    public static final String PROTOCOL_CMD_QUERY_VOICE_COUNT = "60";
    /** 查询通用状态已经播放的总数回复符 **/
    public static final String PROTOCOL_CMD_QUERY_VOICE_COUNT_RETURN = "61";
    // 指定位置播放语音
    public static final String PROTOCOL_CMD_PLAY_POSITION_VOICE = "62";
    // 指定位置播放音乐
    public static final String PROTOCOL_CMD_PLAY_POSITION_MUSIC = "89";

    /**
     * 计算CRC码
     * @param groupID 组ID
     * @param machineID 设备ID
     * @param data 控制内容
     * @return CRC码
     */
    public static String calCrc(String groupID, String machineID, String data) {
        // The sum starts with group ID, machine ID and the byte count of data; for example "01",
        // "02" and "1101" give 1 + 2 + 2.
        int sum = Integer.parseInt(groupID, 16) + Integer.parseInt(machineID, 16) + (data.length() / 2);
        // Adds each full byte of data; an odd trailing hex digit is left out of both the count and
        // the sum. Continuing the example, 5 + 0x11 + 0x01 = 23 = 0x17.
        for (int i = 0; i < (data.length() / 2) * 2; i += 2) {
            String str = data.substring(i, i + 2);
            sum = sum + Integer.parseInt(str, 16);
        }
        // Integer.toHexString yields lowercase digits with no padding, so only the low byte is
        // kept and a single digit gets a leading zero: 0x1FA becomes "fa", 0x7 becomes "07".
        String crc = Integer.toHexString(sum);
        if (crc.length() > 2) {
            crc = crc.substring(crc.length() - 2);
        } else if (crc.length() != 2) {
            crc = "0" + crc;
        }

        // Values from F9 to FF all become F9, so the checksum never reaches FA or above, where the
        // head and end markers FA, FC and FE lie; "fa" from the example above is sent as F9.
        if (Integer.parseInt(crc, 16) >= 249) {
            crc = "F9";
        }
        return crc;
    }

    /**
     * 校验CRC码
     * @param groupID 组ID
     * @param machineID 设备ID
     * @param data 控制内容
     * @param crc CRC码
     * @return 是否一致
     */
    public static boolean checkCRC(String groupID, String machineID, String data, String crc) {
        String expected = NBZXProtocol.calCrc(groupID, machineID, data);
        // Compares without case because calCrc returns lowercase digits except when it clamps to
        // F9.
        if (expected.equalsIgnoreCase(crc)) {
            return true;
        }
        return false;
    }

    /**
     * 校验组ID和设备ID是否符合
     * @param groupID 组ID
     * @param machineID 设备ID
     * @return 是否一致
     */
    public static boolean checkID(String groupID, String machineID) {
        // Accepts a frame addressed to the IDs stored on SerialPort, compared without case.
        if (groupID.equalsIgnoreCase(SerialPort.groupID) && machineID.equalsIgnoreCase(SerialPort.machineID)) {
            return true;
        }
        // A 00/00 address is accepted whatever IDs are configured.
        if (groupID.equalsIgnoreCase("00") && machineID.equalsIgnoreCase("00")) {
            return true;
        }
        return false;
    }

    public static boolean checkEnd(String endCmd) {
        // True only for the FE end marker, in either case.
        if (endCmd.equalsIgnoreCase(PROTOCOL_END)) {
            return true;
        }
        return false;
    }

    private static String getLen(String ret) {
        // 数据长度
        String len = Integer.toHexString(ret.length() / 2);
        if (len.length() > 2) {
            len = len.substring(len.length() - 2);
        } else if (len.length() != 2) {
            len = "0" + len;
        }

        return len;
    }

    public static String getReturnCmd(String groupID, String machineID, String ret) {
        // 数据长度
        String len = getLen(ret);
        String crc = calCrc(groupID, machineID, ret);
        // Assembles the reply frame in field order; ret must already be an even-length hex string
        // and each ID two hex digits, since they are concatenated unchanged.
        return PROTOCOL_RETURN_HEAD + groupID + machineID + len + ret + crc + PROTOCOL_END;
    }

    public static String mkPlayState(String groupID, String machineID, int mode, int eqmode, int source, int state, int trackID, String description) {
        // The high nibble carries play mode (sequence 0x00, loop 0x30, repeat one 0x20, random
        // 0x10); an unknown mode leaves 0x00.
        byte modeBits = 0;
        switch (mode) {
            case PROTOCOL_CMD_PLAYMODE_SEQUENCE:
                modeBits = 0;
                break;
            case PROTOCOL_CMD_PLAYMODE_LOOP:
                modeBits = 48;
                break;
            case PROTOCOL_CMD_PLAYMODE_REPEAT_ONE:
                modeBits = 32;
                break;
            case PROTOCOL_CMD_PLAYMODE_RANDOM:
                modeBits = 16;
                break;
            default:
                break;
        }

        // The low bits carry EQ: only normal, rock, pop, dance and hip-hop have codes here;
        // classical, mega bass, voice, jazz and unknown values all send 0, the same as normal.
        byte eqBits = 0;
        switch (eqmode) {
            case PROTOCOL_CMD_EQMODE_NORMAL:
                eqBits = 0;
                break;
            case PROTOCOL_CMD_EQMODE_ROCK:
                eqBits = 5;
                break;
            case PROTOCOL_CMD_EQMODE_POP:
                eqBits = 8;
                break;
            case PROTOCOL_CMD_EQMODE_DANCE:
                eqBits = 1;
                break;
            case PROTOCOL_CMD_EQMODE_HIPHOP:
                eqBits = 2;
                break;
            default:
                break;
        }

        // For loop with rock, 0x30 | 5 gives 0x35.
        int modeByte = modeBits | eqBits;

        // Input source values 8, 0, 1 and 2 map to codes 1 to 4; any other value keeps the default
        // code 1.
        byte sourceCode = PROTOCOL_CMD_SOURCE_ALL;
        switch (source) {
            case 8:
                sourceCode = PROTOCOL_CMD_SOURCE_ALL;
                break;
            case 0:
                sourceCode = PROTOCOL_CMD_SOURCE_LOCAL;
                break;
            case 1:
                sourceCode = PROTOCOL_CMD_SOURCE_TF;
                break;
            case 2:
                sourceCode = PROTOCOL_CMD_SOURCE_U;
                break;
            default:
                break;
        }

        // Play state sits in the low two bits and the source code above it: pause (2) from TF
        // (input 1, code 3) gives 2 | 12 = 14, sent as 0E.
        int stateByte = state | (sourceCode << 2);

        // The track number fills two bytes as four hex characters.
        String trackIDStr = FormatUtil.intToHexString(trackID, 4);

        // The description is sent as the hex of its bytes in the platform default charset, so the
        // frame length counts bytes, not characters.
        String descriptionStr = FormatUtil.bytes2HexString(description.getBytes());

        // Data starts with the state reply code 81, for example 81 35 0E 0007 followed by the
        // description bytes; the checksum and length are both taken over this whole string.
        String data = PROTOCOL_CMD_QUERY_MUSIC_DEV_STATE_RETURN + FormatUtil.intToHexString(modeByte, 2) + FormatUtil.intToHexString(stateByte, 2)
                + trackIDStr + descriptionStr;

        String crc = NBZXProtocol.calCrc(groupID, machineID, data);

        StringBuilder sb = new StringBuilder();
        sb.append(NBZXProtocol.PROTOCOL_RETURN_HEAD)
                .append(groupID)
                .append(machineID)
                .append(getLen(data))
                .append(data)
                .append(crc)
                .append(NBZXProtocol.PROTOCOL_END);
        return sb.toString();
    }

    public static boolean supportSet(String groupID, String machineID) {
        // True when either ID differs from 00, so only the 00/00 address, which checkID always
        // accepts, gets false.
        if (!"00".equalsIgnoreCase(groupID) || !"00".equalsIgnoreCase(machineID)) {
            return true;
        } else {
            return false;
        }
    }
}
