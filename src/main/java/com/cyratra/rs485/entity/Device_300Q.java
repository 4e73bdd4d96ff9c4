/*
 * Describes a device with local, SD, Bluetooth and AUX inputs whose picker order comes from the
 * sources array. setCurrentMusicSource logs the incoming position and then maps it to a source
 * code, skipping code 2. The chosen MusicSource is kept in inherited state. openMusicApp sends a
 * single query command over the serial port.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.LogUtil;

public class Device_300Q extends Device {
	/**
	 * Index 2 is Bluetooth and index 3 is AUX, which the switch turns into codes 3 and 4.
	 */
	int[] sources = {
            R.string.source_local,
            R.string.source_sd,
	 R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_300Q(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "300D-" + this.uniqueFlag;
    }

    public Device_300Q(String device_name, String groupID, String deviceID) {
        super(device_name,groupID,deviceID);
    }

    /**
     * Overrides the inherited setter so the name is assigned exactly as given.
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
         // Logs the raw picker position before any mapping.
         LogUtil.logd(this,"TAG_zero","position 300Q:"+position);
        switch(position) {
        case 0:
            currentSource = 0;
            currentMusicSource = sourceMap.get(0);
            // For local and SD, a MusicSource is created and put in sourceMap the first time, so
            // repeated selections share one object.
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
        // Example: position 2 results in currentSource 3 and a plain lookup, so the source is null
        // if sourceMap has no entry for 3.
        case 2:
            currentSource = 3;
            currentMusicSource = sourceMap.get(3);
            break;
        case 3:
            currentSource = 4;
            currentMusicSource = sourceMap.get(4);
            break;
         // Unrecognised positions yield -1 and a null music source.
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
