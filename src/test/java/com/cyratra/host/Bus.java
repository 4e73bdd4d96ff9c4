package com.cyratra.host;

import com.cyratra.config.Config;
import com.cyratra.util.FormatUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The RS485 bus stand-in: a socat pty pair. The app opens APP (through Config's device setting);
 * frames are written and read on BUS.
 */
public class Bus {

	public final File app;
	public final File bus;
	private final Process socat;
	private FileInputStream in;
	private FileOutputStream out;

	public Bus(File dir) throws Exception {
		dir.mkdirs();
		app = new File(dir, "APP");
		bus = new File(dir, "BUS");
		app.delete();
		bus.delete();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + app, "pty,raw,echo=0,link=" + bus)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
		for (int i = 0; i < 100 && !(app.exists() && bus.exists()); i++) {
			Thread.sleep(50);
		}
		System.setProperty(Config.RS485_PATH_KEY, app.getPath());
	}

	/** Appends the checksum: 0xFF - (sum of the bytes & 0xFF). */
	public static String frame(String hex) {
		int sum = 0;
		for (byte b : FormatUtil.hexStringToBytes(hex)) {
			sum += b & 0xFF;
		}
		return hex + FormatUtil.intToHexString(0xFF - (sum & 0xFF), 2);
	}

	public void write(String hex) throws IOException {
		if (out == null) {
			out = new FileOutputStream(bus);
		}
		out.write(FormatUtil.hexStringToBytes(hex));
		out.flush();
	}

	/** What arrived on the bus end within the time given, as upper-case hex. */
	public String read(long millis) throws Exception {
		if (in == null) {
			in = new FileInputStream(bus);
		}
		StringBuilder sb = new StringBuilder();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			int n = in.available();
			if (n > 0) {
				byte[] b = new byte[n];
				in.read(b);
				sb.append(FormatUtil.bytes2HexString(b));
			} else {
				Host.idle(20);
			}
		}
		return sb.toString();
	}
}
