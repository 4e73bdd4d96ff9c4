/*
 * Represents a group that holds several devices and offers all five sources; members are kept in
 * an ordered key list plus a map from uniqueFlag to device, and commands go out with device ID 00.
 */
package com.cyratra.rs485.entity;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.constant.Rs485Constant;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 组设备，包含多个单独的设备
 */
public class Device_Group extends Device 
{

	int[] sources = {
			R.string.source_local,
			R.string.source_sd,
			R.string.source_usb, 
			R.string.source_bt,
			R.string.source_aux
	};

	/**
	 * keyList and devices must be changed together through addDevice and removeDevice so the order
	 * list and the lookup map hold the same keys.
	 */
	public ArrayList<String> keyList = new ArrayList<String>();
	public Map<String, Device> devices = new HashMap<String, Device>();
	
	public Device_Group(String groupID) {
		super(groupID, Rs485Constant.all_devices);
		device_name = "group-"+uniqueFlag;
	}

	public Device_Group(String device_name, String groupID) {
		super(device_name, groupID, Rs485Constant.all_devices);
	}
	/**
	 * 添加单独的设备
	 */
	public void addDevice(Device device)
	{
		// Adding a device whose uniqueFlag is already present is ignored, keeping keys unique.
		if (keyList.contains(device.uniqueFlag)){
			return;
		}
		keyList.add(device.uniqueFlag);
		devices.put(device.uniqueFlag, device);
	}
	
	public void removeDevice(Device device)
	{
		if (!keyList.contains(device.uniqueFlag)){
			return;
		}
		keyList.remove(device.uniqueFlag);
		devices.remove(device.uniqueFlag);
	}

	@Override
	public int[] getSources() {
		return sources;
	}

	@Override
	public int setCurrentMusicSource(int cursorPositon)
	{
		// With five labels the cursor position equals the source code; no MusicSource is created
		// here, so any selection leaves currentMusicSource null unless sourceMap already holds
		// one.
		switch (cursorPositon)
		{
			case 0:
				currentSource = 0;
				currentMusicSource = sourceMap.get(0);
				break;
			case 1:
				currentSource = 1;
				currentMusicSource = sourceMap.get(1);
				break;
			case 2:
				currentSource = 2;
				currentMusicSource = sourceMap.get(2);
				break;
			case 3:
				currentSource = 3;
				currentMusicSource = sourceMap.get(3);
				break;
			case 4:
				currentSource = 4;
				currentMusicSource = sourceMap.get(4);
				break;
			default:
				currentSource = -1;
				currentMusicSource = null;
				break;
		}
		return currentSource;
	}

	@Override
	public void openMusicApp(SerialPort serial)
	{
		// Sends SD then USB to the whole group.
		String temp = null;
		//打开SD
		temp = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_SD_VALUE);
		serial.write(temp);
		//打开USB
		temp = SerialPort.getQueryCmd(groupID, deviceID, Default.RT485_CMD_KEYCODE_SRC_USB_VALUE);
		serial.write(temp);
	}

}
