/*
 * Holds the running Application in a static field, which is set once onCreate runs.
 */
package com.cyratra.rs485settings;

import android.app.Application;

public class Rs485Application extends Application {

	public static Rs485Application instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
