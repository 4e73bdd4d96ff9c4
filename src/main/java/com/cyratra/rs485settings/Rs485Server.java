/*
 * A service with no binding that ties the SerialPort singleton's RS485 read thread to its own
 * life: the thread starts when the service is created and stops when it is destroyed.
 */
package com.cyratra.rs485settings;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务：启动RS485读线程，销毁时停止
 */
public class Rs485Server extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		SerialPort.getInstance(this).startRs485Server();
	}

	@Override
	public void onDestroy() {
		SerialPort.getInstance(this).stopRs485Server();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
