/*
 * Handles two broadcasts: music data under the 8010 action is passed as a string to the serial
 * port singleton, and a power-state broadcast sets the shared YZUtil.YZDeviceStatus.powerState
 * flag.
 */
package com.cyratra.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyratra.rs485settings.SerialPort;
import com.cyratra.rs485settings.YZUtil;

public class ReceiveDataBroadcast extends BroadcastReceiver {

    public static final String BROADCAST_RECEIVE_DATA_8010 = "action.scene.intent.RECEIVE.8010"; //音乐数据
    private static final String TAG = ReceiveDataBroadcast.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Switching on a String calls equals on the action, so the intent must carry one. An
        // action matching neither case does nothing.
        switch (intent.getAction()) {
            case BROADCAST_RECEIVE_DATA_8010: {
                //8010 数据转发到串口
                Bundle bundle = intent.getExtras();
                // The intent must carry extras holding a "data" string, which is forwarded
                // unchanged.
                String value = bundle.getString("data");
                Log.d("TAG_zero","收收到音乐数据的指令:"+value);
                SerialPort.getInstance(context).sendCommand8010(value);
                break;
            }

            case RECEIVED_POWER_STATE: {//开关机状态的广播
                // A missing extra counts as power on (0). Any value other than 0 or 1 leaves
                // powerState as it was.
                int state = intent.getIntExtra(RECEIVED_STATE_KEY,POWERON);
                Log.d("TAG_zero","张总发过来的开机状态:"+state);
                switch (state){
                    case POWERON:
                        YZUtil.YZDeviceStatus.powerState = true;
                        break;
                    case POWEROFF:
                        YZUtil.YZDeviceStatus.powerState = false;
                        break;
                }
                break;
            }
        }

    }

    public static final String RECEIVED_POWER_STATE = "jalrenex.action.fake.power";
    private static final String RECEIVED_STATE_KEY = "state";
    private static final int POWERON = 0;
    private static final int POWEROFF = 1;
}
