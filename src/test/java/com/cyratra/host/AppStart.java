package com.cyratra.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyratra.rs485.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): runs it for -Dapp.seconds (default 60) with the bus end at
 * target/bus/BUS, echoing the log, then writes target/app.png of the main window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void run() throws Exception {
		MainActivity activity = Host.start(new File("target/bus"), true).get();
		System.out.println("RS485 bus end: " + Host.bus.bus.getAbsolutePath());
		// app.seconds is read as a long system property with a default of 60 and turned into
		// milliseconds. Host.idle keeps running the main looper during that time.
		Host.idle(Long.getLong("app.seconds", 60) * 1000);
		screenshot(activity, new File("target/app.png"));
	}

	public static void screenshot(MainActivity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which the 1024x600 landscape qualifiers
		// decide. Native graphics mode is what lets draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
