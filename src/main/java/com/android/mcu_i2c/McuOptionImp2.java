/*
 * Keeps the MCU time in step by writing text commands to /proc/JALRENEX/IR, as McuOptionImp1 does,
 * but passes group and machine ids to Utils.sendMsg instead of the file. All work runs as tasks on
 * one single-thread executor, so commands keep call order and callers never block. writeIRFile is
 * synchronized and sleeps one second after each successful write, so the date and time commands
 * land at least a second apart.
 */
package com.android.mcu_i2c;

import android.util.Log;

import com.jalrenex.knob.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class McuOptionImp2 implements McuOption{

	private static McuOptionImp2 instance;

	String path = "/proc/JALRENEX/IR";
	File controleFile = new File(path);
	
	ExecutorService threadPool = Executors.newSingleThreadExecutor();
	
	private McuOptionImp2(){}
	
	public static McuOptionImp2 getInstance(){
		if(instance == null){
			instance = new McuOptionImp2();
		}
		return instance;
	}
	
	@Override
	public void updateMCUTime() {
		threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// The date command "*yyyyMMdd*" and the time command "@HHmmss@" are both formatted
				// from this one Date, so they describe the same instant.
				Date date = new Date();
		        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyyMMdd");
		        SimpleDateFormat timeSdf = new SimpleDateFormat("HHmmss");
		        StringBuffer sb = new StringBuffer();
		        sb.append('*');
		        sb.append(dateSdf.format(date));
		        sb.append('*');
		        writeIRFile(sb.toString());
		        
		        sb = new StringBuffer();
		        sb.append('@');
		        sb.append(timeSdf.format(date));
		        sb.append('@');
				writeIRFile(sb.toString());
			}
		}); 
	}

	@Override
	public void setGroupID(final String groupId, final String machineId) {
		threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				// Hex ids become three-digit decimals joined by an underscore after Utils.MCU_ID,
				// so "1A" and "F" give "026_015".
				String group = String.format("%03d", Integer.parseInt(groupId, 16));
		        String machine = String.format("%03d", Integer.parseInt(machineId, 16));
				Utils.sendMsg(Utils.MCU_ID + group + "_" + machine);
			}
		});
	}

	@Override
	public void setMachineID(String groupId, String machineId) {
		threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				String group = String.format("%03d", Integer.parseInt(groupId, 16));
		        String machine = String.format("%03d", Integer.parseInt(machineId, 16));
		        Utils.sendMsg(Utils.MCU_ID + group + "_" + machine);
			}
		});
	}

	@Override
	public void setDescClock(String data) {
		
	}
	
	private synchronized void writeIRFile(String content) {
		// A missing file means the command is logged and dropped without the one-second delay;
		// exceptions are printed and swallowed.
		if(controleFile.exists()){
			try {
				FileOutputStream outputStream = new FileOutputStream(controleFile);
				try {
					outputStream.write(content.getBytes("utf-8"));
					outputStream.flush();
				} finally {
					outputStream.close();
				}
				Log.i("mcuoption", "写入命令" + content);
				Thread.sleep(1000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Log.v("msg", "IRfile is not exists");
		}
	}

}
