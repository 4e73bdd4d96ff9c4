/*
 * Models a device with local, SD, Bluetooth and AUX inputs. The string-resource list feeds a
 * picker. setCurrentMusicSource translates the picker index into a device source code and its
 * MusicSource in the inherited sourceMap. openMusicApp writes a single query command to the serial
 * port for this group and device address. Because the codes skip 2, picker positions and codes
 * differ from Bluetooth onward.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.LogUtil;

public class Device_150H extends Device {
	/**
	 * This order must stay in step with the switch cases in setCurrentMusicSource. Index 2 is
	 * Bluetooth, which becomes code 3.
	 */
	int[] sources = {
            R.string.source_local,
            R.string.source_sd,
            R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_150H(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "150H-" + this.uniqueFlag;
    }

    public Device_150H(String device_name, String groupID, String deviceID) {
        super(device_name,groupID,deviceID);
    }

    /**
     * Overrides the inherited setter, so the name is stored exactly as passed.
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
        /*
         * APP中设置为
         * Source 0: 本地
         * Source 1: SD卡 
         * Source 2: 蓝牙
         * Source 3: 模拟输入
         * 蓝牙与模拟输入的编号分别是3、4，跳过2(USB)
         */
         LogUtil.logd(this,"TAG_zero","position 300Q:"+position);
        switch(position) {
        case 0:
            currentSource = 0;
            currentMusicSource = sourceMap.get(0);
            // The first selection of local or SD creates and registers a MusicSource, so later
            // selections reuse that same object.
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
        // Example: position 2 sets currentSource to 3 and only reads sourceMap, so
        // currentMusicSource is null when no entry for 3 exists.
        case 2:
            currentSource = 3;
            currentMusicSource = sourceMap.get(3);
            break;
        case 3:
            currentSource = 4;
            currentMusicSource = sourceMap.get(4);
            break;
        // Any other position, negatives included, leaves no current source and returns -1.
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
