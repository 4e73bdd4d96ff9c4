/*
 * Binds RemoteRs485OptionService in process and reads the group and device ids through its AIDL
 * interface. It then sets new ids and checks that they are stored in the com.cyratra.data
 * preferences and used for bus addressing.
 */
package com.cyratra.service;

import static com.cyratra.rs485settings.SerialPortBroadcastTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import com.cyratra.host.Bus;
import com.cyratra.host.Host;
import com.cyratra.music.IRs485Option;
import com.cyratra.rs485settings.SerialPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RemoteRs485OptionServiceTest {

	@Test
	public void anotherProgramReadsAndSetsTheIds() throws Exception {
		Host.start(new File("target/bus-remote"));
		// asInterface on the service's own binder returns the local stub, so the calls run
		// directly on this thread.
		IRs485Option option = IRs485Option.Stub.asInterface(Robolectric.buildService(RemoteRs485OptionService.class).create().get()
				.onBind(new Intent()));
		assertEquals("00" + SerialPort.machineID, option.getGroupID() + option.getDeviceID());
		option.setGroupID("1A");
		option.setDeviceID("05");
		assertEquals("1A05", option.getGroupID() + option.getDeviceID());
		assertEquals("1A", RuntimeEnvironment.getApplication().getSharedPreferences("com.cyratra.data", Context.MODE_PRIVATE)
				.getString("group_id", ""));
		// addressing follows: the old ids are ignored, the new ones answered with them
		Host.bus.write(Bus.frame("FF2508000210E1"));
		// A frame sent to the old ids gets no reply: nothing beginning FF2A09 is read within 1.5
		// s.
		assertFalse(Host.bus.read(1500).contains("FF2A09"));
		Host.bus.write(Bus.frame("FF25081A0510E1"));
		await(Bus.frame("FF2A091A0510E1" + "09"));
	}
}
