/*
 * Starts the host with the savekey app installed, stores scenes in its content provider and writes
 * scene-key frames straight to the bus. It then checks the scene options broadcast to the music
 * app and the toasts shown when a key is refused. A frame is 11, the order, the scene id, the key
 * and the hex sum of those four, so 11+02+03+02 gives 18.
 */
package com.cyratra.rs485settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.cyratra.host.Host;
import com.cyratra.newrs485settings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Scene keys read on the bus (savekey app installed): 11 order id key sum. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortSaveKeyTest {

	/**
	 * Inserts one scene row. The refusal test uses state 0 for a closed scene and an empty
	 * duration for one that cannot be played.
	 */
	static void scene(String id, String key, int state, String duration) {
		ContentValues v = new ContentValues();
		v.put("screen_id", id);
		v.put("screen_key", key);
		v.put("state", state);
		v.put("duration_1", duration);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://com.aldedex.rs485.provider.SaveKeyProvider/group"), v);
	}

	/** The scene options sent to the music app so far, as option:id/key/state. */
	static List<String> requests() {
		List<String> list = new ArrayList<String>();
		// Reads every broadcast sent since the application started, so the list grows through a
		// test in send order.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (i.getAction().equals("action.music.intent.option")) {
				list.add(i.getIntExtra("music_option", -1) + (i.hasExtra("screen_id") ? ":" + i.getStringExtra("screen_id")
						+ "/" + i.getStringExtra("screen_key") + "/" + i.getStringExtra("screen_state") : ""));
			}
		}
		return list;
	}

	static void awaitToast(int text) {
		String want = RuntimeEnvironment.getApplication().getString(text);
		// Polls up to 100 times at 100 ms, which gives a toast about ten seconds to appear before
		// the assert fails.
		for (int i = 0; i < 100 && !want.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Host.idle(100);
		}
		assertEquals(want, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sceneKeyPlaysItsSceneThenPausesIt() throws Exception {
		Host.start(new File("target/bus-savekey"), true);
		scene("3", "2", 1, "00:00-24:00");
		Host.bus.write("1102030218");
		for (int i = 0; i < 100 && requests().isEmpty(); i++) {
			Host.idle(100);
		}
		// Order 02 plays scene 3, key 2: the music app gets option 32 with screen_state 2.
		assertEquals("[32:3/2/2]", requests().toString());
		// Order 01 pauses the scene: the sum 11+01+03+02 is 17, and the frame adds option 1
		// without scene extras.
		Host.bus.write("1101030217");
		awaitToast(R.string.pause_music);
		assertEquals("[32:3/2/2, 1]", requests().toString());
	}

	@Test
	public void refusedKeysAreToldByToast() throws Exception {
		Host.start(new File("target/bus-savekey"), true);
		scene("3", "2", 1, "00:00-24:00");
		scene("4", "1", 0, "00:00-24:00");
		scene("5", "1", 1, "");
		// a bad sum (19 for 18) waits for more bytes, then is dropped: only the closed scene 4 counts
		Host.bus.write("1102030219");
		Host.bus.write("1102040118");
		awaitToast(R.string.scene_closed);
		Host.bus.write("1102050119");
		awaitToast(R.string.can_not_play);
		Host.bus.write("110206061F");
		awaitToast(R.string.have_no_scene);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.aldedex.rs485", "com.aldedex.rs485.MainActivity");
		// With the savekey app's own activity in front, even a valid key for an open scene is
		// refused.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		Host.bus.write("1102030218");
		awaitToast(R.string.close_savekey);
		assertTrue(requests().toString(), requests().isEmpty());
	}
}
