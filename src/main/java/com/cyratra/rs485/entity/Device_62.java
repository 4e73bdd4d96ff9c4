/*
 * Models a device speaking the 62 protocol: getSources supplies the four source labels for a list,
 * setCurrentMusicSource turns a list position into a source code and picks that source's
 * MusicSource from the inherited sourceMap, and openMusicApp sends one command over the serial
 * port.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

/**
 * 62协议的音乐源
 * 设备类
 * 0-本地源，1-SD，2-USB，3-BT,4-AUX
 */
public class Device_62 extends Device
{
    /**
     * Order must match the cases in setCurrentMusicSource: local, SD, BT, AUX, with no USB entry.
     */
    int[] sources = {R.string.source_local, R.string.source_sd
            , R.string.source_bt, R.string.source_aux
    };

    public Device_62(String groupID, String deviceID) {
        super(groupID, deviceID);
        device_name = "62-"+uniqueFlag;
    }

    public Device_62(String device_name, String groupID, String deviceID) {

        super(device_name, groupID, deviceID);
    }

    @Override
    public void setDeviceName(String name) {

        device_name = name;
    }

    @Override
    public int[] getSources() {

      return sources;
    }

    @Override
    public int setCurrentMusicSource(int cursorPositon)
    {
        // Cursor 2 maps to code 3 and cursor 3 to code 4, skipping USB's 2; only codes 0 and 1 get
        // a MusicSource created on first use, so BT or AUX leave currentMusicSource null unless
        // sourceMap already holds one.
        switch (cursorPositon)
        {
            case 0:
                currentSource = 0;
                currentMusicSource = sourceMap.get(0);
                if (currentMusicSource == null){
                    currentMusicSource = new MusicSource();
                    sourceMap.put(0, currentMusicSource);
                }
                break;
            case 1:
                currentSource = 1;
                currentMusicSource = sourceMap.get(1);
                if (currentMusicSource == null){
                    currentMusicSource = new MusicSource();
                    sourceMap.put(1, currentMusicSource);
                }
                break;
            case 2:
                currentSource = 3;
                currentMusicSource = sourceMap.get(3);
                break;
            case 3:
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
        String temp = null;
        temp = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_OPEN_MUSCI_VALUE);
        serial.write(temp);
    }

}
