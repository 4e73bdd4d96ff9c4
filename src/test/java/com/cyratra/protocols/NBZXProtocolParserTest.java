package com.cyratra.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyratra.host.Bus;
import com.cyratra.host.Host;
import com.cyratra.rs485settings.SerialPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NBZXProtocolParserTest {

	String me;

	/** head GG MM LL data CRC FE, CRC the low byte of GG+MM+LL+data, at most F9. */
	public static String frame(String head, String gm, String data) {
		String body = gm + String.format("%02X", data.length() / 2) + data;
		int sum = 0;
		for (int i = 0; i < body.length(); i += 2) {
			sum += Integer.parseInt(body.substring(i, i + 2), 16);
		}
		return head + body + String.format("%02X", Math.min(sum & 0xFF, 0xF9)) + "FE";
	}

	/** Writes an FA frame to this panel and waits for the FC reply carrying the data given; returns all read. */
	String ask(String data, String reply) throws Exception {
		Host.bus.write(frame("FA", me, data));
		String out = "";
		for (int i = 0; i < 25 && !out.contains(frame("FC", me, reply)); i++) {
			out += Host.bus.read(200);
		}
		assertTrue(data + " -> " + out, out.contains(frame("FC", me, reply)));
		return out;
	}

	static List<String> options() {
		List<String> list = new ArrayList<String>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (i.getAction().equals("action.music.intent.option")) {
				list.add(i.getIntExtra("music_option", -1) + (i.hasExtra("play_play_musicid") ? "/" + i.getIntExtra("play_play_musicid", -1) : "")
						+ (i.hasExtra("shutdown_key") ? "/" + i.getStringExtra("shutdown_key") : ""));
			}
		}
		return list;
	}

	void start() throws Exception {
		Host.start(new File("target/bus-nbzx"));
		me = SerialPort.groupID + SerialPort.machineID;
	}

	@Test
	public void framesToThisPanelAreAnsweredAndDriveTheMusicApp() throws Exception {
		start();
		Host.music.playMode = 1;
		Host.music.eqMode = 1;
		Host.music.source = 0;
		Host.music.playState = 1;
		Host.music.playMusicIndex = 4;
		Host.music.musicName = "Hi";
		// volume 05 is set as 10 and read back halved
		ask("1105", "1205");
		ask("15", "1605");
		ask("13", "1400");
		// a frame split over two reads is answered once its rest arrives; bus text with no FA is not kept
		String split = frame("FA", me, "13");
		Host.bus.write(split.substring(0, 6));
		Host.idle(300);
		Host.bus.write(split.substring(6) + Bus.frame("FF250800008008"));
		String out = Host.bus.read(2000);
		assertTrue(out, out.contains(frame("FC", me, "1400")));
		assertTrue(NBZXProtocolParser.getInstance(RuntimeEnvironment.getApplication()).buffer.length() < 2);
		ask("17", "1801");
		ask("1900", "1800");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertTrue(sent.get(sent.size() - 1).getBooleanExtra("isMute", false));
		// 81, mode loop|EQ rock 35, state play|source local 09, track 5, "Hi"
		ask("80", "8135090005" + "4869");
		for (String key : new String[] {"1002", "8601", "8705", "8902000A", "8D03"}) {
			Host.bus.write(frame("FA", me, key));
		}
		for (int i = 0; i < 50 && options().size() < 7; i++) {
			Host.idle(100);
		}
		assertEquals("[0, 16, 23, 11011, 2005/10, 9, 2005/0]", options().toString());
	}

	@Test
	public void badEndIdOrCrcAndSettingsToAllAreDropped() throws Exception {
		start();
		String good = frame("FA", me, "1122");
		Host.bus.write(good.substring(0, 12) + "39FE" + good.substring(0, 14) + "FD" + frame("FA", "0105", "13")
				+ frame("FA", "0000", "1122"));
		// the cap: a CRC of FD or more is sent as F9; no other reply before it
		String out = ask("19E0", "18E0");
		assertEquals(out, out.indexOf("FC"), out.lastIndexOf("FC"));
		assertTrue(frame("FC", me, "18E0").endsWith("F9FE"));
		me = "0000";
		ask("13", "1400");
	}

	@Test
	public void poweredOffOnlyPowerOnAndQueriesGetThrough() throws Exception {
		start();
		Host.bus.write(frame("FA", me, "1001"));
		Host.idle(500);
		for (String key : new String[] {"1122", "1002", "8D02", "8601"}) {
			Host.bus.write(frame("FA", me, key));
		}
		String out = ask("13", "1401");
		assertFalse(out, out.contains(frame("FC", me, "1222")));
		assertEquals("[261/off]", options().toString());
		Host.bus.write(frame("FA", me, "1000"));
		ask("13", "1400");
		assertEquals("[261/off, 261/on]", options().toString());
	}
}
