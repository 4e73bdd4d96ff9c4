package com.cyratra.rs485settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemProperties;

import com.cyratra.config.Config;
import com.cyratra.util.FormatUtil;
import com.cyratra.util.SaveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 8: changing and querying the group and machine ids, Bluetooth name and PIN. The MCU setting
 * mcuVer=abc (Config.MCU_VER) puts the bus behind the MCU: replies go out in MCU frames and the new
 * ids reach the MCU as its own frame on the same line.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialPortIdTest extends BusCase {

	/** A frame as SerialPort.write sends it behind the MCU: F2, length, type 06, frame, sum. */
	static String mcu(String frame) {
		String body = FormatUtil.intToHexString(frame.length() / 2 + 4, 2) + "06" + frame;
		int sum = 0;
		for (byte b : FormatUtil.hexStringToBytes(body)) {
			sum += b & 0xFF;
		}
		return "F2" + body + FormatUtil.intToHexString(sum & 0xFF, 2);
	}

	@Test
	public void newIdsAreSavedPushedToMcuAndUsedForAddressing() throws Exception {
		SystemProperties.set("mcuVer", Config.MCU_VER);
		start();
		String old = machine;
		assertTrue(unanswered("FF25090000F00503")); // not 4 hex characters
		group = "03";
		machine = "05";
		String ack = mcu(reply("F005", ""));
		String out = send("FF250A00" + old + "F0050305", ack);
		// the MCU's id frame (type 05, ids, sum), then the acknowledgement with the new ids
		assertTrue(out, out.contains("F20605030513") && out.contains(ack));
		assertEquals("03", SaveUtil.getIntance(app).getString("group_id", ""));
		assertEquals("05", SaveUtil.getIntance(app).getString("machine_id", ""));

		String search = mcu(reply("10E1", Config.getDeviceID()));
		expect("FF2508030510E1", search);
		assertTrue(unanswered("FF250800" + old + "10E1"));
		expect("FF25080000E5F5", mcu(counted("E5F5", "0305")));
	}

	@Test
	public void bluetoothNameAndPinGoToTheMusicApp() throws Exception {
		start();
		String answer = reply("0A01", "");
		expect("FF25110000" + "0A01" + FormatUtil.encode("Panel") + "31323334", answer);
		List<String> sent = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			sent.add(intent.getIntExtra(OPTION, -1) + ":" + intent.getStringExtra("data"));
		}
		assertEquals("[70:Panel, 71:1234]", sent.toString());
	}
}
