package com.cyratra.rs485settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyratra.config.Config;
import com.cyratra.host.Bus;
import com.cyratra.host.Host;
import com.cyratra.util.SaveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: which frames the panel takes as its own, and its answer to a device search. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortAddressTest extends BusCase {

	@Test
	public void searchIsAnsweredWithDeviceTypeOnlyWhenAddressedHere() throws Exception {
		start();
		SaveUtil.getIntance(app).putString("group_id", "05");
		group = "05";
		String answer = reply("10E1", Config.getDeviceID());
		for (String to : new String[] {"0000", "00" + machine, "0500", "05" + machine}) {
			expect("FF2508" + to + "10E1", answer);
		}
		String other = String.format("%02X", (Integer.parseInt(machine, 16) + 1) & 0xFF);
		assertTrue(unanswered("FF2508060010E1")); // another group
		assertTrue(unanswered("FF250805" + other + "10E1")); // another machine
		Host.bus.write("FF2508050010E100"); // bad checksum
		assertFalse(Host.bus.read(1500).contains("FF2A"));
	}

	@Test
	public void framesAreCutFromWhatTheReadThreadGets() throws Exception {
		start();
		String search = reply("10E1", Config.getDeviceID());
		// noise ahead of a frame is skipped
		Host.bus.write("0102" + Bus.frame("FF2508000010E1"));
		assertTrue(read(search).contains(search));
		// a frame that comes in two parts is joined
		Host.bus.write("FF2509000010E100");
		Host.idle(300);
		Host.bus.write(Bus.frame("FF2509000010E100").substring(16));
		assertTrue(read(search).contains(search));
		// two frames read together: both are handled
		Host.bus.write(Bus.frame("FF2508000010E1") + Bus.frame("FF25080000E5F5"));
		String out = read("E5F5");
		assertTrue(out, out.contains(search) && out.contains("E5F5"));
	}
}
