/*
 * Describes a device model with four selectable inputs. A list of string resources fills a source
 * picker. setCurrentMusicSource turns the picker index into a source code and a MusicSource, both
 * held in inherited fields. openMusicApp sends one query command over the serial port, addressed
 * by groupID and deviceID.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

public class Device_150 extends Device {
	/**
	 * Source codes are stored in currentSource and used as sourceMap keys. Code 2 has no constant
	 * because this model lists no USB input, so picker index 2 maps to code 3.
	 */
	public final static int SOURCE_LOCAL = 0;
    public final static int SOURCE_SD = 1;
    public final static int SOURCE_BT = 3;
    public final static int SOURCE_AUX = 4;
	
	/**
	 * Each index here is the position that setCurrentMusicSource accepts, so reordering this list
	 * needs the same change in its switch.
	 */
	int[] sources = {
            R.string.source_local,
            R.string.source_sd,
	 R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_150(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "150-" + this.uniqueFlag;
    }

    public Device_150(String device_name, String groupID, String deviceID) {
        super(device_name,groupID,deviceID);
    }

    @Override
    public int[] getSources() {
        return sources;
    }

    @Override
    public int setCurrentMusicSource(int position) {
        // Local and SD entries are created on first selection, so their state survives later
        // source changes. Bluetooth and AUX are only looked up and stay null unless sourceMap
        // already holds them.
        switch(position) {
        case 0:
            currentSource = SOURCE_LOCAL;
            currentMusicSource = sourceMap.get(SOURCE_LOCAL);
            if(currentMusicSource == null) {
                currentMusicSource = new MusicSource();
                sourceMap.put(SOURCE_LOCAL,currentMusicSource);
            }
            break;
        case 1:
            currentSource = SOURCE_SD;
            currentMusicSource = sourceMap.get(SOURCE_SD);
            if(currentMusicSource == null) {
                currentMusicSource = new MusicSource();
                sourceMap.put(SOURCE_SD,currentMusicSource);
            }
            
            break;
        case 2:
            currentSource = SOURCE_BT;
            currentMusicSource = sourceMap.get(SOURCE_BT);
            break;
        case 3:
            currentSource = SOURCE_AUX;
            currentMusicSource = sourceMap.get(SOURCE_AUX);
            break;
        // A position outside 0 to 3 clears the selection and returns -1.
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
