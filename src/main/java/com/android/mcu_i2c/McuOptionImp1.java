/*
 * Sends text commands to the MCU by writing them to the control file /proc/JALRENEX/IR. Public
 * methods only queue tasks on a single-thread executor, so they return at once and their commands
 * run in call order. Every write goes through the synchronized writeIRFile. It reopens the file for
 * each command and then sleeps one second, which spaces consecutive commands at least that far
 * apart.
 */
package com.android.mcu_i2c;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class McuOptionImp1 implements McuOption{

	private static McuOptionImp1 instance;

	String path = "/proc/JALRENEX/IR";
	File controleFile = new File(path);
	
	ExecutorService threadPool = Executors.newSingleThreadExecutor();
	
	private McuOptionImp1(){}
	
	public static McuOptionImp1 getInstance(){
		if(instance == null){
			instance = new McuOptionImp1();
		}
		return instance;
	}
	
	@Override
	public void updateMCUTime() {
		threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// One Date feeds both commands, so the date "*yyyyMMdd*" and the time, such as
				// "@083005@" for 08:30:05, describe the same instant even though they are written
				// a second apart.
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
				// Hex ids are rendered as three-digit decimals: groupId "1A" and machineId "F"
				// give "I026015D". A non-hex id throws inside the task, and that exception stays
				// in the Future returned by submit, which is not read.
				String group = String.format("%03d", Integer.parseInt(groupId, 16));
		        String machine = String.format("%03d", Integer.parseInt(machineId, 16));
		        
		        StringBuffer sb = new StringBuffer();
				sb.append('I');
				sb.append(group);
				sb.append(machine);
				sb.append('D');
				writeIRFile(sb.toString());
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
		        StringBuffer sb = new StringBuffer();
				sb.append('I');
				sb.append(group);
				sb.append(machine);
				sb.append('D');
				writeIRFile(sb.toString());
			}
		});
		
	}
	
	@Override
	public void setDescClock(String data) {
		
	}
	
	/**
	 * When the file is absent, the command is only logged and dropped, with no delay. Any I/O or
	 * interrupt exception is printed, and the next queued command still runs.
	 */
	private synchronized void writeIRFile(String content) {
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
