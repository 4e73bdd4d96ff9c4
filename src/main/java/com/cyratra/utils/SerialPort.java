/*
 * Opens a fixed serial device at a fixed baud rate through a native library and wraps its
 * descriptor in shared input and output streams. Each write runs on its own short-lived thread.
 * One background reader joins incoming bytes into text lines, passes lines starting with "APK" to
 * a listener, and asks the system to shut down when a power-off command arrives. The constructor
 * opens the port and then starts the reader, so the first getInstance call does all setup. Lines
 * read before a listener is set are only logged.
 */
package com.cyratra.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
	private static final String TAG=SerialPort.class.getName();
	private static SerialPort instance;
	private static final String mcuPoint="/dev/ttyAMA3";
	private static final int baudrate=9600;
	
	private static final File device=new File(mcuPoint);
	private final int flags=0;
	private Context mContext;
	private FileDescriptor mFd;
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	public static final String APK_MCU_POWER_OFF="APK_MCU_Power_OFF";
	public static final String APK_Cancel_Time_Power_ON="APK_Cancel_Time_Power_ON";
	
	private onReceiveDataListener onReceiveDataListener=null;
	
	private SerialPort(Context mContext){
		this.mContext=mContext;
		InitSerialPort(device, baudrate, flags);
		readThread=new ReadThread();
		// The reader starts only after the open attempt. If the open failed, the input stream is
		// null and the reader exits on its first pass.
		readThread.start();
	}
	public static SerialPort getInstance(Context mContext){
		if(instance==null){
			instance=new SerialPort(mContext);
		}
		return instance;
	}
	
	public void setOnReceiveDataListener(onReceiveDataListener onReceiveDataListener){
		this.onReceiveDataListener=onReceiveDataListener;
	}
	
	/**
	 * Errors are printed, not thrown, so the streams can stay null. Missing read or write
	 * permission is only logged, and the open is still attempted.
	 */
	private void InitSerialPort(File device, int baudrate, int flags){
		try {
			if (!device.canRead() || !device.canWrite()){
				Log.i(TAG, "无权限");
			}
			mFd = open(device.getAbsolutePath(), baudrate, flags);
	        if (mFd == null) {
	        	Log.e(TAG, "native open returns null");
	        	throw new IOException();
	        }
	        Log.i(TAG, "打开=" + device.getAbsolutePath());
			mFileInputStream = new FileInputStream(mFd);
			mFileOutputStream = new FileOutputStream(mFd);
			Log.d(TAG, "初始化成功");
		}catch(Exception e){
			e.printStackTrace();
		}
		
    }
	
	public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }
	
	private ReadThread readThread=null;
	/**
	 * Every call starts a separate thread, so several quick writes may reach the port in any
	 * order.
	 */
	public void write(byte[] value){
		new SendThread(value).start();
	}
	
	class SendThread extends Thread{
		byte[] value;
		public SendThread(byte[] value){
			this.value=value;
		}
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			try {
				mFileOutputStream.write(value);
				Log.d(TAG, "设备 "+device.getName()+ "写入命令  "+value[0]+""+value[1]+" 开始");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	private String cmd="";
	// Text after the last newline read so far: the start of a line whose end is still to come.
	private String rest="";
	
	private class ReadThread extends Thread{
		@Override
		public void run() {
			super.run();
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			while(!isInterrupted()){
				try{
					byte[] buffer=new byte[1024];
					if(mFileInputStream==null) return;
					int size=mFileInputStream.read(buffer);
					if(size>0){
						// A line split across reads is parsed once its newline arrives. For example,
						// the bytes "APK_MCU_Po" then "wer_OFF\r\nXYZ" give the line
						// "APK_MCU_Power_OFF\r", and "XYZ" waits for its newline. The substring test
						// still matches despite the trailing "\r".
						String str=rest+new String(buffer,0,size);
						rest=str.substring(str.lastIndexOf('\n')+1);
						String[] strarr=str.substring(0,str.length()-rest.length()).trim().split("\n");
						for(String cmdstr:strarr){
							if(cmdstr.startsWith("APK")){
								Log.d(TAG, "485读到的数据："+cmdstr);
								// The field holds the last accepted line. It becomes the fixed
								// power-off constant when that command matches, so listeners get
								// one stable string.
								cmd=cmdstr;
								if(cmdstr.contains("APK_MCU_Power_OF")){
									Log.d(TAG, "300全功能版开始关机");
									cmd=APK_MCU_POWER_OFF;
									// system shutdown request without confirmation dialog
									Intent mIntent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
									mIntent.putExtra("android.intent.extra.KEY_CONFIRM", false);
									// The context may not be an Activity, so starting an activity
									// from it needs a new task.
									mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(mIntent);
									Log.d(TAG, "300全功能版开始关机 。。。。。。。。");
								}
								
								if(onReceiveDataListener!=null)
									onReceiveDataListener.onReceiveData(cmd);
							}
						}
					}
				}catch(IOException ex){
					ex.printStackTrace();
					// An IOException ends the loop for good, and nothing restarts the reader.
					break;
				}
			}
		}
	}
	
	public interface onReceiveDataListener{
		public void onReceiveData(String cmd);
	}
	
	/**
	 * Returns the opened descriptor, or null, which InitSerialPort treats as failure.
	 */
	public static native FileDescriptor open(String pathName, int baudrate, int flags);
	public native void close();
	
	 
	static{
		System.loadLibrary("bt_serialport");
	}
	
	
	/**
	 * Masking with 0xFF keeps negative bytes from sign-extending, and single digits get a leading
	 * zero. For example, {0x0A, (byte)0xFF} becomes "0AFF".
	 */
	public static String bytes2HexString(byte[] b) {  
	    String ret = "";  
	    for (int i = 0; i < b.length; i++) {  
	      String hex = Integer.toHexString(b[i] & 0xFF);  
	      if (hex.length() == 1) {  
	        hex = '0' + hex;  
	      }  
	      ret += hex.toUpperCase();  
	    }  
	    return ret;  
	  } 
	
}
