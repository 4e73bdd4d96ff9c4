/*
 * Holds the build-wide device model and derives everything model-dependent from it. The platform
 * checks, the RS485 device path and the two-character device ID all compare the single DEVICE
 * constant against the model names. Because DEVICE is a compile-time constant, every answer is
 * fixed per build: with "YZ85", isA33 and is85 are true and the other model checks are false.
 */
package com.cyratra.config;

public class Config {

    public static final String DEVICE_YZ52 = "YZ52"; // YZ52
    public static final String DEVICE_YZ62 = "YZ62"; // YZ62
    public static final String DEVICE_YZ85 = "YZ85"; // YZ85
    public static final String DEVICE_YZ150S = "YZ150S"; // YZ150S
    public static final String DEVICE_YZ150T = "YZ150T"; // YZ150T
    public static final String DEVICE_YZ64 = "YZ64"; // YZ64

    public static final String DEVICE_52_2_ID = "08";
    public static final String DEVICE_62_ID = "0B";
    public static final String DEVICE_85_2_ID = "09";
    public static final String DEVICE_150S_ID = "0E";

    public static final int MCU_VER1 = 1;
    public static final int MCU_VER2 = 2;
    public static final String MCU_VER = "abc";

    private static final String RS485_DEVICE_52 = "/dev/ttyS2";
    private static final String RS485_DEVICE_300 = "/dev/ttyAMA1";
    // 设置项: 指定RS485设备文件 (java -Drs485.path=...)
    public static final String RS485_PATH_KEY = "rs485.path";

    public static final String DEVICE = "YZ85";

    /**
     * A -Drs485.path system property always wins. Otherwise A33 models get /dev/ttyS2 and every
     * other model gets /dev/ttyAMA1, so the current YZ85 build yields /dev/ttyS2.
     */
    public static String getRs485Path() {
        if (isA33()) {
            return System.getProperty(RS485_PATH_KEY, RS485_DEVICE_52);
        } else {
            return System.getProperty(RS485_PATH_KEY, RS485_DEVICE_300);
        }
    }

    //YZ设备型号, YZ52, YZ85都是A33系统
    public static boolean isA33() {
        return DEVICE_YZ52.equals(DEVICE) || DEVICE_YZ85.equals(DEVICE);
    }

    //非A33、非T3的设备(如YZ300)是4418系统
    public static boolean is4418() {
        // With the listed models this covers YZ62, YZ150S, YZ64 and any unlisted name.
        return !isA33() && !isT3();
    }

    public static boolean isT3() {
        return DEVICE_YZ150T.equals(DEVICE);
    }

    public static boolean is52() {
        return DEVICE_YZ52.equals(DEVICE);
    }

    public static boolean is62() {
        return DEVICE_YZ62.equals(DEVICE);
    }

    public static boolean is85() {
        return DEVICE_YZ85.equals(DEVICE);
    }

    public static boolean is150s() {
        return DEVICE_YZ150S.equals(DEVICE);
    }

    public static boolean is150T() {
        return DEVICE_YZ150T.equals(DEVICE);
    }

    public static boolean is64() {
        return DEVICE_YZ64.equals(DEVICE);
    }

    public static String getDeviceID() {
        // YZ52 maps to "08" and YZ62 to "0B". YZ85 and every other model, YZ150S and YZ150T
        // included, fall back to "09".
        String id = Config.DEVICE_85_2_ID;
        switch (DEVICE) {
            case Config.DEVICE_YZ52:
                id = Config.DEVICE_52_2_ID;
                break;
            case Config.DEVICE_YZ62:
                id = Config.DEVICE_62_ID;
                break;
            case Config.DEVICE_YZ85:
                id = Config.DEVICE_85_2_ID;
                break;
            default:
                id = Config.DEVICE_85_2_ID;
                break;
        }
        return id;
    }

    public static final boolean DEBUG = false;

}
