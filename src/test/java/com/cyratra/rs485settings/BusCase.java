package com.cyratra.rs485settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyratra.host.Bus;
import com.cyratra.host.Host;
import com.cyratra.util.FormatUtil;
import com.cyratra.util.SaveUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/**
 * Steps the SerialPort tests share: the app started as the device starts it, this panel's ids
 * read back from its storage, frames written on the bus end, replies and broadcasts awaited with a
 * deadline.
 */
abstract class BusCase {

	static final String MUSIC = SerialPort.ACTION_MUSIC_INTENT;
	static final String OPTION = SerialPort.ACTION_MUSIC_INTENT_OPTION;

	Application app;
	String group;
	String machine;

	void start() throws Exception {
		Host.start(new File("target/bus-serial"));
		app = RuntimeEnvironment.getApplication();
		ids();
	}

	void ids() {
		group = SaveUtil.getIntance(app).getString("group_id", "00").toUpperCase();
		machine = SaveUtil.getIntance(app).getString("machine_id", "00").toUpperCase();
	}

	/** Writes the frame with its checksum; returns what the panel wrote until want shows up. */
	String send(String frame, String want) throws Exception {
		shadowOf(app).clearBroadcastIntents();
		Host.bus.write(Bus.frame(frame));
		return read(want);
	}

	/** Writes the frame with its checksum and asserts that the panel writes want; returns all it wrote. */
	String expect(String frame, String want) throws Exception {
		String out = send(frame, want);
		org.junit.Assert.assertTrue(frame + " -> " + out, out.contains(want));
		return out;
	}

	/** Writes the frame with its checksum; true when the panel answers nothing within 1.5 s. */
	boolean unanswered(String frame) throws Exception {
		shadowOf(app).clearBroadcastIntents();
		Host.bus.write(Bus.frame(frame));
		return !Host.bus.read(1500).contains("FF2A");
	}

	/** What the panel writes until want shows up, or for 5 s. */
	static String read(String want) throws Exception {
		String out = "";
		long end = System.currentTimeMillis() + 5000;
		while (!out.contains(want) && System.currentTimeMillis() < end) {
			out += Host.bus.read(100);
		}
		return out;
	}

	/** A reply as getCommonBackCmd builds it: FF2A, length, this panel's ids, command, data. */
	String reply(String cmd, String data) {
		return Bus.frame("FF2A" + FormatUtil.intToHexString(8 + data.length() / 2, 2) + group + machine + cmd + data);
	}

	/** A reply as Count485Value builds it: FF2A, length, 0001, command, data. */
	static String counted(String cmd, String data) {
		return Bus.frame("FF2A" + FormatUtil.intToHexString(8 + data.length() / 2, 2) + "0001" + cmd + data);
	}

	/** The last broadcast of the action since the last frame sent, awaited for up to 3 s. */
	Intent broadcast(String action) {
		long end = System.currentTimeMillis() + 3000;
		do {
			Intent found = null;
			for (Intent intent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
				if (action.equals(intent.getAction())) {
					found = intent;
				}
			}
			if (found != null) {
				return found;
			}
			Host.idle(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** The music_option of the last music-app broadcast. */
	int option() {
		Intent intent = broadcast(MUSIC);
		return intent == null ? -1 : intent.getIntExtra(OPTION, -1);
	}
}
