/*
 * Stand-in for the mute service (action com.cyratra.utils.MuteOption_Service): IMuteOptionServer,
 * bound by MuteOptionImp. It holds the mute state of rooms 1 and 2.
 */
package stubs;

import com.cyratra.music.IMuteOptionServer;

public class MuteServiceStub extends IMuteOptionServer.Stub {

	public boolean room1Mute;
	public boolean room2Mute;

	@Override
	public void setRoom1Mute() {
		room1Mute = true;
	}

	@Override
	public void setRoom2Mute() {
		room2Mute = true;
	}

	@Override
	public void cancelRoom1Mute() {
		room1Mute = false;
	}

	@Override
	public void cancelRoom2Mute() {
		room2Mute = false;
	}

	@Override
	public boolean getRoom1MuteState() {
		return room1Mute;
	}

	@Override
	public boolean getRoom2MuteState() {
		return room2Mute;
	}
}
