/*
 * Models a 70-protocol device with three sources, mapping list positions to source codes and
 * selecting the matching MusicSource; openMusicApp sends nothing.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.SerialPort;

/**
 * 70协议音乐源
 * 设备类
 */
public class Device_70 extends Device {

    /** 默认值  */
    int[] sources = {R.string.source_sd
                    , R.string.source_bt, R.string.source_aux};

    /**
     * The default name uses the prefix 70- plus the inherited uniqueFlag; the three-argument
     * constructor keeps the given name.
     */
    public Device_70(String groupID, String deviceID) {
        super(groupID, deviceID);
        device_name = "70-"+uniqueFlag;
    }

    public Device_70(String device_name, String groupID, String deviceID) {
        super(device_name, groupID, deviceID);
    }

    @Override
    public int[] getSources() {

        return sources;
    }

    /**设置currentMusicSource (MusicSouce)实例，如果存在，直接指向它，不同实例不会互相影响
     * SD源不存在时，则新建一个实例在source中*/
    @Override
    public int setCurrentMusicSource(int cursorPositon)
    {
        // Position 0 becomes code 1, 1 becomes 3 and 2 becomes 4; only SD creates and stores a
        // MusicSource when absent, and any other position returns -1 with currentMusicSource
        // cleared.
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
                currentSource = 3;
                currentMusicSource = sourceMap.get(3);
                break;
            case 2:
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

    /**
     * Empty, so unlike the 62 protocol no serial command is sent for this device.
     */
    @Override
    public void openMusicApp(SerialPort serial)
    {
    }

}
