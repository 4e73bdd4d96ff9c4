package com.cyratra.knob.utils;

import java.io.Serializable;

public class KnobInfoData implements Serializable {
    public int event; // 事件：旋钮、按键、LED控制、模式、使能
    public int knob; // 旋钮方向
    public int key; // 按键
    public int mode; // 模式：0.音乐 1.AUX 2.BT 3.USB
    public int state; // 电源状态
    public int local_led; // 本地音乐灯
    public int aux_led; // aux 灯
    public int bt_led; // 蓝牙灯
    public int usb_led; // usb 灯
    public int tf_led; // tf 灯
    public int mute_enable; // 关电
    public int usb_enable; // usb
    public int wifi_enable; // wifi
    public int bt_enable; // bluetooth
    public int rs485_de;  // rs485_de
    public int aux_detect;  // aux 在位检测
    public String version;  // mcu version
}
