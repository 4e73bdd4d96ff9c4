/*
 * Represents a device on the 72 protocol; it offers SD, BT and AUX, maps the chosen list position
 * to a source code with its MusicSource, and leaves openMusicApp empty.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.SerialPort;

/**
 *72协议的音乐源
 * 设备类
 */
public class Device_72 extends Device {

    /**
     * Positions 0, 1 and 2 in this array are the cursor values translated by
     * setCurrentMusicSource.
     */
    int[] sources = {R.string.source_sd, R.string.source_bt
            , R.string.source_aux};

    public Device_72(String groupID, String deviceID) {
        super(groupID, deviceID);
        device_name = "72-"+uniqueFlag;
    }

    public Device_72(String device_name, String groupID, String deviceID) {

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
        // Example: cursor 1 sets currentSource to 3 and looks up sourceMap.get(3) without creating
        // an entry, so the result can be null; cursor 0 is the only case that stores a new
        // MusicSource.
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

    @Override
    public void openMusicApp(SerialPort serial)
    {

    }

}
