/*
 * Feeds the panel the music app's state by broadcast and checks the query frames answered from it:
 * name, play state, source, EQ, summary and song pages, the 7001 status and the 7002 media list.
 * For 7001, the task in front decides the path. With the music app on top, the panel only
 * acknowledges, asks the app by broadcast and sends the status when the app answers. Otherwise the
 * panel answers at once itself.
 */
package com.cyratra.rs485settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.cyratra.host.Bus;
import com.cyratra.host.Host;
import com.cyratra.util.FormatUtil;
import com.cyratra.util.SaveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Job 7: queries answered from the music app's state, the 7001 status and the 7002 media list. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortQueryTest extends BusCase {

	@Test
	public void playerQueriesAnswerFromTheMusicApp() throws Exception {
		start();
		// the music app reports name and state; the panel passes both on at once
		app.sendBroadcast(new Intent("ACTION_TO_REMOTE_CONTROL_SERVER").putExtra("SUB_PLAYER_STATE",
				"{\"name\":\"Song\",\"playing\":1,\"ex_FlagLocal\":0}".getBytes()));
		String name = reply("8001", FormatUtil.encode("Song"));
		// Both frames are written when the report arrives, before any query, so a single read must
		// hold both the name and the state.
		String out = read(reply("8003", "03"));
		assertTrue(out, out.contains(name) && out.contains(reply("8003", "03")));
		expect("FF250800008001", name);
		expect("FF250800008003", reply("8003", "03"));

		Host.music.source = 3;
		Host.music.eqMode = 2;
		expect("FF250800008008", reply("8008", "03"));
		expect("FF250800008007", reply("8007", "02"));
		// playing, not muted, volume 1, source 3, EQ 2, powered
		String summary = counted("8009", "030201030201");
		expect("FF250800008009", summary);

		Host.music.songs.addAll(Arrays.asList("one", "two"));
		// Page 0 is built by the music app's own getEightMusicData over songs 0 to 7. With two
		// songs it holds both, so page 01 has nothing to send.
		String page = "FF2A0EE00000" + Host.music.getEightMusicData(0, 7);
		expect("FF25090000801800", page);
		assertTrue(unanswered("FF25090000801801")); // past the last page
	}

	@Test
	public void statusComesFromTheMusicAppInFrontElseFromThePanel() throws Exception {
		start();
		SaveUtil.getIntance(app).putString("group_id", "05");
		group = "05";
		String to = "00" + machine;
		// before the music app has reported: nothing present 00, paused 02 with no source 00, panel in front 00
		expect("FF2508" + to + "7001", reply("7001", "01000200000003"));
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo music = new ActivityManager.RunningTaskInfo();
		music.baseActivity = music.topActivity = new ComponentName("com.cyratra.music", "com.cyratra.music.MainActivity");
		// With the music app's activity on top of the only running task, the status comes from the
		// app instead of the panel.
		shadowOf(am).setTasks(Collections.singletonList(music));
		expect("FF2508" + to + "7001", reply("7001", ""));
		assertTrue(broadcast(SerialPort.ACTION_MUSIC_INFO_R485_7001) != null);
		app.sendBroadcast(new Intent(SerialPort.ACTION_MUSIC_INFO_R485_7001_Info)
				.putExtra("optionFlg", 1).putExtra("existFlg", "03"));
		// version 01, flags 03, paused 02 with source 01, music in front 01, not muted 00, volume 03
		String status = reply("7001", "01030201010003");
		// This status arrives only after the app's answer broadcast, not as the reply to the 7001
		// frame, so it is read off the bus.
		assertTrue(read(status).contains(status));

		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		// With no task in front the panel answers itself. The flags 03 from the app's last answer
		// stay, the status is one byte shorter than the one the app built, and no request goes to
		// the app.
		status = reply("7001", "010302010003");
		expect("FF2508" + to + "7001", status);
		assertTrue(broadcast(SerialPort.ACTION_MUSIC_INFO_R485_7001) == null);
	}

	@Test
	public void mediaListIsSentAsTextOfIdsAndFileNames() throws Exception {
		start();
		// Registers Media under the authority media, so the panel's media store queries get its
		// one row.
		Robolectric.buildContentProvider(Media.class).create("media");
		String frame = Bus.frame("FF2508" + "00" + machine + "7002");
		String end = frame.substring(frame.length() - 2);
		expect(frame.substring(0, 14), reply("7002", ""));
		// as commondMusic_list writes it: text of FF2A, the request's ids, its length, the request's checksum, the list
		String text = "FF2A00" + machine;
		int length = (text + end + "\n7=song.mp3").length();
		// The length field counts its own digits. With a two-character machine id, the text,
		// checksum and list come to 8+2+11 = 21 characters, and the 2 digits make 23.
		text += (length + String.valueOf(length).length()) + end + "\n7=song.mp3";
		assertTrue(read(FormatUtil.encode(text)).contains(FormatUtil.encode(text)));
	}

	/** The media store's audio table with one song. */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "_id", "title"});
			cursor.addRow(new Object[] {"/sdcard/Music/song.mp3", 7, "song"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
