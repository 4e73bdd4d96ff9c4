/*
 * Holds the state of one RS485 amplifier or group and builds the command strings that address it
 * by its two-character group and device IDs. initDeviceState writes its queries straight to the
 * SerialPort. The power, mute and paging methods only return command strings for the caller to
 * send. Paging moves currentMusicSource.currentPage and builds a list request only when musicMap
 * has no entry for that page, so currentMusicSource must be set before any paging call. Subclasses
 * supply the source list, source switching and app launch.
 */
package com.cyratra.rs485.entity;

import com.cyratra.rs485.constant.Rs485Constant;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.FormatUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class Device {
    public String device_name = "";
    public String groupID = "";
    public String deviceID = "";
    public int volume = 15;
    public String playing_music_title = "";
    public boolean powerState = false;
    public boolean muteState = false;
    public boolean playState = false;
    public Map<Integer, MusicSource> sourceMap = new HashMap<>();
    public int startDuration = 35000;
    public int shutDownDuration = 8000;
    MusicSource currentMusicSource;
    int currentSource = 0;

    public String uniqueFlag;

    public Device(String _groupID, String _deviceID) {
        groupID = _groupID;
        deviceID = _deviceID;
        // The key used by DeviceManager's maps is the plain concatenation, so group "01" and
        // device "0A" give "010A". The broadcast pair gives "0000", which DeviceManager's update
        // methods skip.
        uniqueFlag = groupID + deviceID;
    }

    public Device(String _device_name, String _groupID, String _deviceID) {
        device_name = _device_name;
        groupID = _groupID;
        deviceID = _deviceID;
        uniqueFlag = groupID + deviceID;
    }

    /**
     * Looks the source up in sourceMap by currentSource, which is separate from the
     * currentMusicSource field read by the paging methods; nothing in this class keeps the two in
     * step.
     */
    public MusicSource getCurrentMusicSource() {
        return sourceMap.get(currentSource);
    }

    public void initDevice(SerialPort serial) {
        initDeviceState(serial);
    }

    public void initDeviceState(SerialPort serial) {
        // Five queries are written back to back in this order. Only the device search in the
        // fourth step goes to the broadcast address "00"/"00"; the other four target this device.
        String cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_volume_VALUE);
        serial.write(cmd);

        String cmd2 = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_REQUEST_PLAY_STATE_INFO_VALUE);
        serial.write(cmd2);

        //request music source
        String cmd3 = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_REQUEST_MUSIC_SOURCE_VALUE);
        serial.write(cmd3);

        //search devices on the broadcast address
        String cmd4 = SerialPort.getQueryCmd(Rs485Constant.all_groups, Rs485Constant.all_devices, Default.RT485_CMD_SEARCH_DEVICE_VALUE);
        serial.write(cmd4);
        //request playing music info
        String cmd5 = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_VALUE);
        serial.write(cmd5);
    }

    /**
     * Resets to page 1 and returns a request for that page's list, or an empty string when
     * musicMap already holds it. The checksum argument is the key's two hex bytes added together:
     * a key of "0102" gives 0x01 + 0x02 = 3.
     */
    public String firstPage() {
        String cmd = "";
        currentMusicSource.currentPage = 1;
        String dataSumStr = getCurrentListKey();

        if (currentMusicSource.musicMap.get(dataSumStr) == null) {
            currentMusicSource.currentPage = 1;
            int dataSum1 = Integer.parseInt(dataSumStr.substring(0, 2), 16);
            int dataSum2 = Integer.parseInt(dataSumStr.substring(2, 4), 16);
            int dataSum = dataSum1 + dataSum2;

            cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_REQUEST_EIGHT_MUSIC_VALUE, dataSumStr, dataSum);
        }
        return cmd;
    }

    public String getPowerOnCMD() {
        return SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_POWER_ON_VALUE);
    }

    public String getPowerOffCMD() {
        return SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_POWER_SHUTDOWN_VALUE);
    }

    public String getMuteCMD() {
        return SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_AUDIO_MUTE_VALUE);
    }

    public String getCancelMuteCMD() {
        return SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_AUDIO_CANCEL_MUTE_VALUE);
    }

    public String lastPage() {

        String cmd = "";
        // Jumps to totalPage; because the key is built from currentPage - 1, the last of 5 pages
        // uses index 4.
        currentMusicSource.currentPage = currentMusicSource.totalPage;
        String dataSumStr = getCurrentListKey();

        if (currentMusicSource.musicMap.get(dataSumStr) == null) {
            int dataSum1 = Integer.parseInt(dataSumStr.substring(0, 2), 16);
            int dataSum2 = Integer.parseInt(dataSumStr.substring(2, 4), 16);
            int dataSum = dataSum1 + dataSum2;
            cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_REQUEST_EIGHT_MUSIC_VALUE, dataSumStr, dataSum);
        }
        return cmd;
    }

    public String prePage() {
        String cmd = "";
        // At page 1 nothing changes and an empty string is returned, so an empty result means
        // either the edge was reached or the page is already cached.
        if (currentMusicSource.currentPage > 1) {
            --currentMusicSource.currentPage;
            String dataSumStr = getCurrentListKey();

            if (currentMusicSource.musicMap.get(dataSumStr) == null) {
                int dataSum1 = Integer.parseInt(dataSumStr.substring(0, 2), 16);
                int dataSum2 = Integer.parseInt(dataSumStr.substring(2, 4), 16);
                int dataSum = dataSum1 + dataSum2;
                cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_REQUEST_EIGHT_MUSIC_VALUE, dataSumStr, dataSum);
            }
        }
        return cmd;
    }

    public String nextPage() {
        String cmd = "";
        if (currentMusicSource.currentPage < currentMusicSource.totalPage) {
            ++currentMusicSource.currentPage;
            String dataSumStr = getCurrentListKey();

            if (currentMusicSource.musicMap.get(dataSumStr) == null) {
                int dataSum1 = Integer.parseInt(dataSumStr.substring(0, 2), 16);
                int dataSum2 = Integer.parseInt(dataSumStr.substring(2, 4), 16);
                int dataSum = dataSum1 + dataSum2;
                cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_REQUEST_EIGHT_MUSIC_VALUE, dataSumStr, dataSum);
            }
        }
        return cmd;
    }

    /**
     * Unlike the paging methods, always builds the request for the current page, whether or not
     * musicMap already has it.
     */
    public String initMusic() {
        String dataSumStr = getCurrentListKey();
        int dataSum1 = Integer.parseInt(dataSumStr.substring(0, 2), 16);
        int dataSum2 = Integer.parseInt(dataSumStr.substring(2, 4), 16);
        int dataSum = dataSum1 + dataSum2;
        return SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_REQUEST_EIGHT_MUSIC_VALUE, dataSumStr, dataSum);
    }

    public String getMusicTitleCMD() {
        return SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_REQUEST_PLAYING_MUSIC_INFO_VALUE);
    }

    public void setDeviceName(String name) {
        device_name = name;
    }

    /**
     * The key is the zero-based page index passed through FormatUtil.intToHexString with width 4.
     * Callers split it with substring(0,2) and substring(2,4), so it must be at least four
     * characters long.
     */
    public String getCurrentListKey() {
        return FormatUtil.intToHexString((currentMusicSource.currentPage - 1), 4);
    }


    public abstract int[] getSources();

    public abstract int setCurrentMusicSource(int source);

    public String getChangeIDCMD(String currentGroupID, String currentDeviceID, String newUniqueID) {
        // The checksum is the sum of the two hex IDs passed in; "01" and "0A" give 1 + 10 = 11.
        // The command is addressed with groupID and deviceID as they are before the assignments
        // below. Those fields then take the passed IDs, and uniqueFlag takes newUniqueID, so
        // DeviceManager.changeID must run first, while uniqueFlag still holds the old key.
        int dataSum = Integer.parseInt(currentGroupID, 16) + Integer.parseInt(currentDeviceID, 16);
        String cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_REQUEST_CHANGE_ID_VALUE, newUniqueID, dataSum);
        groupID = currentGroupID;
        deviceID = currentDeviceID;
        uniqueFlag = newUniqueID;
        return cmd;
    }

    public abstract void openMusicApp(SerialPort serial);
}
