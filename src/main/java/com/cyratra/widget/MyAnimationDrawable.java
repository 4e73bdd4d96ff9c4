/*
 * Plays an animation-list resource frame by frame on an ImageView. Setting isStoped while it
 * plays ends the animation at its next frame; onComplete runs when it ends either way.
 */
package com.cyratra.widget;

import android.content.res.XmlResourceParser;
import android.util.Log;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class MyAnimationDrawable {

	/**
	 * Shared by every animation playing at once: setting it stops all of them at their next frame,
	 * and each new start clears it again.
	 */
	public static boolean isStoped = false;

	public static void animateRawManuallyFromXML(int resourceId, ImageView imageView, Runnable onStart, Runnable onComplete) {
		List<int[]> frames = new ArrayList<int[]>();
		XmlResourceParser parser = imageView.getContext().getResources().getXml(resourceId);
		try {
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				// Each item tag adds one frame of {drawable id, duration in ms}. An attribute that
				// is missing stays 0.
				if (parser.getEventType() == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					int drawable = 0;
					int duration = 0;
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						if ("drawable".equals(parser.getAttributeName(i))) {
							drawable = parser.getAttributeResourceValue(i, 0);
						} else if ("duration".equals(parser.getAttributeName(i))) {
							duration = parser.getAttributeIntValue(i, 0);
						}
					}
					frames.add(new int[] { drawable, duration });
				}
			}
		} catch (Exception e) {
			// A parse error is only logged. The frames read before it still play, and if there are
			// none, onComplete runs straight after onStart.
			Log.e("RS485", "animation xml error", e);
		} finally {
			parser.close();
		}
		isStoped = false;
		onStart.run();
		playFrame(frames, 0, imageView, onComplete);
	}

	private static void playFrame(final List<int[]> frames, final int index, final ImageView imageView, final Runnable onComplete) {
		// Each call shows one frame and uses postDelayed to schedule the next after that frame's
		// duration. For example, two frames of 100 ms end with onComplete about 200 ms after the
		// start.
		if (isStoped || index >= frames.size()) {
			onComplete.run();
			return;
		}
		imageView.setImageResource(frames.get(index)[0]);
		imageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				playFrame(frames, index + 1, imageView, onComplete);
			}
		}, frames.get(index)[1]);
	}
}
