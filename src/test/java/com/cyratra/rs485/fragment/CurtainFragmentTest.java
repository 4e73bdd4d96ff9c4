/*
 * Checks the curtain screen end to end on a test bus. A long press on open, close or stop opens a
 * dialog that stores a hex command in SaveUtil under that button's key. A click sends the stored
 * command on the bus, and the curtain image steps through frames curtain_1 to curtain_5.
 * MyAnimationDrawable's static isStoped flag shows a stop still waiting for the next frame.
 * editCommand and frame are the helpers the test uses.
 */
package com.cyratra.rs485.fragment;

import static com.cyratra.rs485.Ui.click;
import static com.cyratra.rs485.Ui.dialog;
import static com.cyratra.rs485.Ui.press;
import static com.cyratra.rs485.Ui.text;
import static com.cyratra.rs485.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyratra.host.Host;
import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.activity.MainActivity;
import com.cyratra.util.SaveUtil;
import com.cyratra.widget.MyAnimationDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CurtainFragmentTest {

	MainActivity activity;

	@Test
	public void openCloseStopSendStoredCommandsAndAnimate() throws Exception {
		activity = Host.start(new File("target/bus-curtain")).get();
		// Category 1 is the curtain fragment.
		click((ListView) activity.findViewById(R.id.device_cate), 1);
		SaveUtil saveUtil = SaveUtil.getIntance(activity);

		activity.findViewById(R.id.curtain_open).performLongClick();
		Dialog edit = dialog();
		assertEquals("打开", text(edit, R.id.dialog_edit_button_title));
		assertEquals("", text(edit, R.id.dialog_edit_button_value));
		press(edit, R.id.dialog_edit_button__sure);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// A non-hex character is refused, and nothing is stored under curtain_open.
		type(edit, R.id.dialog_edit_button_value, "FF250A0BXX");
		press(edit, R.id.dialog_edit_button__sure);
		assertEquals("命令只能使用16进制字符", ShadowToast.getTextOfLatestToast());
		assertEquals("", saveUtil.getString("curtain_open"));
		editCommand(R.id.curtain_open, "FF250A0B0201");
		editCommand(R.id.curtain_close, "FF250A0B0202");
		editCommand(R.id.curtain_stop, "FF250A0B0203");
		assertEquals("FF250A0B0201", saveUtil.getString("curtain_open"));
		assertEquals("FF250A0B0202", saveUtil.getString("curtain_close"));
		assertEquals("FF250A0B0203", saveUtil.getString("curtain_stop"));

		ImageView curtain = (ImageView) activity.findViewById(R.id.curtain_animation);
		// Drains what the bus already holds, so the later read sees only this click's output.
		Host.bus.read(300);
		activity.findViewById(R.id.curtain_open).performClick();
		// Open shows the first frame at once and then steps to curtain_5; the loop waits up to 100
		// times 50 ms for it.
		assertEquals(R.drawable.curtain_1, frame(curtain));
		String out = Host.bus.read(1000);
		assertTrue(out, out.contains("FF250A0B0201"));
		for (int i = 0; i < 100 && frame(curtain) != R.drawable.curtain_5; i++) {
			Host.idle(50);
		}
		assertEquals(R.drawable.curtain_5, frame(curtain));

		activity.findViewById(R.id.curtain_close).performClick();
		// Close starts from the open end, frame 5; after 250 ms the stop halts it partway, and
		// both commands go out, close before stop.
		assertEquals(R.drawable.curtain_5, frame(curtain));
		Host.idle(250);
		activity.findViewById(R.id.curtain_stop).performClick();
		int stoppedAt = frame(curtain);
		assertTrue(MyAnimationDrawable.isStoped);
		out = Host.bus.read(1000);
		assertTrue(out, out.contains("FF250A0B0202") && out.indexOf("FF250A0B0203") > out.indexOf("FF250A0B0202"));
		// the next frame ends the animation where it stood
		for (int i = 0; i < 100 && MyAnimationDrawable.isStoped; i++) {
			Host.idle(50);
		}
		assertFalse(MyAnimationDrawable.isStoped);
		assertEquals(stoppedAt, frame(curtain));
		assertTrue(stoppedAt != R.drawable.curtain_1);

		// a stop with nothing moving does not keep the next animation from playing
		activity.findViewById(R.id.curtain_stop).performClick();
		activity.findViewById(R.id.curtain_open).performClick();
		for (int i = 0; i < 100 && frame(curtain) != R.drawable.curtain_5; i++) {
			Host.idle(50);
		}
		assertEquals(R.drawable.curtain_5, frame(curtain));
	}

	/**
	 * Stores a command through the long-press dialog and requires the dialog to have closed on the
	 * accepted value.
	 */
	void editCommand(int button, String cmd) {
		activity.findViewById(button).performLongClick();
		Dialog edit = dialog();
		type(edit, R.id.dialog_edit_button_value, cmd);
		press(edit, R.id.dialog_edit_button__sure);
		assertFalse(edit.isShowing());
	}

	/**
	 * The resource id the shown drawable was made from, which tells which curtain frame is on
	 * screen.
	 */
	static int frame(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}
}
