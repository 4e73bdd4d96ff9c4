/*
 * Bound Android service that exposes the stored group and device IDs through the IRs485Option
 * binder interface. Reads and writes go through the SaveUtil instance created in onCreate, so
 * onBind relies on onCreate having run first. Each setter persists the new value and then calls
 * updateID on the SerialPort singleton so the port is refreshed after the stored ID changes.
 */
package com.cyratra.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.cyratra.music.IRs485Option;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.SaveUtil;

public class RemoteRs485OptionService extends Service {
    private SaveUtil saveUtil = null;
    @Override public void onCreate() {
        super.onCreate();
        saveUtil = SaveUtil.getIntance(this);
    }
    @Nullable @Override public IBinder onBind(Intent intent) {
        return new IRs485Option.Stub() {
            @Override public String getGroupID() throws RemoteException {
                // Falls back to "00" when no group ID has been saved.
                return saveUtil.getString("group_id", "00");
            }

            @Override public String getDeviceID() throws RemoteException {
                // Falls back to "01" here, while IDUtil treats a missing machine_id as "00" and
                // derives one from the MAC.
                return saveUtil.getString("machine_id", "01");
            }

            @Override public void setGroupID(String id) throws RemoteException {
                saveUtil.putString("group_id", id);
                SerialPort.getInstance(getApplication()).updateID();
            }

            @Override public void setDeviceID(String id) throws RemoteException {
                saveUtil.putString("machine_id", id);
                SerialPort.getInstance(getApplication()).updateID();
            }
        };
    }
}
