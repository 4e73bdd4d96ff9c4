/*
 * Drives the screen-off, screen-on, shutdown and virtual power frames, all addressed to group 00
 * and this panel's machine id, and checks what each reaches: the screen-off broadcast, both rooms
 * of the mute service, the MCU's power-off list and the music app's shutdown extra. Order matters
 * here: while the screen is off a frame goes unanswered, so 10F1 must come before the shutdown
 * frames, and the two 100A frames toggle off and then on.
 */
package com.cyratra.rs485settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyratra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Job 3: screen saver off/on, shutdown through the mute and MCU services, virtual power. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortPowerTest extends BusCase {

	@Test
	public void powerFramesReachScreenMuteServiceMcuAndMusicApp() throws Exception {
		start();
		String to = "00" + machine;
		expect("FF2508" + to + "101F", reply("101F", ""));
		Intent screen = broadcast("com.cyratra.screenoff");
		assertEquals("off", screen.getStringExtra("power"));
		assertTrue(screen.getBooleanExtra("isclosescreen", false));
		// while the screen is off, other frames are ignored
		assertTrue(unanswered("FF2508" + to + "10E1"));
		expect("FF2508" + to + "10F1", reply("10F1", ""));
		assertEquals("on", broadcast("com.cyratra.screenoff").getStringExtra("power"));

		expect("FF2508" + to + "100F", reply("100F", ""));
		// The power-off reaches the MCU after the reply, so this polls in 50 ms idles for up to 3
		// s until it shows up.
		for (long end = System.currentTimeMillis() + 3000; Host.mcu.powerOffs.isEmpty() && System.currentTimeMillis() < end; ) {
			Host.idle(50);
		}
		assertTrue(Host.mute.room1Mute && Host.mute.room2Mute);
		assertEquals(Collections.singletonList(group + "," + machine), Host.mcu.powerOffs);

		expect("FF2508" + to + "100A", reply("100A", ""));
		assertEquals(SerialPort.TYPE_DEVICE_VIRTUAL_SHUTDOWN, option());
		assertEquals("off", broadcast(MUSIC).getStringExtra(SerialPort.SHUTDOWN));
		expect("FF2508" + to + "100A", reply("100A", ""));
		assertEquals("on", broadcast(MUSIC).getStringExtra(SerialPort.SHUTDOWN));
	}
}
