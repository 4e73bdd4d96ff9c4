/*
 * Models a device with five inputs: local, SD, USB, Bluetooth and AUX. The picker index taken from
 * the sources list is used unchanged as the source code, which setCurrentMusicSource stores
 * together with the matching MusicSource in inherited state. openMusicApp sends a single query
 * command to this group and device over the serial port.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

public class Device_52_2 extends Device {
	
	/**
	 * Indices 0 to 4 equal source codes 0 to 4, so the switch cases follow this order exactly.
	 */
	int[] sources = {
		 R.string.source_local,
         R.string.source_sd,
       R.string.source_usb,
        R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_52_2(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "52-" + this.uniqueFlag;
    }

    public Device_52_2(String device_name, String groupID, String deviceID) {
        super(device_name,groupID,deviceID);
    }
    
    /**
     * Overrides the inherited setter and keeps the supplied name as is.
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
            // Local, SD and USB each get a MusicSource created and stored in sourceMap on first
            // selection, so their state carries across source changes.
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
	// Bluetooth and AUX only read sourceMap, leaving currentMusicSource null when no entry exists.
	case 3:
            currentSource = 3;
            currentMusicSource = sourceMap.get(3);
            break;
        case 4:
            currentSource = 4;
            currentMusicSource = sourceMap.get(4);
            break;
         // Positions outside 0 to 4 clear the selection and return -1.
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
