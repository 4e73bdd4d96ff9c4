package com.cyratra.broadcast;

import static com.cyratra.rs485settings.SerialPortBroadcastTest.send;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyratra.host.Host;
import com.cyratra.rs485settings.YZUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReceiveDataBroadcastTest {

	@Test
	public void fakePowerSetsThePowerState() throws Exception {
		Host.start(new File("target/bus-fakepower"));
		send(new Intent("jalrenex.action.fake.power").putExtra("state", 1));
		// send idles the main looper for 200 ms, so the receiver has handled the intent before
		// this read.
		assertFalse(YZUtil.YZDeviceStatus.powerState);
		send(new Intent("jalrenex.action.fake.power").putExtra("state", 0));
		assertTrue(YZUtil.YZDeviceStatus.powerState);
	}
}
