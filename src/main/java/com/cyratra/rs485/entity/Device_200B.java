/*
 * Models a device with three inputs, SD, Bluetooth and AUX, listed as string resources.
 * setCurrentMusicSource converts the list index into a source code in the base class state.
 * openMusicApp sends two query commands in a row over the serial port.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

public class Device_200B extends Device {
	/**
	 * There is no local entry, so index 0 is SD and maps to code 1, index 1 maps to 3 and index 2
	 * maps to 4.
	 */
	int[] sources = {
            R.string.source_sd,
            R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_200B(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "200T-" + this.uniqueFlag;
    }

    public Device_200B(String device_name, String groupID, String deviceID) {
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
            // Only SD gets a MusicSource created on demand. Bluetooth and AUX use whatever
            // sourceMap already holds, which may be null.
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
        // Positions beyond 2 give -1 and no music source.
        default:
            currentSource = -1;
            currentMusicSource = null;
            break;
        }
        return currentSource;
    }

    @Override
    public void openMusicApp(SerialPort serial) {
        // The SD key-code command is written first, then the USB one, each as a separate write to
        // the same address.
        String cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_SD_VALUE);
        serial.write(cmd);
        cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_USB_VALUE);
        serial.write(cmd);
    }

}
