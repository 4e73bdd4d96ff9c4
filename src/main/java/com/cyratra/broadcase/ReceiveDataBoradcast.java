/*
 * Handles incoming broadcasts by action: the 8010 action forwards its sceneMusicData extra to the
 * SerialPort singleton's sendCommand8010, while the power-on and power-off actions set the power
 * flags held on the SerialPort and YZUtil singletons.
 */
package com.cyratra.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.LogUtil;
import com.cyratra.util.YZUtil;

public class ReceiveDataBoradcast extends BroadcastReceiver {

    public static final String BROADCAST_RECEIVE_POWER_ON = "jalrenex.action.power.stateON";//开机
    public static final String BROADCAST_RECEIVE_POWER_OFF = "jalrenex.action.power.stateOFF";//关机
    public static final String BROADCAST_RECEIVE_DATA_8006 = "action.scene.intent.RECEIVE.8006";
    public static final String BROADCAST_RECEIVE_DATA_8010 = "action.scene.intent.RECEIVE.8010";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The switch compares action strings; any action not listed, including the 8006 constant,
        // reaches default and changes nothing.
        switch (action) {
            case BROADCAST_RECEIVE_DATA_8010:
                LogUtil.logd(this, "TAG_zero", "回收到8010广播");
                String sceneMusicData = intent.getExtras().getString("sceneMusicData");
                SerialPort.getInstance(context).sendCommand8010(sceneMusicData);
                Log.d("485_broadcast_TAG", "action.scene.intent.RECEIVE.8010");
                break;

            case BROADCAST_RECEIVE_POWER_OFF:
                // Logs the isOffOron value from before this broadcast, since the assignment comes
                // after it.
                Log.d("TAG_zero", "接收到关的电源指令：" + SerialPort.getInstance(context).isOffOron);
                // Three flags are kept in step for each power state: the string "off" or "on",
                // TPisOffOrOn, and YZUtil's isPowerOn.
                SerialPort.getInstance(context).isOffOron = "off";
                SerialPort.getInstance(context).TPisOffOrOn = false;
                YZUtil.getInstance(context).isPowerOn = false;
                break;

            case BROADCAST_RECEIVE_POWER_ON:
                Log.d("TAG_zero", "接收到开的电源指令");
                SerialPort.getInstance(context).isOffOron = "on";
                SerialPort.getInstance(context).TPisOffOrOn = true;
                YZUtil.getInstance(context).isPowerOn = true;
                break;

            default:
                break;
        }
    }
}
