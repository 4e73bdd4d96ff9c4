/*
 * Drives MainActivity's music screen under Robolectric, writing player replies as frames on the
 * host bus end and reading back what the app writes. start() fills the activity and screen fields
 * that view, text, image, tab and song resolve widgets through. until and bus poll with an 8 s
 * wall-clock deadline, and req, reply and page build frames in the same FF25/FF2A layout. findTwo
 * brings two players onto the screen and drains the bus, so later checks see only frames caused by
 * the test's own clicks. rows reads the app's SQLite table directly to check what was stored.
 */
package com.cyratra.rs485.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratra.host.AppStart;
import com.cyratra.host.Bus;
import com.cyratra.host.Host;
import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.activity.MainActivity;
import com.cyratra.rs485.entity.DeviceManager;
import com.cyratra.util.FormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The music screen as MainActivity shows it, with players answering on the bus end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MusicFragmentTest {

	/**
	 * The search broadcast with its checksum added by Bus.frame; tests count this exact string in
	 * the bus output and wait for it.
	 */
	static final String SEARCH = Bus.frame("FF2508000010E1");

	MainActivity activity;
	/**
	 * The parent of container_device, so lookups stay within the music screen; both fields are
	 * replaced on each start(), and a second start in one test reads the new activity.
	 */
	View screen;

	void start() throws Exception {
		// Every test uses the same host directory, which is why the second start in the restore
		// test finds the players saved by the first.
		activity = Host.start(new File("target/bus-music")).get();
		screen = (View) activity.findViewById(R.id.container_device).getParent();
	}

	@SuppressWarnings("unchecked")
	<T extends View> T view(int id) {
		// Unchecked cast: the caller's target type decides, and a wrong type fails with
		// ClassCastException at the call site.
		return (T) screen.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	int image(int id) {
		// The resource id the drawable was inflated from, as recorded by the Robolectric shadow;
		// tests compare it with R.drawable ids instead of pixels.
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	static void until(BooleanSupplier condition) {
		// Idles the host 50 ms per pass for up to 8 s, then asserts once more, so a condition that
		// turns true on the last pass still succeeds and a timeout fails the test.
		long end = System.currentTimeMillis() + 8000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Host.idle(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** What the app writes on the bus until it holds every frame given (within 8 s). */
	static String bus(String... frames) throws Exception {
		StringBuilder out = new StringBuilder();
		long end = System.currentTimeMillis() + 8000;
		// Reads in 100 ms slices and stops as soon as all frames appear; the whole text is
		// returned so callers can check order with indexOf, as the volume checks do.
		while (System.currentTimeMillis() < end && !holds(out.toString(), frames)) {
			out.append(Host.bus.read(100));
		}
		assertTrue(out.toString(), holds(out.toString(), frames));
		return out.toString();
	}

	/**
	 * Only presence is checked, not order; with no frames given the result is true at once.
	 */
	static boolean holds(String out, String... frames) {
		for (String f : frames) {
			if (!out.contains(f)) {
				return false;
			}
		}
		return true;
	}

	/** A request the app sends to a player: FF25, length, ids, command, data, checksum. */
	static String req(String ids, String cmd, String data) {
		// The length byte is 8 plus the data bytes: data "0003" is 2 bytes, so 10 becomes "0A";
		// empty data gives "08", matching SEARCH.
		return Bus.frame("FF25" + FormatUtil.intToHexString(8 + data.length() / 2, 2) + ids + cmd + data);
	}

	/** A player's reply. */
	static void reply(String ids, String cmd, String data) throws Exception {
		// Written on the bus end, so the app reads it as coming from a player at ids.
		Host.bus.write(Bus.frame("FF2A" + FormatUtil.intToHexString(8 + data.length() / 2, 2) + ids + cmd + data));
	}

	/** A player's song page: count, then each song as its 8-digit index, a space and its name. */
	static void page(String ids, int count, int first, int last) throws Exception {
		// The header carries count as 8 hex digits and each entry is followed by AE55; no
		// Bus.frame call here, so no checksum is appended. For example, page("0101", 20, 0, 7)
		// sends indexes 0 to 7 as "Song 1" to "Song 8", which the list shows as "1:Song 1" to
		// "8:Song 8".
		StringBuilder sb = new StringBuilder("FF2A0EE0" + ids + FormatUtil.intToHexString(count, 8));
		for (int i = first; i <= last; i++) {
			sb.append(FormatUtil.encode(FormatUtil.intToString(i, 8) + " Song " + (i + 1))).append("AE55");
		}
		Host.bus.write(sb.toString());
	}

	int tabs() {
		return ((AbsListView) view(R.id.device_list)).getAdapter().getCount();
	}

	String tab(int i) {
		AbsListView grid = view(R.id.device_list);
		// Builds the item through the adapter with no convertView, so it reads the name even for a
		// tab that is not laid out.
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.top_device_name)).getText().toString();
	}

	String song(int i) {
		AbsListView list = view(R.id.music_list);
		// Returns null past the end, so until conditions can check that a short last page stops
		// where it should.
		if (i >= list.getAdapter().getCount()) {
			return null;
		}
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.music_item_title)).getText().toString();
	}

	void click(int id) {
		// performClick returns true only when a click listener ran, so a control without one fails
		// here.
		assertTrue(view(id).performClick());
	}

	/** Players 0101 (model 01, Device_300) and 0102 (given model) answer the search. */
	void findTwo(String model2) throws Exception {
		start();
		reply("0101", "10E1", "01");
		// Waits for the header before the second answer, so 0101 is the player that becomes
		// current. With model 01 it is named "300-0101"; model 03 gives "150-0102" and model 10
		// gives "51-0102" in the tests below.
		until(() -> tabs() == 1 && text(R.id.device_name).equals("300-0101"));
		reply("0102", "10E1", model2);
		until(() -> tabs() == 2);
		// Drains the frames caused by selecting the first player so later bus() calls start clean.
		Host.bus.read(300);
	}

	@Test
	public void findPlayersSearchesShowsTabsAndRestoresThem() throws Exception {
		start();
		assertEquals(View.VISIBLE, view(R.id.container_no_device).getVisibility());
		assertEquals(View.GONE, view(R.id.container_device).getVisibility());
		assertTrue(((AnimationDrawable) view(R.id.search_icon).getBackground()).isRunning());
		// six broadcasts, 6 s apart, then the retry icon
		String out = "";
		// Reads in 500 ms slices while the search icon still has its animation, up to 40 s, then 7
		// s more so a seventh search would be caught.
		long end = System.currentTimeMillis() + 40000;
		while (view(R.id.search_icon).getBackground() instanceof AnimationDrawable && System.currentTimeMillis() < end) {
			out += Host.bus.read(500);
		}
		out += Host.bus.read(7000);
		// The -1 limit keeps trailing empty pieces, so the number of pieces minus one counts every
		// occurrence, even one at the very end of the text.
		assertEquals(6, out.split(SEARCH, -1).length - 1);
		assertEquals(R.drawable.research_selector, shadowOf(view(R.id.search_icon).getBackground()).getCreatedFromResId());
		click(R.id.search_icon);
		assertTrue(((AnimationDrawable) view(R.id.search_icon).getBackground()).isRunning());
		// The retry click restarts the animation and sends the search again.
		bus(SEARCH);

		// the header changes on the main thread, though the reply is read on the serial thread
		final boolean[] offMain = {false};
		((TextView) view(R.id.device_name)).addTextChangedListener(new android.text.TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void onTextChanged(CharSequence s, int a, int b, int c) {
				offMain[0] |= Looper.myLooper() != Looper.getMainLooper();
			}

			public void afterTextChanged(android.text.Editable e) {
			}
		});
		reply("0101", "10E1", "01");
		// the first player becomes current: its state queries go out, the header shows it
		bus(req("0101", "8005", ""), req("0101", "8003", ""), req("0101", "8008", ""), req("0101", "8001", ""));
		until(() -> text(R.id.device_name).equals("300-0101"));
		assertEquals(View.VISIBLE, view(R.id.container_device).getVisibility());
		assertEquals(View.GONE, view(R.id.container_no_device).getVisibility());
		assertFalse(offMain[0]);
		// a second later the song list is set up and the playing title asked for
		until(() -> ((AbsListView) view(R.id.music_list)).getAdapter() != null);
		bus(req("0101", "8001", ""));
		reply("0102", "10E1", "10");
		until(() -> tabs() == 2);
		assertEquals("300-0101", tab(0));
		assertEquals("51-0102", tab(1));
		// Each stored row is the unique flag, name and mode, in _id order.
		assertEquals("0101 300-0101 01;0102 51-0102 10;", rows());

		// Drained first so the exact equality below proves the search button writes one search
		// frame and nothing else within 2 s.
		Host.bus.read(300);
		click(R.id.search);
		assertEquals(SEARCH, Host.bus.read(2000));

		// next start: both come back from the database, the first is current, no search runs
		start();
		assertEquals(2, tabs());
		assertEquals("51-0102", tab(1));
		assertEquals("300-0101", text(R.id.device_name));
		assertEquals(View.GONE, view(R.id.container_no_device).getVisibility());
	}

	@Test
	public void answersBeforeThePlayerIsShown() throws Exception {
		start();
		// the serial thread takes the search answer and the volume answer before the screen shows the player
		DeviceManager manager = DeviceManager.getDeviceManager(activity);
		manager.addDevice("01", "01", "01");
		manager.setDeviceVolume("01", "01", 26);
		until(() -> text(R.id.device_name).equals("300-0101"));
		assertEquals("26", text(R.id.volume_value));
	}

	@Test
	public void selectTabQueriesThePlayerAndShowsItsAnswers() throws Exception {
		findTwo("03");
		AbsListView grid = view(R.id.device_list);
		grid.performItemClick(null, 1, 1);
		// bus() does not check order here, and the search frame is expected among the selected
		// player's queries.
		bus(req("0102", "8005", ""), req("0102", "8003", ""), req("0102", "8008", ""), SEARCH, req("0102", "8001", ""));
		// Checked right after the queries go out, before any reply: the header and controls
		// already show the selected player.
		assertEquals("150-0102", text(R.id.device_name));
		assertEquals("15", text(R.id.volume_value));
		assertEquals(R.drawable.right_play, image(R.id.play));
		assertEquals(R.drawable.mute_false, image(R.id.mute_state));
		assertEquals(R.drawable.power_clicked, image(R.id.power_switcher));
		assertEquals(4, ((AbsListView) view(R.id.source_list)).getAdapter().getCount());

		// Hex 1A is shown as decimal 26.
		reply("0102", "8005", "1A");
		until(() -> text(R.id.volume_value).equals("26"));
		reply("0102", "8003", "03");
		until(() -> image(R.id.play) == R.drawable.right_pause);
		reply("0102", "8001", FormatUtil.encode("Song B"));
		until(() -> text(R.id.music_title).equals("Song B"));
		// the other player's answers leave the header alone
		reply("0101", "8005", "05");
		// 0101 is not current, so after a second of reading, its volume answer has not reached the
		// header.
		Host.bus.read(1000);
		assertEquals("26", text(R.id.volume_value));
		// a player that answers the search again is on
		click(R.id.all_close);
		until(() -> image(R.id.power_switcher) == R.drawable.power);
		// After all_close set the icon off, a fresh search answer from the current player sets it
		// back on.
		reply("0102", "10E1", "03");
		until(() -> image(R.id.power_switcher) == R.drawable.power_clicked);
	}

	@Test
	public void sourceAndSongPages() throws Exception {
		findTwo("03");
		// paging before a source is chosen: a hint, no request
		click(R.id.next_page);
		assertEquals("请先选择音源", ShadowToast.getTextOfLatestToast());
		// 800 ms of output holds no 8018 request.
		assertFalse(Host.bus.read(800).contains("8018"));

		AbsListView sources = view(R.id.source_list);
		sources.performItemClick(null, 1, 1);
		bus(req("0101", "2013", ""), req("0101", "8018", "0000"));
		// 20 songs at 8 a page give pages 0 to 7, 8 to 15 and 16 to 19, so the third page has 4
		// rows and song(4) is null.
		page("0101", 20, 0, 7);
		until(() -> "1:Song 1".equals(song(0)) && "8:Song 8".equals(song(7)));

		click(R.id.next_page);
		bus(req("0101", "8018", "0001"));
		page("0101", 20, 8, 15);
		until(() -> "9:Song 9".equals(song(0)));
		// Asks for page 0002, which holds songs 17 to 20.
		click(R.id.last_page);
		bus(req("0101", "8018", "0002"));
		page("0101", 20, 16, 19);
		until(() -> "17:Song 17".equals(song(0)) && "20:Song 20".equals(song(3)) && song(4) == null);
		click(R.id.next_page);
		// Checked at once without waiting: next_page on the final page leaves the list as it was.
		assertEquals("17:Song 17", song(0));
		// pages already fetched are shown without asking again
		click(R.id.pre_page);
		assertEquals("9:Song 9", song(0));
		click(R.id.first_page);
		assertEquals("1:Song 1", song(0));
		// The 800 ms read confirms that pre_page and first_page were served from fetched pages.
		assertFalse(Host.bus.read(800).contains("8018"));
		AppStart.screenshot(activity, new File("target/music.png"));

		AbsListView songs = view(R.id.music_list);
		// Position 2 on the first page goes out as data 0003.
		songs.performItemClick(null, 2, 2);
		bus(req("0101", "9001", "0003"));
	}

	@Test
	public void controlsSendTheirCommands() throws Exception {
		findTwo("03");
		click(R.id.next_music);
		// The busy overlay and its prompt show as soon as the click returns, before the frame is
		// read from the bus.
		assertEquals(View.VISIBLE, view(R.id.wai_cmd_end).getVisibility());
		assertEquals("正在处理…", text(R.id.power_prompt));
		bus(req("0101", "50B0", ""));
		until(() -> view(R.id.wai_cmd_end).getVisibility() == View.GONE);
		click(R.id.pre_music);
		bus(req("0101", "500B", ""));

		click(R.id.play);
		bus(req("0101", "50A0", ""));
		reply("0101", "50A0", "");
		until(() -> image(R.id.play) == R.drawable.right_pause);
		click(R.id.play);
		bus(req("0101", "500A", ""));
		reply("0101", "500A", "");
		until(() -> image(R.id.play) == R.drawable.right_play);

		click(R.id.volume_increase);
		String out = bus(req("0101", "60F0", ""), req("0101", "8005", ""));
		// indexOf on the collected text proves the step command goes out before the volume query.
		assertTrue(out, out.indexOf(req("0101", "60F0", "")) < out.indexOf(req("0101", "8005", "")));
		reply("0101", "8005", "10");
		// Hex 10 is shown as 16.
		until(() -> text(R.id.volume_value).equals("16"));
		click(R.id.volume_lower);
		out = bus(req("0101", "600F", ""), req("0101", "8005", ""));
		assertTrue(out, out.indexOf(req("0101", "600F", "")) < out.indexOf(req("0101", "8005", "")));

		click(R.id.mute_state);
		bus(req("0101", "6000", ""));
		until(() -> image(R.id.mute_state) == R.drawable.mute_true);
		click(R.id.mute_state);
		bus(req("0101", "60FA", ""));
		until(() -> image(R.id.mute_state) == R.drawable.mute_false);

		// power off, then on: the busy overlay stays for the player's shutdown and start times
		Host.idle(500);
		click(R.id.power_switcher);
		// The Robolectric uptime clock, which idleUntil advances; the overlay must still show at
		// 7.9 s after the power-off click and be gone by 8.1 s.
		long t0 = SystemClock.uptimeMillis();
		assertEquals(View.VISIBLE, view(R.id.wai_cmd_end).getVisibility());
		assertEquals("正在关机…", text(R.id.power_prompt));
		bus(req("0101", "100F", ""));
		until(() -> image(R.id.power_switcher) == R.drawable.power);
		idleUntil(t0 + 7900);
		assertEquals(View.VISIBLE, view(R.id.wai_cmd_end).getVisibility());
		idleUntil(t0 + 8100);
		assertEquals(View.GONE, view(R.id.wai_cmd_end).getVisibility());
		click(R.id.power_switcher);
		t0 = SystemClock.uptimeMillis();
		assertEquals("正在开机…", text(R.id.power_prompt));
		bus(req("0101", "10F0", ""));
		until(() -> image(R.id.power_switcher) == R.drawable.power_clicked);
		// For power-on the overlay holds until between 34.9 s and 35.1 s after the click.
		idleUntil(t0 + 34900);
		assertEquals(View.VISIBLE, view(R.id.wai_cmd_end).getVisibility());
		idleUntil(t0 + 35100);
		assertEquals(View.GONE, view(R.id.wai_cmd_end).getVisibility());

		click(R.id.all_close);
		// The all controls address 0000 instead of the current player.
		bus(req("0000", "100F", ""));
		assertEquals(View.VISIBLE, view(R.id.wai_cmd_end).getVisibility());
		until(() -> image(R.id.power_switcher) == R.drawable.power);
		click(R.id.all_open);
		bus(req("0000", "10F0", ""));
		until(() -> image(R.id.power_switcher) == R.drawable.power_clicked);
		click(R.id.aux_open);
		bus(req("0000", "2030", ""));
		click(R.id.aux_close);
		bus(req("0000", "2032", ""));
	}

	static android.app.Dialog dialog() {
		// Idles first so a dialog opened by the last click is showing; each step takes the newest
		// dialog, so the previous press must already have opened it.
		Host.idle(100);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	static void press(android.app.Dialog d, int id) {
		assertTrue(d.findViewById(id).performClick());
		// Idles after the click so a dialog it opens or closes has settled before the next lookup.
		Host.idle(100);
	}

	@Test
	public void choosePlayersAddGroupEditAndDelete() throws Exception {
		findTwo("03");
		// unchecking a row drops its tab; the sure button keeps the checked rows
		click(R.id.add_or_edit);
		android.app.Dialog select = dialog();
		AbsListView rows = (AbsListView) select.findViewById(R.id.selectdevice_device_list);
		assertEquals(2, rows.getAdapter().getCount());
		// Position 1 unchecks the second player; after the sure button its tab is gone.
		rows.performItemClick(null, 1, 1);
		press(select, R.id.dialog_sure);
		assertFalse(select.isShowing());
		assertEquals(1, tabs());
		click(R.id.add_or_edit);
		select = dialog();
		((AbsListView) select.findViewById(R.id.selectdevice_device_list)).performItemClick(null, 1, 1);
		press(select, R.id.dialog_sure);
		assertEquals(2, tabs());
		assertEquals("150-0102", tab(1));

		// group 01 as one tab
		click(R.id.add_or_edit);
		press(dialog(), R.id.add_group);
		android.app.Dialog group = dialog();
		// Waits until the dialog lists both member names, each ended by a full-width semicolon,
		// before confirming.
		until(() -> "300-0101；150-0102；".equals(((TextView) group.findViewById(R.id.dialog_contain_value)).getText().toString()));
		press(group, R.id.dialog_sure);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		until(() -> tabs() == 3);
		// The group becomes a third tab and a row with ids 0100 and mode 00.
		assertEquals("group-0100", tab(2));

		// edit 0101: a preset name, group 02, machine 05
		click(R.id.add_or_edit);
		press(dialog(), R.id.edit);
		android.app.Dialog edit = dialog();
		assertEquals("300-0101", ((EditText) edit.findViewById(R.id.dropview_edit)).getText().toString());
		assertEquals("01", ((EditText) edit.findViewById(R.id.dialog_music_machineID_value)).getText().toString());
		press(edit, R.id.dropview_image);
		// The preset list is the content of the latest popup window; position 0 fills in the name
		// 客厅 checked below.
		AbsListView presets = (AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		presets.performItemClick(null, 0, 0);
		((EditText) edit.findViewById(R.id.dialog_music_groupID_value)).setText("02");
		((EditText) edit.findViewById(R.id.dialog_music_machineID_value)).setText("05");
		press(edit, R.id.dialog_music_sure);
		assertFalse(edit.isShowing());
		// The new ids 0205 go out to the old address 0101, and the stored row keeps its place
		// while its flag and name change.
		bus(req("0101", "F005", "0205"));
		assertEquals("客厅", text(R.id.device_name));
		assertEquals("0205 客厅 01;0102 150-0102 03;0100 group-0100 00;", rows());
		// its tab, now last, addresses the new id
		assertEquals("客厅", tab(2));
		((AbsListView) view(R.id.device_list)).performItemClick(null, 2, 2);
		// Selecting the moved tab queries the new address, and the controls now send to it as
		// well.
		bus(req("0205", "8005", ""));
		click(R.id.next_music);
		bus(req("0205", "50B0", ""));

		// delete 0102 (now the first row)
		click(R.id.add_or_edit);
		press(dialog(), R.id.edit);
		edit = dialog();
		assertEquals("150-0102", ((EditText) edit.findViewById(R.id.dropview_edit)).getText().toString());
		press(edit, R.id.dialog_music_delete);
		// Deleting removes the row and, shortly after, its tab.
		assertEquals("0205 客厅 01;0100 group-0100 00;", rows());
		until(() -> tabs() == 2);
		assertFalse(tab(0).equals("150-0102") || tab(1).equals("150-0102"));
	}

	@Test
	public void editChecksIdsAndNames() throws Exception {
		findTwo("03");
		click(R.id.add_or_edit);
		press(dialog(), R.id.edit);
		android.app.Dialog edit = dialog();
		EditText name = (EditText) edit.findViewById(R.id.dropview_edit);
		EditText machine = (EditText) edit.findViewById(R.id.dialog_music_machineID_value);
		// an empty id: the dialog stays open, nothing is sent
		machine.setText("");
		press(edit, R.id.dialog_music_sure);
		// An empty id shows a toast and leaves the dialog open.
		assertEquals("ID不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isShowing());
		// the other player's id
		machine.setText("02");
		press(edit, R.id.dialog_music_sure);
		assertEquals("ID已存在", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isShowing());
		// Neither rejected attempt wrote an id-change command.
		assertFalse(Host.bus.read(800).contains("F005"));
		// the other player's name is not taken; the rest is saved
		name.setText("150-0102");
		machine.setText("01");
		press(edit, R.id.dialog_music_sure);
		assertFalse(edit.isShowing());
		// The duplicate name is not applied: the header and the row keep 300-0101, and with the
		// ids unchanged no F005 goes out.
		assertEquals("300-0101", text(R.id.device_name));
		assertEquals("0101 300-0101 01;0102 150-0102 03;", rows());
		assertFalse(Host.bus.read(800).contains("F005"));
		// the other player's name and a new id: only this player's row takes the id
		click(R.id.add_or_edit);
		press(dialog(), R.id.edit);
		edit = dialog();
		((EditText) edit.findViewById(R.id.dropview_edit)).setText("150-0102");
		((EditText) edit.findViewById(R.id.dialog_music_machineID_value)).setText("05");
		press(edit, R.id.dialog_music_sure);
		// With a new machine id and the duplicate name, only the first row takes 0105 and its name
		// stays as it was.
		bus(req("0101", "F005", "0105"));
		assertEquals("0105 300-0101 01;0102 150-0102 03;", rows());
	}

	static void idleUntil(long uptime) {
		// Advances the main looper's clock by the gap to the given uptime, running every task that
		// falls due in between.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
	}

	static String rows() {
		// Opens the app's music_info.db read-only by path, so the check reads what was stored
		// rather than what the screen shows.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("music_info.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		StringBuilder sb = new StringBuilder();
		// Each row becomes "flag name mode;" in _id order, the format the tests compare against.
		try (Cursor c = db.rawQuery("select device_unique_flag, device_name, device_mode from table_YZ_device order by _id", null)) {
			while (c.moveToNext()) {
				sb.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append(';');
			}
		}
		db.close();
		return sb.toString();
	}
}
