/*
 * Models a device with all five inputs: local, SD, USB, Bluetooth and AUX. Because nothing is
 * skipped, the picker index from the sources list and the source code stored by
 * setCurrentMusicSource are the same number. openMusicApp sends one query command through the
 * serial port to this device's group and device address.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

public class Device_300 extends Device {
	/**
	 * Positions 0 to 4 here equal the source codes 0 to 4, so the switch cases mirror this order
	 * one for one.
	 */
	int[] sources = {
            R.string.source_local,
            R.string.source_sd,
            R.string.source_usb,
            R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_300(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "300-" + this.uniqueFlag;
    }

    public Device_300(String device_name, String groupID, String deviceID) {
        super(device_name,groupID,deviceID);
    }

    /**
     * Overrides the inherited setter and stores the given name unchanged.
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
        switch(position) {
        case 0:
            currentSource = 0;
            currentMusicSource = sourceMap.get(0);
            // Local, SD and USB each get a MusicSource created the first time they are chosen.
            // That object stays in sourceMap and is reused on later selections.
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
        case 2:
            currentSource = 2;
            currentMusicSource = sourceMap.get(2);
            if(currentMusicSource == null) {
                currentMusicSource = new MusicSource();
                sourceMap.put(2,currentMusicSource);
            }
            break;
        // Bluetooth and AUX are read without creating an entry, so currentMusicSource can be null
        // here.
        case 3:
            currentSource = 3;
            currentMusicSource = sourceMap.get(3);
            break;
        case 4:
            currentSource = 4;
            currentMusicSource = sourceMap.get(4);
            break;
         // Any position outside 0 to 4 clears both fields and returns -1.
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
