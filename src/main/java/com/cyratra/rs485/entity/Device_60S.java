/*
 * Models a device with SD, Bluetooth and AUX inputs. setCurrentMusicSource maps the picker index
 * from the sources list onto source codes 1, 3 and 4 in base class state. openMusicApp sends two
 * key-code query commands in sequence over the serial port.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

public class Device_60S extends Device {
	
	/**
	 * There is no local entry, so index 0 maps to SD (code 1), 1 to Bluetooth (code 3) and 2 to
	 * AUX (code 4).
	 */
	int[] sources = {
            R.string.source_sd,
            R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_60S(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "60T-" + this.uniqueFlag;
    }

    public Device_60S(String device_name, String groupID, String deviceID) {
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
            // Only SD lazily creates and caches its MusicSource. Bluetooth and AUX depend on an
            // existing sourceMap entry and may be null.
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
        // Any other index gives -1 and no music source.
        default:
            currentSource = -1;
            currentMusicSource = null;
            break;
        }
        return currentSource;
    }

    @Override
    public void openMusicApp(SerialPort serial) {
        // Writes the SD key-code command, then the USB one, to this group and device address.
        String cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_SD_VALUE);
        serial.write(cmd);
        cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_USB_VALUE);
        serial.write(cmd);
    }

}
