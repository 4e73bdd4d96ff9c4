/*
 * Declares the operations a remote controller can invoke on the player: source flag, playback and
 * seeking, volume and tone, play mode, sleep timer, alarms, network and naming settings, power and
 * screen, favourites, and string and int key-value storage. It also defines the numeric source
 * flags and volume step codes that go with these calls.
 */
package com.cyratra.interfaces;

//遥控器对应的所有功能
public interface IRemoteControl {

    int getFlag();

    void setFlag(int flag);

    /**
     * 版本
     */
    String getVersion();

    /**
     * 播放列表
     */
    String getMusicList(int flag);

    void setVolume(int process, int fade);

    void setTreble(int process);

    void setBass(int process);

    void setEQ(int process);

    int getEq();

    void playMusic(int pos, int flag);

    void playMusicById(int id);

    void playMusicPosition(int pos);

    void next();

    void pre();

    void play();

    void pause();

    int getPlayMode();

    /**
     * 设置播放模式
     */
    void setPlayMode(int playMode);

    void setSleepTime(long delay);

    void setBtNameAndPwd(String name, String pwd);

    String getMusicName();

    void seek(int miliseconds);

    void update();

    void download();

    boolean isPlaying();

    void pauseAndPlay();

    void updatePlayInfo();

    void getDeviceVersion();

    //移除闹钟
    void removeAlarm(String id);

    //设置闹钟
    void setDuiAlarm(String id, String name, String weekdays, String time);

    String getScene();

    //设置服务器ip地址
    void setRemoteIP(String remoteIP);

    void setArea(int area);

    void power(boolean on);

    void setWifiInfo(String wifiName, String pwd);

    void setRoomName(String name);

    void setScreenStatus(boolean isOn);

    boolean getCurrMusicFavorite(int position);

    void setFavorite(int position);

    void setString(String k, String v);

    String getString(String k);

    void setInt(String k, int v);

    void setDeviceName(String name);

    String getModule();

    /**
     * Interface fields are implicitly public static final. Each flag is one more than the
     * previous, giving FLG_LOCAL_MUSIC 0 through FLG_XMLY_RADIO 18, so inserting or reordering a
     * line shifts every later value.
     */
    final int FLG_LOCAL_MUSIC = 0;
    final int FLG_LOCAL_SD = FLG_LOCAL_MUSIC + 1;
    final int FLG_LOCAL_USB = FLG_LOCAL_SD + 1;
    final int FLG_LOCAL_AUX1 = FLG_LOCAL_USB + 1;
    final int FLG_local_dlna = FLG_LOCAL_AUX1 + 1;
    final int FLG_LOCAL_BT = FLG_local_dlna + 1;
    final int FLG_LOCAL_FAVORITE = FLG_LOCAL_BT + 1;
    final int FLG_Local_XMLY = FLG_LOCAL_FAVORITE + 1;
    final int FLG_Local_All_MUSIC = FLG_Local_XMLY + 1;
    final int FLG_Local_HISTORY = FLG_Local_All_MUSIC + 1;
    final int FLG_Local_SEARCH = FLG_Local_HISTORY + 1;
    final int FLG_LOCAL_SCENE = FLG_Local_SEARCH + 1;
    final int FLG_RTSP = FLG_LOCAL_SCENE + 1;
    final int FLG_LOCAL_FM = FLG_RTSP + 1;
    final int FLG_NO_SOURCE = FLG_LOCAL_FM + 1;
    final int FLG_CLOUD_MUSIC = FLG_NO_SOURCE + 1;
    final int FLG_AIRPLAY = FLG_CLOUD_MUSIC + 1;
    /**
     * FLG_NET_CHILD works out to 17. Its explicit modifiers change nothing, because interface
     * fields already have them.
     */
    public static final int FLG_NET_CHILD = FLG_AIRPLAY + 1;
    final int FLG_XMLY_RADIO = FLG_NET_CHILD + 1;



    /**
     * Volume codes run 0, 1 and 2, overlapping the source flag values, so an int alone does not
     * say which set it belongs to.
     */
    final int VOLUME = 0;
    final int VOLUME_ADD = VOLUME + 1;
    final int VOLUME_REDUCE = VOLUME_ADD + 1;
    String GET_RS485_VERSION = "RS485_VERSION";
    String SET_WELCOME_MUSIC_POSITION = "SET_WELCOME_MUSIC_POSITION";
}
