package com.cyratra.rs485settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyratra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Job 6: digit, cursor, back, menu, OK and home keys, and the app-launch commands. The keys go to
 * Instrumentation.sendKeyDownUpSync, which under Robolectric returns without delivering them to any
 * window, so only the acknowledgement can be seen here.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialPortKeysTest extends BusCase {

	static final String[] KEYS = {"50D0", "50D1", "50D2", "50D3", "50D4", "50D5", "50D6", "50D7", "50D8",
			"50D9", "50C0", "500C", "50E0", "500E", "5004", "5082", "5083", "5084"};

	/** Command and the package whose launch activity it starts; the music app last. */
	static final String[][] APPS = {{"2016", "com.android.fm"}, {"2021", "com.android.settings"},
			{"2022", "com.android.gallery3d"}, {"2020", "com.cyratra.filemanager"},
			{"2019", "net.andwy.calendar"}, {"2012", "com.cyratra.music"}};

	@Test
	public void keyFramesAreAcknowledgedAndAppFramesStartTheApps() throws Exception {
		start();
		for (String key : KEYS) {
			expect("FF25080000" + key, reply(key, ""));
		}
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		for (String[] row : APPS) {
			ComponentName main = new ComponentName(row[1], row[1] + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
		for (String[] row : APPS) {
			shadowOf(app).clearNextStartedActivities();
			expect("FF25080000" + row[0], reply(row[0], ""));
			Intent started = null;
			for (long end = System.currentTimeMillis() + 3000; started == null && System.currentTimeMillis() < end; ) {
				Host.idle(50);
				started = shadowOf(app).getNextStartedActivity();
			}
			assertEquals(row[1], started.getComponent().getPackageName());
		}
		assertEquals(11011, option()); // the music app is told to play local music
	}
}
