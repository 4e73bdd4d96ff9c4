/*
 * Represents a device offering local, SD, Bluetooth and AUX sources. The picker index from the
 * sources list goes through setCurrentMusicSource, which records the matching source code and
 * MusicSource in the base class state. openMusicApp emits one query command on the serial port.
 * Code 2 is never produced, so positions after SD are shifted by one.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.LogUtil;

public class Device_150S extends Device {
	/**
	 * Positions in this array are what setCurrentMusicSource receives. Adding or moving an entry
	 * means adjusting the switch to match.
	 */
	int[] sources = {
            R.string.source_local,
            R.string.source_sd,
            R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_150S(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "150S-" + this.uniqueFlag;
    }

    public Device_150S(String device_name, String groupID, String deviceID) {
        super(device_name,groupID,deviceID);
    }

    /**
     * Replaces the inherited behaviour with a plain assignment of the supplied name.
     */
    @Override
    public void setDeviceName(String deviceName) {
        device_name = deviceName;
    }
    
    @Override
    public int[] getSources() {
        return sources;
    }

    @Override
    public int setCurrentMusicSource(int position) {
        /*
         * APP中设置为
         * Source 0: 本地
         * Source 1: SD卡 
         * Source 2: 蓝牙
         * Source 3: 模拟输入
         * 蓝牙与模拟输入的编号分别是3、4，跳过2(USB)
         */
         LogUtil.logd(this,"TAG_zero","position 300Q:"+position);
        switch(position) {
        case 0:
            currentSource = 0;
            currentMusicSource = sourceMap.get(0);
            // A missing local or SD entry is created here and kept in sourceMap, so playback state
            // for that source is not lost between switches.
            if(currentMusicSource == null) {
                currentMusicSource = new MusicSource();
                sourceMap.put(0,currentMusicSource);
            }
            break;
        case 1:
            currentSource = 1;
            currentMusicSource = sourceMap.get(1);
            if(currentMusicSource == null) {
                currentMusicSource = new MusicSource();
                sourceMap.put(1,currentMusicSource);
            }
            break;
        // Position 3 follows the same shift: it yields code 4 and reads whatever sourceMap holds
        // for 4, possibly null.
        case 2:
            currentSource = 3;
            currentMusicSource = sourceMap.get(3);
            break;
        case 3:
            currentSource = 4;
            currentMusicSource = sourceMap.get(4);
            break;
        // Unknown positions reset both fields and report -1 to the caller.
        default:
            currentSource = -1;
            currentMusicSource = null;
            break;
        }
        return currentSource;
    }

    @Override
    public void openMusicApp(SerialPort serial) {
        String cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_OPEN_MUSCI_VALUE);
        serial.write(cmd);
    }
}
