package com.cyratra.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The warning sound that SerialPort.playWarn plays for a warning frame (1001 to 1005). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakUtillTest.BadFilePlayer.class)
public class SpeakUtillTest {

	static final DataSource BAD = DataSource.toDataSource("bad.mp3");

	@Test
	public void aFileThatCannotBePreparedLeavesThePlayerReadyForTheNextWarning() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		ShadowMediaPlayer.addMediaInfo(BAD, new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("warn1.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		SpeakUtill.speakLocal("bad.mp3");
		SpeakUtill.speakLocal("warn1.mp3");
		// playing: raised to the warning volume, which the stream's maximum clamps
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/** The device's player: a file it cannot decode fails prepare with an IOException and leaves it in its error state. */
	@Implements(MediaPlayer.class)
	public static class BadFilePlayer extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void prepare() {
			if (BAD.equals(getDataSource())) {
				setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
				setState(State.ERROR);
				SpeakUtillTest.<RuntimeException>raise(new IOException("Prepare failed."));
			}
			super.prepare();
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Throwable> void raise(Throwable e) throws T {
		throw (T) e;
	}
}
