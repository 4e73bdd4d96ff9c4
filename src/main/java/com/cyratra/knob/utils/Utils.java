/*
 * Talks to a native service over an Android local socket named "vild" in the reserved namespace,
 * using one short connection per request. sendMsg and sendByte each open the socket, write a
 * request, read a single reply into a receive-buffer-sized array, close everything and clear the
 * shared static localSocket. The fixed command strings below are sent through sendMsg by the power
 * and ID helpers. Both send methods return the trimmed reply text, or null when the socket cannot
 * be opened, the request is empty or any I/O step fails.
 */
package com.cyratra.knob.utils;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.util.Log;

import com.cyratra.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public static final String TAG = "SNT-UTILs";

    private static boolean mIsDebug = Constant.DEBUG;

    /**
     * This static state is shared by every call. openSocket refuses to open a second connection
     * while localSocket is non-null, so each path must close it and reset the field to null.
     */
    private static InputStream is = null;
    private static OutputStream os = null;
    private static LocalSocket localSocket = null;
    public static final String SOCKET_NAME = "vild";

    public static String sLatestCmd;
    public static Handler sLastHandle;

    public static boolean isDebug(){

        return mIsDebug;
    }

    /**
     * 连接指定名称的本地 Socket，
     * 已存在连接时返回 null
     */
    private static LocalSocket openSocket(String server) {
        if(localSocket != null) {
            return null;
        }
        try {
            LogUtil.logd(Utils.class,"localSocket create");
            localSocket = new LocalSocket();
            LogUtil.logd(Utils.class,"localSocket connect .. ");
            // A freshly constructed socket is not yet connected, so connect normally runs. Both
            // send methods replace the 3000 ms timeout set afterwards with 1000 ms.
            if(localSocket.isConnected()) {
                LogUtil.logd(Utils.class,"localSocket is connect");
                return localSocket;
            }
            localSocket.connect(new LocalSocketAddress(server,LocalSocketAddress.Namespace.RESERVED));
            LogUtil.logd(Utils.class,"localSocket set time .. ");
            localSocket.setSoTimeout(3000);
            return localSocket;
        } catch (IOException e) {
            // On failure the half-created socket is closed and the field reset, so the next call
            // can try again. The null return tells callers that no connection exists.
            LogUtil.logd(Utils.class,"localSocket exception : " + String.valueOf(e));
            if(localSocket != null) {
                try {
                    localSocket.close();
                    localSocket = null;
                    LogUtil.logd(Utils.class,"localSocket exception close finish " + String.valueOf(e));
                } catch (IOException ea) {
                    LogUtil.logd(Utils.class,"localSocket close exception " + String.valueOf(ea));
                    ea.printStackTrace();
                }
            }
            e.printStackTrace();
            return null;
        }

    }

    public static synchronized String sendMsg(String msg) {
        // 打开指定名称的 Socket
        openSocket(SOCKET_NAME);
        // 如果无法打开指定的 Socket，则终止发送数据
        if (localSocket == null) {
            Log.e(TAG, "openSocket Failed!");
            return null;
        }
        // 如果待发数据为空，则终止发送数据
        if (msg.length() == 0) {
            Log.e(TAG, "Failed! MSG value is null. " + msg);
            return null;
        }
        Log.e(TAG, "Success! MSG value is = " + msg);
        String receive;
        try {
            //发送数据
            localSocket.setSoTimeout(1000);
            sLatestCmd = msg;
            byte[] buf = msg.getBytes();
            os = localSocket.getOutputStream();
            os.write(buf);
            LogUtil.logd("TAG_zero", "localSocket写入数据成功");
            os.flush();



            //接收数据
            is = localSocket.getInputStream();
            int count = localSocket.getReceiveBufferSize();
            byte[] bufs = new byte[count];
            // One read fills the buffer with whatever arrives, and unused slots stay zero bytes.
            // These decode to NUL characters, which trim removes along with surrounding
            // whitespace, so a 5-byte reply yields a 5-character string.
            is.read(bufs);
            receive = new String(bufs).trim();

            is.close();
            os.close();

            localSocket.close();
            localSocket = null;

        } catch (IOException e) {
            LogUtil.logd(Utils.class,"localSocket sendMsg exception :" + String.valueOf(e));
            e.printStackTrace();
            return null;
        }finally {
            // 如果 Socket 存在，则关闭连接
            if (localSocket!= null) {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    localSocket.close();
                    LogUtil.logd(Utils.class,"localSocket close finish");
                } catch (IOException e) {
                    LogUtil.logd(Utils.class,"localSocket close exception :" + String.valueOf(e));
                    e.printStackTrace();
                }

                localSocket = null;
            }
        }
        return receive;
    }

    public static String sendByte(byte[] data) {
        // Unlike sendMsg, this uses the returned socket, so it gets null and gives up whenever
        // another connection is still held in the static field.
        LocalSocket localSocket= openSocket(SOCKET_NAME);
        // 如果无法打开指定的 Socket，则终止发送数据
        if (localSocket == null) {
            Log.e(TAG, "openSocket Failed!");
            return null;
        }
        // 如果待发数据为空，则终止发送数据
        if (data.length == 0) {
            Log.e(TAG, "Failed! data value is null. " + data);
            return null;
        }
        String msg_result = null;
        try {
            //发送数据
            localSocket.setSoTimeout(1000);
            // The request is one byte longer than data: for data {0x01, 0x02} the bytes sent are
            // {0x80, 0x01, 0x02}.
            byte[] real_data = new byte[data.length + 1];
            System.arraycopy(data, 0, real_data, 1, data.length);
            //将一些特殊的命令,前面放置一个0x80发送过去,底层会分别处理
            real_data[0] = (byte) 0x80;

            OutputStream localOutputStream = localSocket.getOutputStream();
            localOutputStream.write(real_data, 0, real_data.length);
            localOutputStream.flush();

            //接收数据
            InputStream localInputStream = localSocket.getInputStream();
            int count = localSocket.getReceiveBufferSize();
            byte[] bufs = new byte[count];
            localInputStream.read(bufs);
            msg_result = new String(bufs).trim();

            localInputStream.close();
            localOutputStream.close();
            localSocket.close();
            // The local variable shadows the field, so the class name is needed to clear the
            // shared socket.
            Utils.localSocket = null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "xxxxxxxx e.printStackTrace()xxxxxxxxxxxxxxxxxxxx");
            try {
                localSocket.close();
            } catch (IOException ea) {
                ea.printStackTrace();
            }
            Utils.localSocket = null;
            return null;
        }
        return msg_result;
    }

    public static void sendKey(int keycode) {
        // String concatenation appends the decimal digits of the long literal to the YZ_ON_
        // prefix.
        Utils.sendMsg(POWER_ON + 20161212092324L);
    }


    public static String MUTE = "YZ_MUTE_1";//关电
    public static String UNMUTE = "YZ_MUTE_0";

    public static String BT_ON = "YZ_BT_1";
    public static String BT_OFF = "YZ_BT_0";

    public static String DE_HIGH = "YZ_485DE_0";
    public static String DE_LOW = "YZ_485DE_1";

    public static String AUX_ON = "YZ_AUX_X";
    public static String AUX_OFF = "YZ_AUX_X";

    public static String LOCAL_ON = "YZ_LOC_1";
    public static String LOCAL_OFF = "YZ_LOC_0";

    public static String TF_ON = "YZ_TF_1";
    public static String TF_OFF = "YZ_TF_0";

    public static String USB_ON = "YZ_USB_1";
    public static String USB_OFF = "YZ_USB_0";

    /**
     * The power prefixes are completed by appending the argument as given, with no format check.
     * DISABLE_POWER_ON equals POWER_ON plus "0", so setPowerOn("0") sends the same command as
     * disablePowerOn.
     */
    public static String POWER_ON = "YZ_ON_";
    public static String DISABLE_POWER_ON = "YZ_ON_0";

    public static String POWER_OFF = "YZ_OFF_";
    public static String DISABLE_POWER_OFF = "YZ_OFF_0";

    public static String SET_DATE = "YZ_DATE_";
    public static String SET_TIME = "YZ_TIME_YZ_OFF_";

    public static String MCU_ID = "YZ_ID_";



    public static String HDMI_ON = "YZ_HDMI_1";
    public static String HDMI_OFF = "YZ_HDMI_0";

    public static String POWER_OFF_IMEE = "YZ_POWER_0";
    public static String POWER_ON_IMEE = "YZ_POWER_1";



    public static void setMCUID(String groupID, String machineID) {
        Utils.sendMsg(MCU_ID);
    }

    public static void setPowerOn(String hourMinute) {
        Utils.sendMsg(POWER_ON + hourMinute);

    }

    public static void setPowerOff(String hourMinute) {
        Utils.sendMsg(POWER_OFF + hourMinute);
    }

//  取消开机和 取消关机
    public static void disablePowerOn() {
        Utils.sendMsg(DISABLE_POWER_ON);
    }

    public static void disablePowerOff() {
        Utils.sendMsg(DISABLE_POWER_OFF);
    }
}
