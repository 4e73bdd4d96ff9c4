/*
 * Contract for sending the current time, group and machine ids, and raw clock data to an MCU.
 */
package com.android.mcu_i2c;

/*
 * 处理mcu时间及编号设置
 * */
public interface McuOption {
	
	public void updateMCUTime();
	
	public void setGroupID(String groupId,String machineId);
	
	public void setMachineID(String groupId,String machineId);

	public void setDescClock(String data);
}
