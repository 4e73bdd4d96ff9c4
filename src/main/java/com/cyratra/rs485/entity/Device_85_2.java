/*
 * Represents an 85-protocol device that also has a local source: four labels are offered, list
 * positions become source codes 0, 1, 3 and 4, and openMusicApp sends a single open-music command
 * rather than the SD and USB pair used by Device_85.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

/**
 * 85协议（含本地源）
 * 设备类
 * 0-本地源，1-SD，2-USB，3-BT,4-AUX
 */
public class Device_85_2 extends Device
{
    /**
     * No USB label, so the list position and the source code differ from position 2 onward.
     */
    int[] sources = {
            R.string.source_local,
            R.string.source_sd,
            R.string.source_bt,
            R.string.source_aux
    };

    public Device_85_2(String groupID, String deviceID) {
        super(groupID, deviceID);
        // Shares the 85- name prefix with Device_85, so the default names differ only by
        // uniqueFlag.
        device_name = "85-"+uniqueFlag;
    }

    public Device_85_2(String device_name, String groupID, String deviceID) {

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
        // Local and SD both create and store a MusicSource on first use; BT and AUX only read
        // sourceMap, and an unknown position returns -1.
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
        // The command carries this device's group and device IDs.
        temp = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_OPEN_MUSCI_VALUE);
        serial.write(temp);
    }

}
