/*
 * Starts the app on a host whose bus end the test can read, opens the third device category, and
 * stores a command for each light button through its long-press edit dialog. It then clicks each
 * button and checks both the bulb image and the frame that reaches the bus end. The stored values
 * are read back from SaveUtil under each button's key, so the clicks send what the dialogs saved.
 */
package com.cyratra.rs485.fragment;

import static com.cyratra.rs485.Ui.click;
import static com.cyratra.rs485.Ui.dialog;
import static com.cyratra.rs485.Ui.press;
import static com.cyratra.rs485.Ui.text;
import static com.cyratra.rs485.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyratra.host.Host;
import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.activity.MainActivity;
import com.cyratra.util.SaveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LightControlFragmentTest {

	@Test
	public void onOffSendStoredCommandsAndSwitchBulb() throws Exception {
		MainActivity activity = Host.start(new File("target/bus-light")).get();
		click((ListView) activity.findViewById(R.id.device_cate), 2);
		// Each row holds the SaveUtil key, the command typed into the dialog and the title the
		// dialog must show; the rows line up with ids below by index.
		String[][] buttons = { { "light_open", "FF250A0C0101", "打开" }, { "light_close", "FF250A0C0100", "关闭" } };
		int[] ids = { R.id.light_open, R.id.light_close };
		for (int i = 0; i < 2; i++) {
			activity.findViewById(ids[i]).performLongClick();
			Dialog edit = dialog();
			assertEquals(buttons[i][2], text(edit, R.id.dialog_edit_button_title));
			type(edit, R.id.dialog_edit_button_value, buttons[i][1]);
			press(edit, R.id.dialog_edit_button__sure);
			assertEquals(buttons[i][1], SaveUtil.getIntance(activity).getString(buttons[i][0]));
		}

		ImageView bulb = (ImageView) activity.findViewById(R.id.light_state);
		// Drains what is already on the bus so the next read holds only what the open click
		// writes.
		Host.bus.read(300);
		activity.findViewById(R.id.light_open).performClick();
		assertEquals(R.drawable.bulb_open, shadowOf(bulb.getDrawable()).getCreatedFromResId());
		String out = Host.bus.read(1000);
		assertTrue(out, out.contains("FF250A0C0101"));
		activity.findViewById(R.id.light_close).performClick();
		assertEquals(R.drawable.bulb_close, shadowOf(bulb.getDrawable()).getCreatedFromResId());
		out = Host.bus.read(1000);
		assertTrue(out, out.contains("FF250A0C0100"));
	}
}
