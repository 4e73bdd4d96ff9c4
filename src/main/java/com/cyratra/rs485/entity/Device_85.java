/*
 * Represents an 85-protocol device limited to SD and AUX: list positions are mapped to source
 * codes, and openMusicApp writes two commands in sequence to the serial port.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

/**
 * 85协议音乐源
 * 设备类
 * 0-SD,1-AUX
 */
public class Device_85 extends Device {

    /**
     * Two entries, so only cursor 0 and 1 are valid below.
     */
    int[] sources = {R.string.source_sd , R.string.source_aux};

    public Device_85(String groupID, String deviceID) {
        super(groupID, deviceID);
        device_name = "85-"+uniqueFlag;
    }

    public Device_85(String device_name, String groupID, String deviceID) {
        super(device_name, groupID, deviceID);
    }

    @Override
    public int[] getSources() {
        return sources;
    }

    @Override
    public int setCurrentMusicSource(int cursorPositon) {

        // Cursor 1 maps to AUX code 4, not 2; AUX is only looked up, while SD's MusicSource is
        // created and stored on first selection.
        switch (cursorPositon)
        {
            case 0:
                currentSource = 1;
                currentMusicSource = sourceMap.get(1);
                if (currentMusicSource == null){
                    currentMusicSource = new MusicSource();
                    sourceMap.put(1, currentMusicSource);
                }
                break;
            case 1:
                currentSource = 4;
                currentMusicSource = sourceMap.get(4);
                break;
            default:
                currentSource = -1;
                currentMusicSource = null;
                break;
        }
        return currentSource;
    }

    @Override
    public void openMusicApp(SerialPort serial)
    {
        // Writes two commands back to back, SD first and then USB, each built from this device's
        // group and device IDs.
        String temp = null;
        // 打开 SD
        temp = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_SD_VALUE);
        serial.write(temp);
        //打开 USB
        temp = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_USB_VALUE);
        serial.write(temp);
    }
}
