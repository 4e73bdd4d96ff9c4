/*
 * Switches the RS485 transceiver's DE line by writing a single character to a proc file, and
 * reports the stored DE setting from a system property. Polarity depends on the model: YZ52, YZ62,
 * YZ150S and YZ64 write "0" for read and "1" for write, and every other model does the reverse.
 * The current YZ85 build therefore writes "1" to read and "0" to write.
 */
package com.cyratra.knob.utils;

import android.os.SystemProperties;
import android.util.Log;

import com.cyratra.config.Config;

import java.io.File;
import java.io.FileOutputStream;

public class ProcFileUtil {

    public static final String TAG = "RS485DE";
    static File file = new File("/proc/qdroid/rs485_de");

    /**
     * 将485的DE脚设置为读状态
     */
    public static void startRead() {
        // The file's presence is checked on each call. When it is missing or the write throws, the
        // method only logs and the line stays as it was.
        if (file.exists()) {
            try {
                String cmd = "1";
                if (Config.is52() || Config.is62() || Config.is150s() || Config.is64()) {
                    cmd = "0";
                }
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(cmd.getBytes());
                fos.flush();
                fos.close();
                Log.d(TAG, "拉de脚执行完毕=" + cmd);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "拉de脚执行异常");
            }
        } else {
            Log.d("TAG", "de脚文件不存在");
        }
    }

    /**
     * 将485的DE脚设置为写状态
     */
    public static void startWrite() {
        if (file.exists()) {
            try {
                String cmd = "0";
                if (Config.is52() || Config.is62() || Config.is150s() || Config.is64()) {
                    cmd = "1";
                }
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(cmd.getBytes());
                fos.flush();
                fos.close();
                Log.d(TAG, "拉de脚执行完毕=" + cmd);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "拉de脚执行异常");
            }
        } else {
            Log.d(TAG, "de脚文件不存在");
        }
    }

    public static final String KEY = "persist.yz.rs485de";
    public static final int STATE_1 = 0;
    public static final int STATE_2 = 1;

    public static boolean getDEState() {
        boolean rs485deState = false;
        // An unset property reads as 0, so YZ52, YZ62 and YZ150S report true by default and other
        // models, YZ64 included, report false.
        int state = SystemProperties.getInt(KEY, 0);
        android.util.Log.v("RS485", "state=" + state);
        if (Config.is52() || Config.is62() || Config.is150s()) {
            if (STATE_1 == state) {
                rs485deState = true;
            }
        } else {
            //default 85
            if (STATE_2 == state) {
                rs485deState = true;
            }
        }


        return rs485deState;
    }

}
