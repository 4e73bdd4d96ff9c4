/*
 * Models a device with just SD and AUX inputs. setCurrentMusicSource maps picker index 0 to code 1
 * and index 1 to code 4, updating the inherited currentSource and currentMusicSource. openMusicApp
 * writes two query commands over the serial port.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

public class Device_52 extends Device {
	
	/**
	 * Two entries, so only positions 0 and 1 are valid. Index 1 jumps straight to code 4.
	 */
	int[] sources = {
            R.string.source_sd,
            R.string.source_aux
        };
	
	public Device_52(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "52-" + this.uniqueFlag;
    }

    public Device_52(String device_name, String groupID, String deviceID) {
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
            // SD's MusicSource is created on first selection and kept in sourceMap. AUX is only
            // read and may be null.
            if(currentMusicSource == null) {
                currentMusicSource = new MusicSource();
                sourceMap.put(1,currentMusicSource);
            }
            break;
        case 1:
            currentSource = 4;
            currentMusicSource = sourceMap.get(4);
            break;
        // Any position other than 0 or 1 returns -1.
        default:
            currentSource = -1;
            currentMusicSource = null;
            break;
        }
        return currentSource;
    }

    @Override
    public void openMusicApp(SerialPort serial) {
        // The SD key-code command goes out first, followed by the USB one, to the same group and
        // device address.
        String cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_SD_VALUE);
        serial.write(cmd);
        cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_USB_VALUE);
        serial.write(cmd);
    }

}
