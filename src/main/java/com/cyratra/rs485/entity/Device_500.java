/*
 * Represents a device offering local, SD, Bluetooth and AUX inputs. The string-resource list
 * supplies the picker, and setCurrentMusicSource converts the picker index into a source code and
 * MusicSource stored in the base class. openMusicApp writes one query command to the serial port
 * for this group and device. Source code 2 is never produced by the mapping.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.LogUtil;

public class Device_500 extends Device {
	/**
	 * The switch in setCurrentMusicSource relies on this exact order, so any edit here must be
	 * mirrored there.
	 */
	int[] sources = {
            R.string.source_local,
            R.string.source_sd,
	 	 R.string.source_bt,
            R.string.source_aux
        };
	
	public Device_500(String groupID, String deviceID) {
        super(groupID,deviceID);
        device_name = "500-" + this.uniqueFlag;
    }

    public Device_500(String device_name, String groupID, String deviceID) {
        super(device_name,groupID,deviceID);
    }

    /**
     * Overrides the inherited setter and stores the name without change.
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
         LogUtil.logd(this,"TAG_zero","position 500:"+position);
        switch(position) {
        case 0:
            currentSource = 0;
            currentMusicSource = sourceMap.get(0);
            // Local and SD selections create their MusicSource on first use and keep it in
            // sourceMap for later switches.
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
        // Position 3 likewise maps to code 4 and reads sourceMap only, which may give null.
        case 2:
            currentSource = 3;
            currentMusicSource = sourceMap.get(3);
            break;
        case 3:
            currentSource = 4;
            currentMusicSource = sourceMap.get(4);
            break;
        // Any other position returns -1 with no current music source.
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
