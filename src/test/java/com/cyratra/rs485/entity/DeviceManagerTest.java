/*
 * Checks DeviceManager's bookkeeping through direct calls, without the UI. addDevice turns a group
 * id, a machine id and a model code into a Device subclass keyed by group plus machine id. Groups
 * gather their players under a key ending in 00, and at most six devices sit in the shown list.
 * fresh() releases the manager left by the previous test, takes a new one and sets a proxy
 * listener that logs each callback into events. The last test pages a Device's music list and
 * checks the bus request each move builds.
 */
package com.cyratra.rs485.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyratra.host.Bus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DeviceManager's rules: models to Device classes, groups, the shown list; Device's paging keys. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

	/**
	 * Each model code with the Device class it must produce, in the order the first test adds
	 * them; entry i gets machine id i+1 in hex, so "0A" for i = 9.
	 */
	static final Object[][] MODELS = {
			{"01", Device_300.class}, {"02", Device_200B.class}, {"03", Device_150.class}, {"04", Device_60S.class},
			{"05", Device_300Q.class}, {"08", Device_52_2.class}, {"09", Device_85_2.class}, {"0A", Device_70.class},
			{"0B", Device_62.class}, {"0C", Device_500.class}, {"0D", Device_150H.class}, {"0E", Device_150S.class},
			{"0F", Device_61.class}, {"10", Device_51.class}, {"11", Device_72.class}};

	Application app;
	DeviceManager manager;
	List<String> events = new ArrayList<String>();

	@Before
	public void fresh() {
		app = RuntimeEnvironment.getApplication();
		DeviceManager.getDeviceManager(app).release();
		manager = DeviceManager.getDeviceManager(app);
		manager.setOnDeviceStateListener(listener(events));
	}

	/**
	 * The proxy answers equals by identity, so clearOnDeviceStateListener can match it; every
	 * other call logs the method name plus the uniqueFlag of a Device first argument, e.g.
	 * "onDeleteDevice 0201".
	 */
	DeviceManager.OnDeviceStateListener listener(List<String> log) {
		return (DeviceManager.OnDeviceStateListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {DeviceManager.OnDeviceStateListener.class}, (p, m, a) -> {
					if (m.getName().equals("equals")) {
						return p == a[0];
					}
					log.add(m.getName() + (a != null && a[0] instanceof Device ? " " + ((Device) a[0]).uniqueFlag : ""));
					return null;
				});
	}

	@Test
	public void modelsMapToDeviceClassesFoundAndRestored() {
		// Neither this add, with group and machine ids 00, nor the next is kept: alldevices stays
		// empty.
		manager.addDevice("00", "00", "01");
		// a model code no class matches is not taken
		manager.addDevice("02", "7F", "7F");
		assertEquals(0, manager.alldevices.size());
		for (int i = 0; i < MODELS.length; i++) {
			manager.addDevice("02", String.format("%02X", i + 1), (String) MODELS[i][0]);
		}
		for (int i = 0; i < MODELS.length; i++) {
			Device d = manager.alldevices.get(manager.keyList.get(i));
			assertSame(MODELS[i][1], d.getClass());
			assertTrue(d.powerState);
		}
		// The second event is onAddFirstDeviceComplete for 0201, and it comes only once although
		// fifteen devices were added.
		assertEquals("onAddFirstDeviceComplete 0201", events.get(1));
		assertEquals(1, events.stream().filter(e -> e.startsWith("onAddFirst")).count());
		// a known player answering again is marked on, not added twice
		Device first = manager.getDevice("0201");
		first.powerState = false;
		manager.addDevice("02", "01", "01");
		assertSame(first, manager.getDevice("0201"));
		assertTrue(first.powerState);
		assertEquals(MODELS.length, manager.keyList.size());

		// the next start rebuilds the same classes from the stored rows, names kept
		manager.release();
		manager = DeviceManager.getDeviceManager(app);
		// a stored player that the new manager does not hold yet is taken in when it answers
		manager.addDevice("02", "01", "01");
		assertSame(Device_300.class, manager.getDevice("0201").getClass());
		for (int i = 0; i < MODELS.length; i++) {
			// restoreDeviceByDB takes the name first; these go under group 03 to keep them apart
			// from 0201 added above.
			manager.restoreDeviceByDB("n" + i, "03", String.format("%02X", i + 1), (String) MODELS[i][0]);
			Device d = manager.getDevice(String.format("03%02X", i + 1));
			assertSame(MODELS[i][1], d.getClass());
			assertEquals("n" + i, d.device_name);
		}
	}

	@Test
	public void groupsCollectTheirPlayersAndGoWithTheLast() {
		manager.addDevice("01", "01", "01");
		manager.addDevice("01", "02", "03");
		manager.addDevice("02", "01", "10");
		// A group's key is its group id followed by 00; its keyList holds its players' keys in the
		// order they were added.
		assertEquals(Arrays.asList("0100", "0200"), manager.groupKeyList);
		assertEquals(Arrays.asList("0101", "0102"), manager.groupdevices.get("0100").keyList);

		// addGroupToDevice(0) adds the first group as a device of its own, the same object held in
		// groupdevices, at the end of the shown list; a second call is refused by toast and adds
		// nothing.
		manager.addGroupToDevice(0);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertSame(manager.groupdevices.get("0100"), manager.getDevice("0100"));
		assertEquals(Arrays.asList("0101", "0102", "0201", "0100"), manager.showKeyList);
		manager.addGroupToDevice(0);
		assertEquals("该分组已存在", ShadowToast.getTextOfLatestToast());
		assertEquals(4, manager.keyList.size());

		// a second screen that leaves takes only its own listener away
		DeviceManager.OnDeviceStateListener other = listener(new ArrayList<String>());
		manager.setOnDeviceStateListener(other);
		manager.clearOnDeviceStateListener(other);
		events.clear();
		// Removing the only player of group 02 first deletes group 0200, then reports that the
		// shown list changed, then deletes the player; only events records this, since other was
		// taken away.
		manager.removeDevice(manager.getDevice("0201"));
		assertEquals(Arrays.asList("onDeleteDevice 0200", "onShowDevicesChanged", "onDeleteDevice 0201"), events);
		assertEquals(Arrays.asList("0100"), manager.groupKeyList);
		// Group 0100 keeps 0102 and stays while one player is left.
		manager.removeDevice(manager.getDevice("0101"));
		assertEquals(Arrays.asList("0102"), manager.groupdevices.get("0100").keyList);

		// restored: device rows make their group, a group row then makes its own tab
		manager.release();
		manager = DeviceManager.getDeviceManager(app);
		manager.restoreDeviceByDB("a", "05", "01", "01");
		// The device row came first and made group 0500; this group row with machine id 00 then
		// names it and adds it to the shown list after 0501.
		manager.restoreDeviceByDB("g", "05", "00", "00");
		assertEquals(Arrays.asList("0501", "0500"), manager.showKeyList);
		assertEquals("g", manager.getDevice("0500").device_name);
		assertSame(manager.groupdevices.get("0500"), manager.getDevice("0500"));
		assertEquals(Arrays.asList("0501"), manager.groupdevices.get("0500").keyList);
	}

	@Test
	public void atMostSixShown() {
		for (int i = 1; i <= 7; i++) {
			manager.addDevice("01", "0" + i, "01");
		}
		// All seven are held, but only the first six enter the shown list; adding a seventh while
		// six are shown still leaves six.
		assertEquals(7, manager.keyList.size());
		assertEquals(Arrays.asList("0101", "0102", "0103", "0104", "0105", "0106"), manager.showKeyList);
		manager.addShowDevice(manager.getDevice("0107"));
		assertEquals(6, manager.showdevices.size());
		manager.removeShowDevice(manager.getDevice("0101"));
		// Adding 0107 twice after a removal leaves it once, at the end.
		manager.addShowDevice(manager.getDevice("0107"));
		manager.addShowDevice(manager.getDevice("0107"));
		assertEquals(Arrays.asList("0102", "0103", "0104", "0105", "0106", "0107"), manager.showKeyList);
		// clearShowDevice empties only the shown list; alldevices keeps all seven.
		manager.clearShowDevice();
		assertEquals(0, manager.showKeyList.size());
		assertEquals(7, manager.alldevices.size());
	}

	@Test
	public void pagingKeysAndRequests() {
		Device d = new Device_300("01", "01");
		assertEquals(1, d.setCurrentMusicSource(1));
		MusicSource source = d.getCurrentMusicSource();
		assertNotSame(null, source);
		assertSame(source, d.sourceMap.get(1));
		// 17 songs give 3 pages and 16 give 2, which fits eight songs a page; the 20 set below
		// then give 3 pages.
		source.setTotalMusicSize(17);
		assertEquals(3, source.totalPage);
		source.setTotalMusicSize(16);
		assertEquals(2, source.totalPage);
		source.setTotalMusicSize(20);

		// initMusic asks for list key 0000, the last four digits of the request; the nextPage
		// calls below ask for 0001 and 0002.
		assertEquals(Bus.frame("FF250A010180180000"), d.initMusic().toUpperCase());
		assertEquals(Bus.frame("FF250801018001"), d.getMusicTitleCMD().toUpperCase());
		source.musicMap.put("0000", new ArrayList<String>());
		// firstPage gives an empty string once key 0000 is already in musicMap, as put just above.
		assertEquals("", d.firstPage());
		assertEquals(Bus.frame("FF250A010180180001"), d.nextPage().toUpperCase());
		assertEquals(Bus.frame("FF250A010180180002"), d.nextPage().toUpperCase());
		// At the last of the 3 pages nextPage gives nothing; currentPage counts from 1 while the
		// list key counts from 0000.
		assertEquals("", d.nextPage());
		assertEquals(3, source.currentPage);
		assertEquals("0002", d.getCurrentListKey());
		assertEquals(Bus.frame("FF250A010180180001"), d.prePage().toUpperCase());
		// Going back to page 1, whose list 0000 is held, and trying again at page 1 both give an
		// empty string.
		assertEquals("", d.prePage());
		assertEquals("", d.prePage());
		assertEquals(1, source.currentPage);
		// lastPage asks for the last key, 0002.
		assertEquals(Bus.frame("FF250A010180180002"), d.lastPage().toUpperCase());

		// sources a model does not list, or has no songs for, leave no source to page
		Device_150 d150 = new Device_150("01", "02");
		// Here source 2 returns 3 rather than the number asked for, and source 4 returns -1.
		assertEquals(3, d150.setCurrentMusicSource(2));
		assertEquals(null, d150.getCurrentMusicSource());
		assertEquals(-1, d150.setCurrentMusicSource(4));
	}
}
