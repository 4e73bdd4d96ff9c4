/*
 * Sends commands to a service listening on the Android local socket named by SOCKET_NAME in the
 * reserved namespace, and returns its reply as a trimmed string, or null on failure. sendMsg
 * writes text and keeps its connection in the static localSocket field only until an exchange
 * completes, while sendByte opens a private connection per call and prefixes the payload with one
 * byte. The setter helpers build text commands by appending data to the string prefixes declared
 * here and discard the reply; sLatestCmd records the last text written.
 */
package com.jalrenex.knob.utils;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public static final String TAG = "SNT-UTILs";
    public static final String SOCKET_NAME = "vild" ;
    public static Handler sLastHandle = null;
    public static String sLatestCmd = null;

    public static String MUTE = "YZ_MUTE_1";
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

    public static String POWER_ON = "YZ_ON_";
    public static String DISABLE_POWER_ON = "YZ_ON_0";
    public static String POWER_OFF = "YZ_OFF_";
    public static String DISABLE_POWER_OFF = "YZ_OFF_0";
    public static String SET_DATE = "YZ_DATE_";
    public static String SET_TIME = "YZ_TIME_" + "YZ_OFF_";

    public static String MCU_ID = "YZ_ID_";

    public static String HDMI_ON = "YZ_HDMI_1";
    public static String HDMI_OFF = "YZ_HDMI_0";
    private static LocalSocket localSocket = null;
    private static boolean mIsDebug = true;

    public static boolean isDebug(){
        return mIsDebug;
    }

    /**
     * Connects and sets a 3-second read timeout; on an IOException it closes the half-made socket
     * and returns null, which callers treat as failure.
     */
    private static LocalSocket openSocket(String socketName) {
        LocalSocket socket = null;
        try {
            socket = new LocalSocket();
            LocalSocketAddress addr = new LocalSocketAddress(
                    socketName, LocalSocketAddress.Namespace.RESERVED);

                socket.connect(addr);
            socket.setSoTimeout(3000);
        } catch (IOException e) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        return socket;
    }

    public static String sendMsg(String msg) {
        // Reuses a socket left open by an earlier call, such as one that returned early on an
        // empty message.
        if (localSocket == null) {
            localSocket = openSocket(SOCKET_NAME);
        }
        if (localSocket == null) {
            Log.e(TAG, "openSocket Failed!");
            return null;
        }
        if (msg.length() == 0) {
            Log.e(TAG, "Failed! MSG value is null. " + msg);
            return null;
        }
        try {
            // Overrides the 3-second timeout from openSocket, so a reply slower than one second
            // raises an IOException and the method returns null.
            localSocket.setSoTimeout(1000);
            sLatestCmd = msg;
            byte buf[] = msg.getBytes();
            OutputStream os = localSocket.getOutputStream();
            os.write(buf);
            os.flush();
            InputStream is = localSocket.getInputStream();
            // One read fills at most the receive buffer size; trim then strips the unused NUL
            // bytes at the end, since String.trim removes every leading and trailing character up
            // to U+0020.
            int cnt = localSocket.getReceiveBufferSize();

            byte bufs[] = new byte[cnt];
            is.read(bufs);
            String receive =  new String(bufs).trim();
            is.close();
            os.close();
            // closing the streams closes the socket, so open a new one next time
            localSocket = null;
            return receive;
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the socket is closed and cleared so the next call opens a fresh one.
            try {
                localSocket.close();
            } catch (IOException ignored) {
            }
            localSocket = null;
        }
        return null;
    }

    public static String sendByte(byte[] data) {
        LocalSocket localSocket = openSocket(SOCKET_NAME);
        if (localSocket == null) {
            Log.e(TAG, "openSocket Failed!");
            return null;
        }
        if (data.length == 0) {
            Log.e(TAG, "Failed! data value is null. " + data);
            return null;
        }
        try {
             localSocket.setSoTimeout(1000);
            // Copies data one position right and sets byte 0 to (byte) 128, written as 0x80:
            // {0x01, 0x02} is sent as {0x80, 0x01, 0x02}.
            byte[] buf = new byte[data.length + 1];
            System.arraycopy(data, 0, buf, 1, data.length );
            buf[0] = (byte) 128;
            OutputStream os = localSocket.getOutputStream();
            os.write(buf, 0, buf.length);
            os.flush();
            InputStream is = localSocket.getInputStream();
            int cnt = localSocket.getReceiveBufferSize();
            byte [] bufs = new byte[cnt];
            is.read(bufs);
            String receive = new String(bufs).trim();
            is.close();
            os.close();
            // This connection is local to the call and is closed here, separate from the static
            // one sendMsg uses.
            localSocket.close();
            return receive;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "xxxxxxxx e.printStackTrace()xxxxxxxxxxxxxxxxxxxx");
            try {
                localSocket.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public static void sendKey(int keycode) {
        sendMsg("YZ_ON_20161212092324");
    }

    public static void setMCUID(String groupID, String machineID) {
        sendMsg(MCU_ID);
    }

    public static void setPowerOn(String data) {
        // Sends the prefix with data appended unchanged, so POWER_ON + data gives "YZ_ON_"
        // followed by data; the reply is dropped.
        sendMsg(POWER_ON + data);
    }

    public static void setPowerOff(String data) {
        sendMsg(POWER_OFF + data);
    }

    public static void disablePowerOn() {
        // The disable commands are the on and off prefixes with 0 as their data.
        sendMsg(DISABLE_POWER_ON);
    }

    public static void disablePowerOff() {
        sendMsg(DISABLE_POWER_OFF);
    }

}
