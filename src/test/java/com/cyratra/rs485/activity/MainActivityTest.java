/*
 * Drives MainActivity through Robolectric as a user would. Picking a category swaps which of its
 * three fragments is shown. The add button and long presses manage button groups stored in
 * DBExternalControlUtil. The settings dialog saves the group and machine ids and a baud rate. Each
 * test gets a fresh activity from Host.start in start(), and the helpers below open dialogs and
 * read state back from the database, SaveUtil and the bus. McuSocket replaces LocalSocket for the
 * settings test so that messages sent to the MCU daemon can be checked.
 */
package com.cyratra.rs485.activity;

import static com.cyratra.rs485.Ui.click;
import static com.cyratra.rs485.Ui.dialog;
import static com.cyratra.rs485.Ui.longPress;
import static com.cyratra.rs485.Ui.press;
import static com.cyratra.rs485.Ui.rows;
import static com.cyratra.rs485.Ui.text;
import static com.cyratra.rs485.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyratra.host.Bus;
import com.cyratra.host.Host;
import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.fragment.CurtainFragment;
import com.cyratra.rs485.fragment.LightControlFragment;
import com.cyratra.rs485.fragment.MusicFragment;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.DBExternalControlUtil;
import com.cyratra.util.SaveUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept beside activity so a test can recreate the activity; activity must then be fetched
	 * again from it.
	 */
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() throws Exception {
		controller = Host.start(new File("target/bus-main"));
		activity = controller.get();
	}

	@Test
	public void categoriesShowOneFragmentAndBackGoesHome() {
		ListView cates = (ListView) activity.findViewById(R.id.device_cate);
		assertEquals("音乐", cates.getAdapter().getItem(0));
		assertEquals("窗帘", cates.getAdapter().getItem(1));
		assertEquals("灯光", cates.getAdapter().getItem(2));
		// Music, the first category, is the one shown right after start.
		assertEquals(MusicFragment.class, shown().getClass());

		click(cates, 1);
		assertEquals(CurtainFragment.class, shown().getClass());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.curtain_open).getVisibility());
		click(cates, 2);
		assertEquals(LightControlFragment.class, shown().getClass());
		click(cates, 0);
		assertEquals(MusicFragment.class, shown().getClass());

		// made again from its saved state, as after a change of language: one of each, music shown
		controller.recreate();
		// recreate makes a new MainActivity instance, so the field is refreshed before any further
		// use.
		activity = controller.get();
		Host.idle(300);
		// Three fragments after recreation means the restored ones were reused rather than added
		// again beside new ones.
		assertEquals(3, activity.getFragmentManager().getFragments().size());
		assertEquals(MusicFragment.class, shown().getClass());

		// Back on this screen launches the home screen instead of finishing the activity, as the
		// asserts below check.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void buttonGroupsAddOpenRenameDelete() {
		ListView groups = (ListView) activity.findViewById(R.id.main_expand_device);
		DBExternalControlUtil db = activity.databaseExternalControlUtil;
		// Each call opens the add dialog anew and leaves it open; the toast shows which rule
		// refused the entry: an empty field, a non-hex id, an id already used, then a name already
		// used.
		addGroup("", "客厅");
		assertEquals(activity.getString(R.string.check_null), ShadowToast.getTextOfLatestToast());
		addGroup("0G", "客厅");
		assertEquals(activity.getString(R.string.fun_group_id_check), ShadowToast.getTextOfLatestToast());
		addGroup("0A", "客厅");
		assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		addGroup("0A", "卧室");
		assertEquals(activity.getString(R.string.fun_group_id_repeat), ShadowToast.getTextOfLatestToast());
		addGroup("1B", "客厅");
		assertEquals(activity.getString(R.string.fun_group_des_repeat), ShadowToast.getTextOfLatestToast());
		addGroup("1B", "卧室");
		// The last save leaves its dialog showing, so it is closed before the list is read.
		dialog().dismiss();
		// groups(db) gives id then name per row, e.g. "0A客厅", in the order queryFunGroup returns
		// them.
		assertEquals("0A客厅,1B卧室", groups(db));
		assertEquals("客厅,卧室", rows(groups));

		// Opening a group hides the default fragment container and shows the expand container
		// titled with the group's name; choosing a category afterwards hides it again.
		click(groups, 1);
		assertEquals(View.GONE, activity.findViewById(R.id.fragment_default_container).getVisibility());
		View expand = activity.findViewById(R.id.fragment_expand_container);
		assertEquals(View.VISIBLE, expand.getVisibility());
		assertEquals("卧室", ((TextView) expand.findViewById(R.id.expand_device_name)).getText().toString());
		click((ListView) activity.findViewById(R.id.device_cate), 1);
		assertEquals(View.GONE, expand.getVisibility());
		assertEquals(CurtainFragment.class, shown().getClass());

		// The long press opens a menu dialog whose edit button opens the rename dialog, filled
		// with the group's current id and name.
		longPress(groups, 0);
		press(dialog(), R.id.edit_expand_device);
		Dialog alter = dialog();
		assertEquals("0A", text(alter, R.id.alter_expand_deviceid_value));
		assertEquals("客厅", text(alter, R.id.alter_expand_device_value));
		type(alter, R.id.alter_expand_device_value, "卧室");
		// Renaming to a name another group holds is refused, and the dialog stays open for a
		// second try.
		press(alter, R.id.alter_expand_sure);
		assertEquals(activity.getString(R.string.fun_group_des_repeat), ShadowToast.getTextOfLatestToast());
		type(alter, R.id.alter_expand_device_value, "书房");
		press(alter, R.id.alter_expand_sure);
		assertEquals(activity.getString(R.string.update_fun_success), ShadowToast.getTextOfLatestToast());
		assertFalse(alter.isShowing());
		assertEquals("0A书房,1B卧室", groups(db));
		assertEquals("书房,卧室", rows(groups));

		// One command per group; deleting group 1B must take its command with it and leave the one
		// for 0A.
		db.saveCmd("AA01", "开", "1B");
		db.saveCmd("AA02", "开", "0A");
		longPress(groups, 1);
		press(dialog(), R.id.delete_expand_device);
		assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals("0A书房", groups(db));
		assertEquals("书房", rows(groups));
		assertEquals(0, db.queryFunCMDByFunGroupID("1B").getCount());
		assertEquals(1, db.queryFunCMDByFunGroupID("0A").getCount());
	}

	@Test
	@Config(shadows = McuSocket.class)
	public void settingsSaveIdsAndBaudRateThenExit() throws Exception {
		Dialog dialog = openSettings();
		assertEquals("00", text(dialog, R.id.group_value));
		assertEquals(saveUtil().getString("machine_id"), text(dialog, R.id.machine_value));
		Spinner baud = (Spinner) dialog.findViewById(R.id.baudrate_value);
		// The baud spinner has seven entries with position 2 chosen at start, and stty shows 9600
		// baud on the bus's device; choosing position 5 stores CYRATRA_POSITION and switches the
		// line to 57600 baud.
		assertEquals(7, baud.getCount());
		assertEquals(2, baud.getSelectedItemPosition());
		assertTrue(stty(), stty().contains("speed 9600 baud"));
		baud.setSelection(5);
		Host.idle(300);
		assertEquals(5, saveUtil().getInt("CYRATRA_POSITION"));
		assertTrue(stty(), stty().contains("speed 57600 baud"));

		type(dialog, R.id.group_value, "12");
		type(dialog, R.id.machine_value, "3c");
		// A valid save closes the dialog, toasts both ids, stores them in SaveUtil and copies them
		// into SerialPort's static fields, the machine id kept in lower case as typed.
		press(dialog, R.id.settings_sure);
		assertFalse(dialog.isShowing());
		assertEquals("组ID：12，机器ID：3c", ShadowToast.getTextOfLatestToast());
		assertEquals("12", saveUtil().getString("group_id"));
		assertEquals("3c", saveUtil().getString("machine_id"));
		assertEquals("12", SerialPort.groupID);
		assertEquals("3c", SerialPort.machineID);
		// The message to the MCU socket arrives later, so this polls up to 100 times at 50 ms
		// before asserting.
		for (int i = 0; i < 100 && !McuSocket.sent.contains("YZ_ID_018_060"); i++) {
			Host.idle(50);
		}
		assertTrue(McuSocket.sent.toString(), McuSocket.sent.contains("YZ_ID_018_060"));
		// The search reply now carries 123C, the saved ids in upper case, just before the device
		// type 10E1.
		Host.bus.write(Bus.frame("FF2508000010E1"));
		String out = Host.bus.read(2000);
		assertTrue(out, out.contains(Bus.frame("FF2A09123C10E1" + com.cyratra.config.Config.getDeviceID())));

		// Reopening shows the saved values, so the dialog reads them back rather than showing
		// defaults.
		dialog = openSettings();
		assertEquals("12", text(dialog, R.id.group_value));
		assertEquals("3c", text(dialog, R.id.machine_value));
		assertEquals(5, ((Spinner) dialog.findViewById(R.id.baudrate_value)).getSelectedItemPosition());
		// Exit closes the dialog, finishes the activity, kills the process and leaves no receiver
		// registered for the POWER_OFF action.
		press(dialog, R.id.settings_exit);
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		for (ShadowApplication.Wrapper w : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.getIntentFilter().hasAction("com.cyratra.music.POWER_OFF"));
		}
	}

	@Test
	public void settingsRejectBadIds() {
		// Each case is a group id, a machine id and the expected toast: empty or non-hex text gets
		// toast_hex, and three characters get check_length.
		String[][] cases = { { "", "34", "toast_hex" }, { "G1", "34", "toast_hex" }, { "123", "34", "check_length" },
				{ "12", "3Z", "toast_hex" }, { "12", "345", "check_length" } };
		for (String[] c : cases) {
			Dialog dialog = openSettings();
			type(dialog, R.id.group_value, c[0]);
			type(dialog, R.id.machine_value, c[1]);
			press(dialog, R.id.settings_sure);
			int hint = c[2].equals("toast_hex") ? R.string.toast_hex : R.string.check_length;
			assertEquals(c[0] + "/" + c[1], activity.getString(hint), ShadowToast.getTextOfLatestToast());
			// group_id stays empty after every refused case, so no part of a refused entry is
			// saved.
			assertEquals("", saveUtil().getString("group_id"));
		}
		// After all refusals, machine_id in SaveUtil still equals SerialPort.machineID.
		assertEquals(SerialPort.machineID, saveUtil().getString("machine_id"));
	}

	/** The MCU daemon's local socket ("vild", McuOptionImp2 through Utils.sendMsg): records each message. */
	@Implements(LocalSocket.class)
	public static class McuSocket {
		/**
		 * Static, so it collects from every socket the code opens; copy-on-write, so the polling
		 * test can read it while sends may still be added.
		 */
		static final List<String> sent = new CopyOnWriteArrayList<String>();

		/**
		 * No real daemon is reached: connecting and setting a timeout do nothing.
		 */
		@Implementation
		protected void connect(LocalSocketAddress address) {
		}

		@Implementation
		protected void setSoTimeout(int n) {
		}

		@Implementation
		protected int getReceiveBufferSize() {
			// The receive buffer size reported to the reading side; the two-byte reply from
			// getInputStream fits in it.
			return 16;
		}

		@Implementation
		protected OutputStream getOutputStream() {
			// Each call gives a new buffer; a flush records everything written to it so far,
			// because the buffer is never reset.
			return new ByteArrayOutputStream() {
				@Override
				public void flush() {
					sent.add(toString());
				}
			};
		}

		@Implementation
		protected InputStream getInputStream() {
			// Every read gets "OK" as the daemon's answer.
			return new ByteArrayInputStream("OK".getBytes());
		}
	}

	/**
	 * Clicking the left settings button opens the dialog; the idle lets it show before dialog()
	 * returns the latest one.
	 */
	Dialog openSettings() {
		activity.findViewById(R.id.left_settings).performClick();
		Host.idle(300);
		return dialog();
	}

	SaveUtil saveUtil() {
		return SaveUtil.getIntance(activity);
	}

	/**
	 * Runs stty -F on the app-side path of the test bus and returns its output with errors merged
	 * in, so a failure text shows in the assert message.
	 */
	static String stty() throws Exception {
		Process p = new ProcessBuilder("stty", "-F", Host.bus.app.getPath()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	/**
	 * The single fragment not hidden in the default container, or null if there is none; the
	 * assert fails if two are shown at once.
	 */
	Fragment shown() {
		Fragment shown = null;
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (!f.isHidden() && f.getId() == R.id.fragment_default_container) {
				assertTrue("only one shown", shown == null);
				shown = f;
			}
		}
		return shown;
	}

	/**
	 * Fills in and confirms the add dialog without closing it; the caller reads the toast.
	 */
	void addGroup(String id, String name) {
		activity.findViewById(R.id.left_add_device).performClick();
		Dialog dialog = dialog();
		type(dialog, R.id.expand_deviceid_value, id);
		type(dialog, R.id.expand_device_value, name);
		press(dialog, R.id.expand_sure);
	}

	/**
	 * Columns 1 and 2 of each queryFunGroup row, the id and the name, are joined with no separator
	 * and rows with commas; the cursor is closed afterwards.
	 */
	static String groups(DBExternalControlUtil db) {
		Cursor c = db.queryFunGroup();
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(sb.length() > 0 ? "," : "").append(c.getString(1)).append(c.getString(2));
		}
		c.close();
		return sb.toString();
	}
}
