package com.cyratra.broadcase;

import static com.cyratra.rs485settings.SerialPortBroadcastTest.await;
import static com.cyratra.rs485settings.SerialPortBroadcastTest.last;
import static com.cyratra.rs485settings.SerialPortBroadcastTest.send;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyratra.host.Bus;
import com.cyratra.host.Host;
import com.cyratra.protocols.NBZXProtocolParserTest;
import com.cyratra.rs485settings.SerialPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReceiveDataBoradcastTest {

	@Test
	public void sceneMusicDataGoesOutAndPowerFlagsChangeTheAnswers() throws Exception {
		Host.start(new File("target/bus-receivers"));
		String me = SerialPort.groupID + SerialPort.machineID;
		// 8010 asks the music app; its answer comes back as a broadcast and goes out as the reply
		Host.bus.write(Bus.frame("FF250A" + me + "8010" + "0102"));
		// Polls for up to 50 idles of 100 ms until the latest broadcast carries the request's data
		// bytes 0102.
		for (int i = 0; i < 50 && !"0102".equals(last().getStringExtra("data")); i++) {
			Host.idle(100);
		}
		assertEquals(8010, last().getIntExtra("music_option", 0));
		send(new Intent("action.scene.intent.RECEIVE.8010").putExtra("sceneMusicData", "0A0B"));
		await(Bus.frame("FF2A0A" + me + "8010" + "0A0B"));

		// power off: the NBZX power query says 01 and the 8009 summary ends with 00; power on turns both back
		send(new Intent("jalrenex.action.power.stateOFF"));
		// The state is asserted right after send, before any bus frame is written, so the power
		// broadcast must already have been handled.
		assertEquals("off", SerialPort.isOffOron);
		Host.bus.write(NBZXProtocolParserTest.frame("FA", me, "13"));
		Host.bus.write(Bus.frame("FF2508" + me + "8009"));
		// Both replies are awaited together. The 8009 reply carries 0001 in place of the panel's
		// own group and machine ids.
		await(NBZXProtocolParserTest.frame("FC", me, "1401"), Bus.frame("FF2A0E0001" + "8009" + "010201000000"));
		send(new Intent("jalrenex.action.power.stateON"));
		assertEquals("on", SerialPort.isOffOron);
		Host.bus.write(NBZXProtocolParserTest.frame("FA", me, "13"));
		Host.bus.write(Bus.frame("FF2508" + me + "8009"));
		await(NBZXProtocolParserTest.frame("FC", me, "1400"), Bus.frame("FF2A0E0001" + "8009" + "010201000001"));
	}
}
