/*
 * Plays a local audio file as a warning at a fixed volume of 30 on the music stream, then restores
 * the earlier volume. speakLocal saves the current volume, requests transient audio focus, reuses
 * one static MediaPlayer and raises the volume once playback starts. Completion or loss of focus
 * stops the player and restores the saved volume. All state is static, and the AudioManager comes
 * from Rs485Application.instance when the class loads.
 */
package com.cyratra.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.cyratra.rs485settings.Rs485Application;

import java.io.IOException;

public class SpeakUtill {
	private static MediaPlayer mediaPlayer;
	/**
	 * Resolved at class load, so Rs485Application.instance must exist before any member of this
	 * class is touched.
	 */
	static AudioManager audio = (AudioManager) Rs485Application.instance.getSystemService(Context.AUDIO_SERVICE);

	// 预警音量
	public static final int WARN_VOL = 30;
	// 备份上一次的音量
	static int lastVol = -1;

	// 音频焦点变化监听
	private static AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				// Only a playing clip is stopped; losing focus while idle leaves the volume
				// unchanged.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					restoreVol();
				}
				break;
			default:
			}
		}
	};

	public static void speakLocal(String path) {
		saveVol();
		audio.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(completionListener);
		}
		// A clip still playing is cut off and the player reset, so setDataSource can be called on
		// it.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, WARN_VOL, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed prepare leaves the player in its error state; reset takes it back to idle.
			mediaPlayer.reset();
			audio.abandonAudioFocus(mAudioFocusChangeListener);
		}
	}

	private static MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.i(SpeakUtill.class.getName(), "onCompletion");
			mediaPlayer.stop();
			mediaPlayer.reset();
			restoreVol();
			audio.abandonAudioFocus(mAudioFocusChangeListener);
		}
	};

	public static void saveVol() {
		int vol = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The first call always records the volume; later calls skip a reading equal to the raised
		// warning level (WARN_VOL, or the stream's maximum when that is lower) so it is not taken as
		// the user's level. For example, with the user at 10, a warning raises the volume to 30, and
		// a second warning keeps lastVol at 10.
		if (lastVol == -1) {
			lastVol = vol;
		} else if (vol != Math.min(WARN_VOL, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))) {
			lastVol = vol;
		}
	}

	public static void restoreVol() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, lastVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}
}
