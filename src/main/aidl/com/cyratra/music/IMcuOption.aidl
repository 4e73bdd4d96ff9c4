package com.cyratra.music;

interface IMcuOption {
    void sendMCUPowerOFF(String groupID, String deviceID);
}
