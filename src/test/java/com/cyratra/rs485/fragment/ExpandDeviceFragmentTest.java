/*
 * Checks the commands page of one button group in a 1024 by 600 landscape window. Groups saved in
 * the database before Host.start are listed, opening one shows ExpandDeviceFragment in the expand
 * container, and its grid lists the group's commands. Commands are added, sent by a click, edited
 * and deleted through dialogs, and each step is checked by toast, by the rows on screen and by
 * commands(), which reads the database. A screenshot of the edited grid is written to the target
 * directory.
 */
package com.cyratra.rs485.fragment;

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

import android.app.Dialog;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyratra.host.AppStart;
import com.cyratra.host.Host;
import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.activity.MainActivity;
import com.cyratra.util.DBExternalControlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpandDeviceFragmentTest {

	MainActivity activity;

	@Test
	public void commandsAddSendEditDelete() throws Exception {
		// groups stored before the start are listed by it
		DBExternalControlUtil stored = DBExternalControlUtil.getDatabaseUtil(RuntimeEnvironment.getApplication());
		// This helper is closed before the app starts and opens the same database itself.
		stored.saveFunGroup("0A", "客厅");
		stored.saveFunGroup("1B", "卧室");
		stored.close();
		activity = Host.start(new File("target/bus-expand")).get();
		ListView groups = (ListView) activity.findViewById(R.id.main_expand_device);
		assertEquals("客厅,卧室", rows(groups));
		click(groups, 0);
		ExpandDeviceFragment fragment = (ExpandDeviceFragment) activity.getFragmentManager()
				.findFragmentById(R.id.fragment_expand_container);
		assertEquals("客厅", ((TextView) fragment.getView().findViewById(R.id.expand_device_name)).getText().toString());
		GridView grid = (GridView) fragment.getView().findViewById(R.id.expand_frag_content);
		assertEquals("", rows(grid));

		// Each add opens the dialog and the toast names the rule applied: an empty name, a non-hex
		// command, then a command or a name the group already has; the dialog stays open after the
		// last success, so it is dismissed.
		add("", "FF25090A0101", R.string.check_null);
		add("开灯", "FF25090A01ZZ", R.string.fun_str_only_hex);
		add("开灯", "FF25090A0101", R.string.save_success);
		add("关灯", "FF25090A0101", R.string.fun_cmd_id_repeat);
		add("开灯", "FF25090A0100", R.string.fun_cmd_des_repeat);
		add("关灯", "FF25090A0100", R.string.save_success);
		dialog().dismiss();
		assertEquals("FF25090A0101开灯,FF25090A0100关灯", commands("0A"));
		assertEquals("开灯,关灯", rows(grid));

		// Drains the bus, so the read below sees only the command sent by the click.
		Host.bus.read(500);
		// A click toasts the row's command text and writes it on the bus.
		click(grid, 1);
		assertEquals("FF25090A0100", ShadowToast.getTextOfLatestToast());
		String out = Host.bus.read(1500);
		assertTrue(out, out.contains("FF25090A0100"));

		longPress(grid, 0);
		press(dialog(), R.id.edit_expand_device);
		Dialog edit = dialog();
		assertEquals("开灯", text(edit, R.id.expand_device_value));
		assertEquals("FF25090A0101", text(edit, R.id.expand_deviceid_value));
		// Changing the command to one another row holds is refused, and the dialog stays open for
		// a new name and command.
		type(edit, R.id.expand_deviceid_value, "FF25090A0100");
		press(edit, R.id.expand_sure);
		assertEquals(activity.getString(R.string.fun_cmd_id_repeat), ShadowToast.getTextOfLatestToast());
		type(edit, R.id.expand_device_value, "全开");
		type(edit, R.id.expand_deviceid_value, "FF25090A01FF");
		press(edit, R.id.expand_sure);
		assertEquals(activity.getString(R.string.update_fun_success), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isShowing());
		assertEquals("FF25090A01FF全开,FF25090A0100关灯", commands("0A"));
		assertEquals("全开,关灯", rows(grid));
		// Writes the screen, as it stands after the edit, to a PNG file.
		AppStart.screenshot(activity, new File("target/expand-device.png"));

		longPress(grid, 1);
		press(dialog(), R.id.delete_expand_device);
		assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals("FF25090A01FF全开", commands("0A"));
		assertEquals("全开", rows(grid));
		// Group 1B held no commands at any point, so every change above stayed within 0A.
		assertEquals("", commands("1B"));
	}

	void add(String des, String cmd, int toast) {
		fragmentView().findViewById(R.id.expand_frag_add_button).performClick();
		Dialog dialog = dialog();
		type(dialog, R.id.expand_device_value, des);
		type(dialog, R.id.expand_deviceid_value, cmd);
		press(dialog, R.id.expand_sure);
		assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The view of whichever fragment is in the expand container at the moment.
	 */
	android.view.View fragmentView() {
		return activity.getFragmentManager().findFragmentById(R.id.fragment_expand_container).getView();
	}

	/**
	 * Reads cmd_str and cmd_des by column name from each of the group's rows, joined as command
	 * then name, with rows joined by commas.
	 */
	String commands(String group) {
		Cursor c = activity.databaseExternalControlUtil.queryFunCMDByFunGroupID(group);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(sb.length() > 0 ? "," : "").append(c.getString(c.getColumnIndex("cmd_str")))
					.append(c.getString(c.getColumnIndex("cmd_des")));
		}
		c.close();
		return sb.toString();
	}
}
