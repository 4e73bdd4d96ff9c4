/*
 * Models a device with SD, Bluetooth and AUX inputs. The resource list gives the picker order, and
 * setCurrentMusicSource maps it onto source codes 1, 3 and 4 in the base class state.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.SerialPort;

public class Device_51 extends Device {
	
	/**
	 * With no local entry, index 0 is SD (code 1), index 1 is Bluetooth (code 3) and index 2 is
	 * AUX (code 4).
	 */
	int[] sources = {
            R.string.source_sd,
            R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_51(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "51-" + this.uniqueFlag;
    }

    public Device_51(String device_name, String groupID, String deviceID) {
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
            // Only SD creates and caches a MusicSource. The other two inputs rely on sourceMap
            // already holding an entry.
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
        // Positions outside 0 to 2 give -1 and a null source.
        default:
            currentSource = -1;
            currentMusicSource = null;
            break;
        }
        return currentSource;
    }

    @Override
    public void openMusicApp(SerialPort serial) {
    }

}
