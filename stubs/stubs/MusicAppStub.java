/*
 * Stand-in for the music app (package com.cyratra.music): its IMusicOptionService, bound by
 * SerialPort through the action com.cyratra.music.musicOptionService. It holds plain player state
 * and a song list, and answers from them.
 */
package stubs;

import com.cyratra.music.IMusicOptionService;
import com.cyratra.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicAppStub extends IMusicOptionService.Stub {

	public int source;
	public int eqMode;
	public String scene = "";
	public int roomNumber = 1;
	public int playMode;
	public int playMusicIndex;
	public String musicName = "";
	public int playState;
	public final List<String> songs = new ArrayList<String>();

	@Override
	public int getSource() {
		return source;
	}

	@Override
	public int getEQMode() {
		return eqMode;
	}

	@Override
	public String getScene() {
		return scene;
	}

	@Override
	public int getRoomNumber() {
		return roomNumber;
	}

	@Override
	public void setRoomNumber(int room) {
		roomNumber = room;
	}

	/**
	 * The song count as 8 hex digits, then each song of the range as the hex of its 8-digit index,
	 * a space and its name, ended by AE55: the page form that pushSongsCmd and SongsListAdapter
	 * read (index digits at 4 to 7, the name from 9 on).
	 */
	@Override
	public String getEightMusicData(int startPos, int endPos) {
		if (startPos >= songs.size()) {
			return "";
		}
		StringBuilder data = new StringBuilder(FormatUtil.intToHexString(songs.size(), 8));
		for (int i = startPos; i <= endPos && i < songs.size(); i++) {
			data.append(FormatUtil.encode(FormatUtil.intToString(i, 8) + " " + songs.get(i))).append("AE55");
		}
		return data.toString();
	}

	@Override
	public int getPlayMode() {
		return playMode;
	}

	@Override
	public int getPlayMusicIndex() {
		return playMusicIndex;
	}

	@Override
	public String getMusicName() {
		return musicName;
	}

	@Override
	public int getPlayState2() {
		return playState;
	}
}
