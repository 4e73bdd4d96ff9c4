package com.cyratra.music;

interface MuteState {
    boolean getMuteState();
}
