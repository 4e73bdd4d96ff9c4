/*
 * Contract for reading, setting and clearing mute on two rooms independently.
 */
package com.cyratra.util;

public interface IMuteOption {

    boolean getRoom1MuteState();
    boolean getRoom2MuteState();

    void cancelRoom1Mute();
    void cancelRoom2Mute();

    void setRoom1Mute();
    void setRoom2Mute();
}
