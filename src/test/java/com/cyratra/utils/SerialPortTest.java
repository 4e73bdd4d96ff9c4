/*
 * Runs SerialPort with the file the test opens from bus.app standing in for the MCU device, while
 * the test writes MCU bytes into bus.bus. It checks that a command arriving in two pieces reaches
 * the listener once and whole, and that power-off starts the shutdown request.
 */
package com.cyratra.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cyratra.host.Bus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The MCU's serial line: its device and library are not here, so the line is a pty pair's end (see Line). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyratra.utils", shadows = SerialPortTest.Line.class)
public class SerialPortTest {

	/**
	 * Static so that the static shadowed open can return its descriptor.
	 */
	static RandomAccessFile line;

	@Test
	public void aCommandSplitAcrossTwoReadsIsTakenWhole() throws Exception {
		Bus bus = new Bus(new File("target/bus-mculine"));
		line = new RandomAccessFile(bus.app, "rw");
		Application app = RuntimeEnvironment.getApplication();
		List<String> got = new CopyOnWriteArrayList<String>();
		// line must already be set, since Line.open returns its descriptor.
		SerialPort.getInstance(app).setOnReceiveDataListener(got::add);
		FileOutputStream mcu = new FileOutputStream(bus.bus);
		mcu.write("APK_MCU_Po".getBytes());
		// The pause keeps the first piece in a read of its own.
		Thread.sleep(500);
		mcu.write("wer_OFF\r\n".getBytes());
		// Polls at most 40 times at 50 ms each, about two seconds, and stops once anything
		// arrives.
		for (int i = 0; i < 40 && got.isEmpty(); i++) {
			Thread.sleep(50);
		}
		// A single entry shows that the two pieces were joined.
		assertEquals(Arrays.asList(SerialPort.APK_MCU_POWER_OFF), got);
		assertEquals("android.intent.action.ACTION_REQUEST_SHUTDOWN", shadowOf(app).getNextStartedActivity().getAction());
	}

	/** Stands in for the library: open hands back the pty end the test opened. */
	@Implements(className = "com.cyratra.utils.SerialPort", isInAndroidSdk = false)
	public static class Line {
		@Implementation
		protected static FileDescriptor open(String pathName, int baudrate, int flags) throws IOException {
			// The path, baud rate and flags are ignored.
			return line.getFD();
		}
	}
}
