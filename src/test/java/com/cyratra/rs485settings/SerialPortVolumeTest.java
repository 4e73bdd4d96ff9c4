/*
 * Sends the volume frames and checks the option and extras they give the music app. It then checks
 * the 8005 volume and 8004 mute queries, which are answered from the room properties and the mute
 * service.
 */
package com.cyratra.rs485settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.cyratra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: volume level, up/down, mute and unmute, and the volume and mute-state queries. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortVolumeTest extends BusCase {

	@Test
	public void volumeAndMuteFramesReachMusicAppAndAnswerFromRooms() throws Exception {
		start();
		// The level byte 0A reaches the music app as seekbar_position 10, with option 2002.
		expect("FF25090000" + "6001" + "0A", counted("6001", "0A"));
		assertEquals(2002, option());
		assertEquals(10, broadcast(MUSIC).getIntExtra("seekbar_position", -1));
		for (String cmd : new String[] {"60F0", "600F"}) {
			expect("FF25080000" + cmd, reply(cmd, ""));
		}
		expect("FF250800006000", reply("6000", ""));
		assertTrue(broadcast("action.intent.volume.485.ismute").getBooleanExtra("isMute", false));
		expect("FF2508000060FA", reply("60FA", ""));
		assertFalse(broadcast("action.intent.volume.485.ismute").getBooleanExtra("isMute", true));

		// the current room's volume and mute state: room 1 unless sys_current_room says 2
		SystemProperties.set(SerialPort.ROOM1_VOLUME_KEY, "12");
		SystemProperties.set(SerialPort.ROOM2_VOLUME_KEY, "5");
		Host.mute.room2Mute = true;
		// Room 1 is used by default: volume 12 is sent as 0C, and its unmuted state as 02. After
		// switching to room 2, the answers are 05 and 01 for muted.
		expect("FF250800008005", reply("8005", "0C"));
		expect("FF250800008004", reply("8004", "02"));
		SystemProperties.set(SerialPort.CURRENT_ROOM, "2");
		expect("FF250800008005", reply("8005", "05"));
		expect("FF250800008004", reply("8004", "01"));
	}
}
