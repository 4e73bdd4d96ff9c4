package com.cyratra.rs485settings;

import static org.junit.Assert.assertEquals;

import com.cyratra.host.Host;
import com.cyratra.newrs485settings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Calendar;

/** Scene keys over UDP (port 55666, savekey app installed); its own class: the port stays held for the JVM's life. */
@RunWith(RobolectricTestRunner.class)
public class UDPListenThreadTest {

	/** F2 C0 LL, 41 fixed bytes (byte 17 b17), the records, then the 16-bit sum of all before it. */
	public static byte[] frame(int b17, int... records) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0xF2);
		out.write(0xC0);
		out.write(41 + records.length);
		for (int i = 3; i < 44; i++) {
			out.write(i == 17 ? b17 : 0);
		}
		for (int r : records) {
			out.write(r);
		}
		int sum = 0;
		for (byte x : out.toByteArray()) {
			sum += x & 0xFF;
		}
		out.write(sum >> 8);
		out.write(sum);
		return out.toByteArray();
	}

	static void send(byte[]... frames) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] f : frames) {
			out.write(f);
		}
		try (DatagramSocket s = new DatagramSocket()) {
			s.send(new DatagramPacket(out.toByteArray(), out.size(), InetAddress.getLoopbackAddress(), UDPListenThread.UDP_PORT_ANSWER));
		}
	}

	static void await(int count) {
		for (int i = 0; i < 150 && SerialPortSaveKeyTest.requests().size() < count; i++) {
			Host.idle(100);
		}
	}

	@Test
	public void udpSceneKeysPlayAndPauseScenes() throws Exception {
		Host.start(new File("target/bus-udp"), true);
		SerialPortSaveKeyTest.scene("3", "2", 1, "00:00-24:00");
		SerialPortSaveKeyTest.scene("4", "1", 1, "00:00-24:00");
		SerialPortSaveKeyTest.scene("5", "1", 1, "00:00-24:00");
		send(frame(0xFE, 0x04, 0x11, 0x02, 3, 2), frame(0xFE, 0x04, 0x11, 0x02, 4, 1));
		await(2);
		// a shorter packet next: nothing of the longer one before it is read again
		send(frame(0xFE, 0x04, 0x11, 0x02, 5, 1));
		await(3);
		Host.idle(3000);
		assertEquals("[32:3/2/2, 32:4/1/2, 32:5/1/2]", SerialPortSaveKeyTest.requests().toString());

		byte[] badSum = frame(0xFE, 0x04, 0x11, 0x02, 3, 2);
		badSum[badSum.length - 1]++;
		send(badSum, frame(0xFD, 0x04, 0x11, 0x02, 3, 2), frame(0xFE, 0x04, 0x11, 0x01, 5, 1));
		SerialPortSaveKeyTest.awaitToast(R.string.pause_music);
		assertEquals("[32:3/2/2, 32:4/1/2, 32:5/1/2, 1]", SerialPortSaveKeyTest.requests().toString());

		// a scene that starts at minute 59 of this hour is refused before then
		Calendar now = Calendar.getInstance();
		for (; now.get(Calendar.MINUTE) >= 58; now = Calendar.getInstance()) {
			Thread.sleep(5000);
		}
		int hour = now.get(Calendar.HOUR_OF_DAY);
		SerialPortSaveKeyTest.scene("6", "1", 1, hour + ":59-" + (hour + 1) + ":00");
		send(frame(0xFE, 0x04, 0x11, 0x02, 6, 1));
		SerialPortSaveKeyTest.awaitToast(R.string.can_not_play);
		assertEquals("[32:3/2/2, 32:4/1/2, 32:5/1/2, 1]", SerialPortSaveKeyTest.requests().toString());
	}
}
