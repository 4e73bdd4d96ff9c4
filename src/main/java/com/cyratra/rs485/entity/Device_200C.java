/*
 * Represents a device with SD, USB, Bluetooth and AUX inputs. The resource list drives the picker,
 * and setCurrentMusicSource maps each index to a source code one higher. openMusicApp issues two
 * key-code commands over the serial port.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

public class Device_200C extends Device {
	/**
	 * Index plus one gives the source code, since there is no local entry. For example, index 1
	 * (USB) becomes code 2.
	 */
	int[] sources = {
            R.string.source_sd,
            R.string.source_usb,
            R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_200C(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "200C-" + this.uniqueFlag;
    }

    public Device_200C(String device_name, String groupID, String deviceID) {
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
            // SD and USB both get a MusicSource created and cached in sourceMap on first use, so
            // their state carries over between selections.
            if(currentMusicSource == null) {
                currentMusicSource = new MusicSource();
                sourceMap.put(1,currentMusicSource);
            }
            break;
        case 1:
            currentSource = 2;
            currentMusicSource = sourceMap.get(2);
            if(currentMusicSource == null) {
                currentMusicSource = new MusicSource();
                sourceMap.put(2,currentMusicSource);
            }
            break;
        // Bluetooth and AUX are only read from sourceMap, so currentMusicSource is null unless an
        // entry was stored earlier.
        case 2:
            currentSource = 3;
            currentMusicSource = sourceMap.get(3);
            break;
        case 3:
            currentSource = 4;
            currentMusicSource = sourceMap.get(4);
            break;
        // An index outside 0 to 3 clears the selection and returns -1.
        default:
            currentSource = -1;
            currentMusicSource = null;
            break;
        }
        return currentSource;
    }

    @Override
    public void openMusicApp(SerialPort serial) {
        // Sends the SD key-code command, then the USB one, to this group and device address.
        String cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_SD_VALUE);
        serial.write(cmd);
        cmd = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_USB_VALUE);
        serial.write(cmd);
    }

}
