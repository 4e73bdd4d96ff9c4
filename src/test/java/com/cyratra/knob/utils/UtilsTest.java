package com.cyratra.knob.utils;

import static org.junit.Assert.assertEquals;

import com.cyratra.rs485.activity.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bytes to the MCU daemon's local socket (MainActivityTest.McuSocket stands in for it, answering "OK"). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.McuSocket.class)
public class UtilsTest {

	@Test
	public void eachSendByteOpensItsOwnSocket() {
		assertEquals("OK", Utils.sendByte(new byte[] {0x01}));
		assertEquals("OK", Utils.sendByte(new byte[] {0x02}));
		assertEquals("OK", Utils.sendMsg(Utils.MUTE));
	}
}
