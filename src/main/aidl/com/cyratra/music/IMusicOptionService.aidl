package com.cyratra.music;

interface IMusicOptionService {
    int getSource();
    int getEQMode();
    String getScene();
    int getRoomNumber();
    void setRoomNumber(int room);
    String getEightMusicData(int startPos, int endPos);
    int getPlayMode();
    int getPlayMusicIndex();
    String getMusicName();
    int getPlayState2();
}
