package com.cyratra.rs485settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyratra.host.Host;
import com.cyratra.util.FormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: playback, sources, modes, reset, scenes, room number and play by id to the music app. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortMusicTest extends BusCase {

	/**
	 * Command and the music_option it sends: play, pause, previous, next, play/pause, exit, name
	 * and progress requests, play modes, EQ modes, SD, USB, local, BT, AUX off, scene.
	 */
	static final String[][] OPTIONS = {{"50A0", "0"}, {"500A", "1"}, {"500B", "2"}, {"50B0", "3"},
			{"600A", "4"}, {"50FF", "50"}, {"7007", "12"}, {"7008", "13"}, {"5030", "14"}, {"5031", "15"},
			{"5032", "16"}, {"5033", "17"}, {"5034", "18"}, {"5035", "19"}, {"5039", "20"}, {"5036", "21"},
			{"5038", "22"}, {"5037", "23"}, {"2013", "9"}, {"2014", "10"}, {"2018", "11011"},
			{"2015", "11"}, {"3003", "6"}, {"2026", "2026"}};

	@Test
	public void playbackSourceAndModeFramesBroadcastTheirOptions() throws Exception {
		start();
		for (String[] row : OPTIONS) {
			expect("FF25080000" + row[0], reply(row[0], ""));
			assertEquals(row[0], Integer.parseInt(row[1]), option());
		}
		// AUX and BT with a room byte go to the music widget; AUX and BT close too
		expect("FF25090000203001", reply("2030", "01"));
		assertEquals(1, broadcast("COM.CYRATRA.MUSIC.WIDGET.OPEN_AUX").getIntExtra("aux_room_select", -1));
		expect("FF25090000201502", reply("2015", "02"));
		Intent bt = broadcast("COM.CYRATRA.MUSIC.WIDGET.OPEN_BT");
		assertEquals(2, bt.getIntExtra("bt_room_select", -1));
		assertEquals(11, bt.getIntExtra(OPTION, -1));
		expect("FF250800002032", reply("2032", ""));
		assertTrue(broadcast("COM.CYRATRA.MUSIC.WIDGET.CLOSE_AUX") != null);
		expect("FF250800002017", reply("2017", ""));
		assertTrue(broadcast("COM.CYRATRA.MUSIC.WIDGET.CLOSE_BT") != null);
		// reset: no answer on the bus
		assertTrue(unanswered("FF25080000500F"));
		assertEquals(SerialPort.ACTION_RS485_RESET_MUSIC, option());
	}

	@Test
	public void scenesRoomAndPlayByIdGoThroughTheMusicApp() throws Exception {
		start();
		Host.music.scene = "0102";
		expect("FF250800008006", counted("8006", "0102"));
		expect("FF25090000202703", counted("2027", "03"));
		assertEquals(2027, option());
		assertEquals("03", broadcast(MUSIC).getStringExtra("data"));
		// 8010 asks the music app; its answer broadcast brings the reply
		assertTrue(unanswered("FF25090000801004"));
		assertEquals(8010, option());
		assertEquals("04", broadcast(MUSIC).getStringExtra("data"));
		app.sendBroadcast(new Intent("action.scene.intent.RECEIVE.8010").putExtra("sceneMusicData", "0405"));
		assertTrue(read(reply("8010", "0405")).contains(reply("8010", "0405")));

		Host.music.roomNumber = 2;
		expect("FF250800009002", counted("9002", "02"));
		expect("FF25090000900301", reply("9003", ""));
		assertEquals(1, Host.music.roomNumber);
		expect("FF250A0000900100" + "05", counted("9001", "0005"));
		assertEquals(5, broadcast("ACTION.MUSIC.INFO.NUM").getIntExtra("Music_num", -1));
	}

	@Test
	public void musicNameAndProgressAnswersOfTheMusicAppGoOnTheBus() throws Exception {
		start();
		expect("FF250800007007", reply("7007", ""));
		app.sendBroadcast(new Intent(SerialPort.ACTION_NOTIFY_MUSIC_TIME).putExtra("music_name", "Song"));
		assertTrue(read(FormatUtil.encode("Song")).endsWith(FormatUtil.encode("Song")));
		app.sendBroadcast(new Intent(SerialPort.ACTION_NOTIFY_MUSIC_TIME)
				.putExtra("Duration_string", "03:20").putExtra("Progress", "01:05"));
		assertTrue(read(FormatUtil.encode("03:2001:05")).endsWith(FormatUtil.encode("03:2001:05")));
	}
}
