/*
 * Models a device exposing SD, Bluetooth and AUX inputs through a string-resource list.
 * setCurrentMusicSource turns the list index into source code 1, 3 or 4 in the inherited fields.
 * openMusicApp issues two query commands one after the other over the serial port.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

public class Device_61  extends Device {
	
	/**
	 * Example: picking index 2 (AUX) makes setCurrentMusicSource store code 4. Index 0 (SD) stores
	 * code 1.
	 */
	int[] sources = {
            R.string.source_sd,
            R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_61(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "61-" + this.uniqueFlag;
    }

    public Device_61(String device_name, String groupID, String deviceID) {
        super(device_name,groupID,deviceID);
    }

    @Override
    public int[] getSources() {
        return sources;
    }

    @Override
    public int setCurrentMusicSource(int position) {
        switch(position) {
        case 0:
            currentSource = 1;
            currentMusicSource = sourceMap.get(1);
            // SD creates and caches its MusicSource the first time it is chosen. The other inputs
            // are only looked up in sourceMap.
            if(currentMusicSource == null) {
                currentMusicSource = new MusicSource();
                sourceMap.put(1,currentMusicSource);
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
        // Positions outside 0 to 2 reset the selection and return -1.
        default:
            currentSource = -1;
            currentMusicSource = null;
            break;
        }
        return currentSource;
    }

    @Override
    public void openMusicApp(SerialPort serial) {
        // The SD key-code command is sent before the USB one, each as its own write to the same
        // address.
        String cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_SD_VALUE);
        serial.write(cmd);
        cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_USB_VALUE);
        serial.write(cmd);
    }

}
