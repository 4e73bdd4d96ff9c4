package com.cyratra.music;

interface IRs485Option {
    String getGroupID();
    String getDeviceID();
    void setGroupID(String id);
    void setDeviceID(String id);
}
