package com.aldedex.lib;

import static com.aldedex.lib.Rs485ProtocolChangeTest.json;
import static com.cyratra.rs485settings.UDPListenThreadTest.frame;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class UDPClassChangeUdpTest {

	static String read(byte[] b) {
		return UDPClassChangeUdp.getInstance().change_udp_to_json(b).toString();
	}

	@Test
	public void udpFramesOfEachRecordLayoutBecomeJson() {
		byte[] f = frame(0xFE, 0x04, 0x11, 0x02, 3, 2, 0x07, 0x11, 0x01, 4, 1, 0, 0, 0);
		// split over two packets: nothing until the frame is whole
		assertEquals("[]", read(Arrays.copyOf(f, 20)));
		assertEquals("[" + json("17", "2", "3", "2") + ", " + json("17", "1", "4", "1") + "]", read(Arrays.copyOfRange(f, 20, f.length)));
		// C3: one record per bit of byte 5; 04 with byte 4 = 03: a pause, type from byte 5, id and key from bytes 8 and 9
		assertEquals("[" + json("17", "1", "6", "1") + ", " + json("17", "2", "6", "2") + ", " + json("17", "1", "6", "3") + ", "
				+ json("17", "1", "6", "4") + ", " + json("17", "1", "6", "5") + ", " + json("17", "2", "6", "6") + ", "
				+ json("1", "1", "7", "2") + "]",
				read(frame(0xFE, 0x05, 0x11, 0xC3, 6, 0, 0x22, 0x09, 0x11, 0x04, 0, 0x03, 1, 0, 0, 7, 2)));
		// 45 bytes with a right sum: too short, dropped; the frame after it still counts
		byte[] f46 = frame(0xFE);
		byte[] two = Arrays.copyOf(f46, 45 + 51);
		two[2] = 40;
		two[43] = f46[44];
		two[44] = (byte) (f46[45] - 1);
		System.arraycopy(frame(0xFE, 0x04, 0x11, 0x02, 3, 2), 0, two, 45, 51);
		assertEquals("[" + json("17", "2", "3", "2") + "]", read(two));
	}
}
