/*
 * Starts the app on its own bus directory and checks two things from one run: the category list
 * MainActivity shows, and that a search frame written on the bus gets this panel's reply.
 */
package com.cyratra.rs485.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyratra.config.Config;
import com.cyratra.host.Bus;
import com.cyratra.host.Host;
import com.cyratra.newrs485settings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

	@Test
	public void startShowsCategoriesAndAnswersSearchOnBus() throws Exception {
		MainActivity activity = Host.start(new File("target/bus-start")).get();
		ListView cates = (ListView) activity.findViewById(R.id.device_cate);
		assertEquals(3, cates.getAdapter().getCount());
		assertEquals("音乐", cates.getAdapter().getItem(0));

		Host.bus.write(Bus.frame("FF2508000010E1"));
		String out = Host.bus.read(3000);
		// FF2A, length 09, this panel's group and machine ids, 10E1, the device type, checksum
		Matcher m = Pattern.compile("FF2A09[0-9A-F]{4}10E1" + Config.getDeviceID() + "[0-9A-F]{2}").matcher(out);
		assertTrue(out, m.find());
		// Bus.frame applied to the first 16 hex characters must give back the whole 18-character
		// match, so the last two characters are the ones Bus.frame adds.
		assertEquals(Bus.frame(m.group().substring(0, 16)), m.group());
	}
}
