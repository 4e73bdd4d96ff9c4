package com.cyratra.rs485settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;

import com.cyratra.host.Bus;
import com.cyratra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** What the music app broadcasts to SerialPort's receiver. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortBroadcastTest {

	public static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		Host.idle(200);
	}

	/** Waits until the bus end shows the frames given. */
	public static void await(String... frames) throws Exception {
		String out = "";
		for (int i = 0; i < 25 && !out.contains(frames[frames.length - 1]); i++) {
			out += Host.bus.read(200);
		}
		for (String frame : frames) {
			assertTrue(frame + " in " + out, out.contains(frame));
		}
	}

	static Intent playerState(String name, int playing) {
		String json = "{\"name\":\"" + name + "\",\"playing\":" + playing + ",\"ex_FlagLocal\":0}";
		return new Intent("ACTION_TO_REMOTE_CONTROL_SERVER").putExtra("SUB_PLAYER_STATE", json.getBytes());
	}

	@Test
	public void musicAppBroadcastsBecomeFramesAndStates() throws Exception {
		Host.start(new File("target/bus-broadcast"));
		String me = SerialPort.groupID + SerialPort.machineID;
		// name and state come out unprompted as 8001 (name as hex) and 8003 (playing 1: 03)
		send(playerState("Song", 1));
		await(Bus.frame("FF2A0C" + me + "8001" + "536F6E67"), Bus.frame("FF2A09" + me + "8003" + "03"));
		send(playerState("Song", 1));
		String out = Host.bus.read(1000);
		assertFalse(out, out.contains("8001") || out.contains("8003"));

		// screen off (101F) holds the panel until the music app says it is open
		Host.bus.write(Bus.frame("FF2508" + me + "101F"));
		await(Bus.frame("FF2A08" + me + "101F"));
		Host.bus.write(Bus.frame("FF2508" + me + "10E1"));
		assertFalse(Host.bus.read(1500).contains("FF2A09" + me + "10E1"));
		send(new Intent("com.cyratra.action_isOpen").putExtra("isOpen", true));
		Host.bus.write(Bus.frame("FF2508" + me + "10E1"));
		await(Bus.frame("FF2A09" + me + "10E1" + "09"));

		// 7001 with the music app in front: the panel asks it, and its answer (with the mute state) goes out
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName("com.cyratra.music", "com.cyratra.music.MainActivity");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		Host.bus.write(Bus.frame("FF2508" + me + "7001"));
		await(Bus.frame("FF2A08" + me + "7001"));
		for (int i = 0; i < 50 && !SerialPort.ACTION_MUSIC_INFO_R485_7001.equals(last().getAction()); i++) {
			Host.idle(100);
		}
		assertEquals(SerialPort.ACTION_MUSIC_INFO_R485_7001, last().getAction());
		send(new Intent("action.intent.volume.ismute").putExtra("isMute", true));
		send(new Intent(SerialPort.ACTION_MUSIC_INFO_R485_7001_Info).putExtra("optionFlg", 2).putExtra("existFlg", "01"));
		// version 01, exists 01, paused 02, source 02, music in front 01, muted 01, volume 03
		await(Bus.frame("FF2A0F" + me + "7001" + "01010202010103"));

		// MCU power-off: this panel's group and the machine id of the last frame read
		send(new Intent("com.cyratra.music.POWER_OFF").putExtra("power", "powerOff-300qgn"));
		assertEquals("[" + SerialPort.groupID + "," + SerialPort.machineID + "]", Host.mcu.powerOffs.toString());
	}

	public static Intent last() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.isEmpty() ? new Intent() : sent.get(sent.size() - 1);
	}
}
