package com.cyratra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.cyratra.rs485.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/**
 * Runs the app as the device would: the Application, the launcher MainActivity and the services
 * it starts (Robolectric only records startService), with the serial device on the bus stand-in.
 */
public class Host {

	public static Bus bus;

	public static ActivityController<MainActivity> start(File busDir) throws Exception {
		ShadowLog.stream = System.out;
		bus = new Bus(busDir);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		startRequestedServices();
		return controller;
	}

	@SuppressWarnings("unchecked")
	public static void startRequestedServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (!app.getPackageName().equals(intent.getComponent().getPackageName())) {
				continue;
			}
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		}
	}

	/** Lets the time given pass, running the main looper's due messages. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}
}
