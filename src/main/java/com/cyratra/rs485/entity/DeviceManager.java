/*
 * Keeps the single in-memory registry of amplifiers and their groups, fed by serial replies
 * through addDevice and the set/update methods and by stored rows through restoreDeviceByDB. Every
 * device sits in alldevices with its key in keyList and is attached to the Device_Group keyed by
 * its groupID plus "00". While fewer than six entries are shown, a new device also enters
 * showdevices and showKeyList. Each change the UI needs is pushed to every registered
 * OnDeviceStateListener. The power and mute methods write the device's command to the SerialPort
 * and update local state without reading any reply.
 */
package com.cyratra.rs485.entity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cyratra.rs485.constant.Rs485Constant;
import com.cyratra.rs485settings.Default;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.LogUtil;
import com.cyratra.util.MusicDBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class DeviceManager {

    /**
     * Mode codes matched against the mode argument to pick the Device subclass. "00" marks a
     * group, and a group's key is its groupID followed by this value.
     */
    public static final String DEVICE_GROUP_ID = "00";
    public static final String DEVICE_300_ID = "01";
    public static final String DEVICE_200B_ID = "02";
    public static final String DEVICE_150_ID = "03";
    public static final String DEVICE_60S_ID = "04";
    public static final String DEVICE_300Q_ID = "05";
    public static final String DEVICE_85_2_ID = "09";
    public static final String DEVICE_52_2_ID = "08";
    public static final String DEVICE_70_ID = "0A";
    public static final String DEVICE_62_ID = "0B";
    public static final String DEVICE_500_ID = "0C";
    public static final String DEVICE_150H_ID = "0D";
    public static final String DEVICE_150S_ID = "0E";
    public static final String DEVICE_61_ID = "0F";
    public static final String DEVICE_51_ID = "10";
    public static final String DEVICE_72_ID = "11";


    private static DeviceManager deviceManager;
    // 状态监听器集合
    private Vector<OnDeviceStateListener> mVecStateListener = new Vector<OnDeviceStateListener>();
    /**
     * Each map is paired with a list holding the same keys in insertion order, so adds and removes
     * must touch both. The methods here never let showdevices grow past six entries.
     */
    public Map<String, Device> alldevices = new HashMap<>();
    public Map<String, Device> showdevices = new HashMap<>();
    public Map<String, Device_Group> groupdevices = new HashMap<>();
    public ArrayList<String> keyList = new ArrayList<String>();
    public ArrayList<String> showKeyList = new ArrayList<String>();
    public ArrayList<String> groupKeyList = new ArrayList<String>();
    MusicDBUtil dbUtil;
    Toast toast;

    /**
     * The Toast is created once with empty text and reused through setText for every message.
     */
    private DeviceManager(Context context) {
        dbUtil = MusicDBUtil.getDatabaseUtil(context);
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    /**
     * Creates the instance lazily. The context is used only on that first call; later calls return
     * the same instance whatever context they pass.
     */
    public static DeviceManager getDeviceManager(Context context) {
        //如果deviceManager为空,就重新new一个本身
        if (deviceManager == null) {
            deviceManager = new DeviceManager(context);
        }
        return deviceManager;
    }

    //如果deviceManager不为空,就将其赋值为null
    public void release() {
        // Only drops the static reference. The next getDeviceManager call then builds a fresh,
        // empty manager, while holders of the old instance keep its maps and listeners.
        if (deviceManager != null)
            deviceManager = null;
    }

    /**
     * Listeners are told to refresh with no device argument, whichever uniqueFlag completed.
     */
    public void addSongsCompleted(String uniqueFlag) {
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onRefreshMusicList();
        }
    }

    /**
     * Rebuilds one entry from a stored row. Group rows ("00") are registered directly. Device rows
     * get the matching subclass and are hooked into their group, which is created on first sight,
     * and an unrecognised mode returns without change. Unlike addDevice, powerState stays at its
     * default false and no power-on or first-device event is sent.
     */
    public void restoreDeviceByDB(String deviceNmae, String groupID, String deviceID, String mode) {
        LogUtil.logd(this, "restoreDeviceByDB =" + groupID + deviceID + " mode=" + mode);
        Device device = null;
        if (DEVICE_GROUP_ID.equals(mode)) {
            device = new Device_Group(deviceNmae, groupID);
            // The group enters groupdevices only if a device row has not already created it;
            // otherwise that group, holding its members, takes the stored name. It enters
            // alldevices only once.
            if (!alldevices.containsKey(device.uniqueFlag)) {
                if (!groupdevices.containsKey(device.uniqueFlag)) {
                    groupdevices.put(device.uniqueFlag, (Device_Group) device);
                    groupKeyList.add(device.uniqueFlag);
                } else {
                    device = groupdevices.get(device.uniqueFlag);
                    device.setDeviceName(deviceNmae);
                }
                alldevices.put(device.uniqueFlag, device);
                keyList.add(device.uniqueFlag);
                // Only the first six registered entries become visible. Later ones stay in
                // alldevices until addShowDevice is called after a removal.
                if (showdevices.size() < 6) {
                    showdevices.put(device.uniqueFlag, device);
                    showKeyList.add(device.uniqueFlag);
                    for (OnDeviceStateListener one : mVecStateListener) {
                        one.onShowDevicesChanged();
                    }
                }
            }
            return;
        } else if (DEVICE_300_ID.equals(mode)) {
            device = new Device_300(deviceNmae, groupID, deviceID);
        } else if (DEVICE_300Q_ID.equals(mode)) {
            device = new Device_300Q(deviceNmae, groupID, deviceID);
        } else if (DEVICE_200B_ID.equals(mode)) {
            device = new Device_200B(deviceNmae, groupID, deviceID);
        } else if (DEVICE_150_ID.equals(mode)) {
            device = new Device_150(deviceNmae, groupID, deviceID);
        } else if (DEVICE_60S_ID.equals(mode)) {
            device = new Device_60S(deviceNmae, groupID, deviceID);
        } else if (DEVICE_85_2_ID.equals(mode)) {
            device = new Device_85_2(deviceNmae, groupID, deviceID);
        } else if (DEVICE_52_2_ID.equals(mode)) {
            device = new Device_52_2(deviceNmae, groupID, deviceID);
        } else if (DEVICE_70_ID.equals(mode)) {
            device = new Device_70(deviceNmae, groupID, deviceID);
        } else if (DEVICE_62_ID.equals(mode)) {
            device = new Device_62(deviceNmae, groupID, deviceID);
        } else if (DEVICE_500_ID.equals(mode)) {
            device = new Device_500(deviceNmae, groupID, deviceID);
        } else if (DEVICE_150H_ID.equals(mode)) {
            device = new Device_150H(deviceNmae, groupID, deviceID);
        } else if (DEVICE_150S_ID.equals(mode)) {
            device = new Device_150S(deviceNmae, groupID, deviceID);
        } else if (DEVICE_61_ID.equals(mode)) {
            device = new Device_61(deviceNmae, groupID, deviceID);
        } else if (DEVICE_51_ID.equals(mode)) {
            device = new Device_51(deviceNmae, groupID, deviceID);
        } else if (DEVICE_72_ID.equals(mode)) {
            device = new Device_72(deviceNmae, groupID, deviceID);
        } else {
            return;
        }

        if (!alldevices.containsKey(device.uniqueFlag)) {
            // Groups are keyed as the groupID followed by "00", so group "03" gives "0300". The
            // lookup relies on Device_Group's uniqueFlag having that same form.
            String groupUnique = groupID + DEVICE_GROUP_ID;

            if (!groupdevices.containsKey(groupUnique)) {
                Device_Group groupDevice = new Device_Group(groupID);
                groupdevices.put(groupDevice.uniqueFlag, groupDevice);
                groupKeyList.add(groupDevice.uniqueFlag);
                groupDevice.addDevice(device);
            } else {
                Device_Group groupDevice = groupdevices.get(groupUnique);
                groupDevice.addDevice(device);
            }

            alldevices.put(device.uniqueFlag, device);
            keyList.add(device.uniqueFlag);
            if (showdevices.size() < 6) {
                showdevices.put(device.uniqueFlag, device);
                showKeyList.add(device.uniqueFlag);
                for (OnDeviceStateListener one : mVecStateListener) {
                    one.onShowDevicesChanged();
                }
            }
        }
    }

    /**
     * postion indexes groupKeyList, so it must be within 0..size-1. The group becomes a selectable
     * entry in alldevices and is saved to the database with mode "00" in both branches, including
     * when it was already present.
     */
    public void addGroupToDevice(int postion) {
        Device_Group device = groupdevices.get(groupKeyList.get(postion));
        if (!alldevices.containsKey(device.uniqueFlag)) {
            alldevices.put(device.uniqueFlag, device);
            keyList.add(device.uniqueFlag);
            if (showdevices.size() < 6) {
                showdevices.put(device.uniqueFlag, device);
                showKeyList.add(device.uniqueFlag);
                for (OnDeviceStateListener one : mVecStateListener) {
                    one.onShowDevicesChanged();
                }
            }
            toast.setText("添加成功");
            toast.show();
        } else {
            toast.setText("该分组已存在");
            toast.show();
        }

        //添加功放分组数据到数据库
        dbUtil.saveDevice(device.uniqueFlag, device.device_name, DEVICE_GROUP_ID);
    }

    public void addDevice(String groupID, String deviceID, String mode) {
        // Replies from the broadcast address "00"/"00" are ignored.
        if ((groupID + deviceID).equals("0000"))
            return;
        // An ID already in the database and in alldevices (for example through restoreDeviceByDB)
        // counts as a known device coming back. It is only marked on and listeners are told, with
        // no new object created. A stored ID missing from alldevices is built below; the insert of
        // its row then fails on the existing one.
        if (dbUtil.isRepeatForUniqueFlag(groupID + deviceID) && getDevice(groupID + deviceID) != null) {
            LogUtil.logd(this, "getDevice =" + groupID + deviceID);
            getDevice(groupID + deviceID).powerState = true;
            for (OnDeviceStateListener one : mVecStateListener) {
                one.onDevicePowerON();
            }
            return;
        }
        Device device = null;
        if (DEVICE_300_ID.equals(mode)) {
            device = new Device_300(groupID, deviceID);
        } else if (DEVICE_300Q_ID.equals(mode)) {
            device = new Device_300Q(groupID, deviceID);
        } else if (DEVICE_200B_ID.equals(mode)) {
            device = new Device_200B(groupID, deviceID);
        } else if (DEVICE_150_ID.equals(mode)) {
            device = new Device_150(groupID, deviceID);
        } else if (DEVICE_60S_ID.equals(mode)) {
            device = new Device_60S(groupID, deviceID);
        } else if (DEVICE_85_2_ID.equals(mode)) {
            device = new Device_85_2(groupID, deviceID);
        } else if (DEVICE_52_2_ID.equals(mode)) {
            device = new Device_52_2(groupID, deviceID);
        } else if (DEVICE_70_ID.equals(mode)) {
            device = new Device_70(groupID, deviceID);
        } else if (DEVICE_62_ID.equals(mode)) {
            device = new Device_62(groupID, deviceID);
        } else if (DEVICE_500_ID.equals(mode)) {
            device = new Device_500(groupID, deviceID);
        } else if (DEVICE_150H_ID.equals(mode)) {
            device = new Device_150H(groupID, deviceID);
        } else if (DEVICE_150S_ID.equals(mode)) {
            device = new Device_150S(groupID, deviceID);
        } else if (DEVICE_61_ID.equals(mode)) {
            device = new Device_61(groupID, deviceID);
        } else if (DEVICE_51_ID.equals(mode)) {
            device = new Device_51(groupID, deviceID);
        } else if (DEVICE_72_ID.equals(mode)) {
            device = new Device_72(groupID, deviceID);
        } else {
            return;
        }

        // Newly added devices start powered on and are saved to the database before being
        // registered in memory.
        device.powerState = true;

        //添加功放到数据库
        dbUtil.saveDevice(device.uniqueFlag, device.device_name, mode);

        if (!alldevices.containsKey(device.uniqueFlag)) {
            String groupUnique = groupID + DEVICE_GROUP_ID;

            if (!groupdevices.containsKey(groupUnique)) {
                Device_Group groupDevice = new Device_Group(groupID);
                groupdevices.put(groupDevice.uniqueFlag, groupDevice);
                groupKeyList.add(groupDevice.uniqueFlag);
                groupDevice.addDevice(device);
            } else {
                Device_Group groupDevice = groupdevices.get(groupUnique);
                groupDevice.addDevice(device);
            }

            alldevices.put(device.uniqueFlag, device);
            keyList.add(device.uniqueFlag);
            if (showdevices.size() < 6) {
                showdevices.put(device.uniqueFlag, device);
                showKeyList.add(device.uniqueFlag);
                for (OnDeviceStateListener one : mVecStateListener) {
                    one.onShowDevicesChanged();
                }
            }
            // Fires only when this add makes alldevices hold exactly one entry; a group registered
            // earlier counts toward that size.
            if (alldevices.size() == 1) {
                for (OnDeviceStateListener one : mVecStateListener) {
                    one.onAddFirstDeviceComplete(device);
                }
            }
        }

        // Sent after every non-broadcast add, whether or not the key was already in alldevices.
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onDevicePowerON();
        }
    }

    public void setPlayingMusicTitle(String groupID, String deviceID, String title) {
        if ((groupID + deviceID).equals("0000"))
            return;
        // Replies for keys that are not registered are dropped without notifying anyone.
        Device device = alldevices.get(groupID + deviceID);
        if (device == null)
            return;
        device.playing_music_title = title;
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onMusicTitleChanged(device, title);
        }
    }

    public void setDeviceVolume(String groupID, String deviceID, int volume) {
        if ((groupID + deviceID).equals("0000"))
            return;
        Device device = alldevices.get(groupID + deviceID);
        if (device == null)
            return;
        device.volume = volume;
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onGetDeviceVolume(device);
        }
    }

    public void updateMusicState(String groupID, String deviceID, String state) {
        if ((groupID + deviceID).equals("0000"))
            return;
        Device device = alldevices.get(groupID + deviceID);
        if (device == null)
            return;
        // State "02" clears playState and "03" sets it. Any other value leaves playState as it
        // was, but listeners are still notified.
        if (state.equals(Rs485Constant.MUSIC_STATE_PAUSE_VALUE))
            device.playState = false;
        else if (state.equals(Rs485Constant.MUSIC_STATE_PLAY_VALUE))
            device.playState = true;
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onGetMusicState(device);
        }
    }

    public void updateMusicSource(String groupID, String deviceID, String source) {
        if ((groupID + deviceID).equals("0000"))
            return;
        Device device = alldevices.get(groupID + deviceID);
        if (device == null)
            return;
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onGetMusicSource(device);
        }
    }

    public Device getDevice(String uniqueFlag) {
        return alldevices.get(uniqueFlag);
    }

    /**
     * Empties only the visible set; devices stay in alldevices and keyList.
     */
    public void clearShowDevice() {
        Log.i("RS485", "clearShowDevice");
        showdevices.clear();
        showKeyList.clear();
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onShowDevicesChanged();
        }
    }

    public void addShowDevice(Device device) {
        // Ignores the request without telling listeners when six entries are already shown or this
        // device is already shown.
        if (showdevices.size() < 6 && !showdevices.containsKey(device.uniqueFlag)) {
            showdevices.put(device.uniqueFlag, device);
            showKeyList.add(device.uniqueFlag);
            for (OnDeviceStateListener one : mVecStateListener) {
                one.onShowDevicesChanged();
            }
        }
    }

    /**
     * Moves the device from its old key, read from device.uniqueFlag, to newUniqueid in alldevices
     * and showdevices, so it must run before Device.getChangeIDCMD replaces uniqueFlag. The new
     * key goes to the end of keyList and showKeyList. Groups and listeners are left untouched.
     */
    public void changeID(Device device, String newUniqueid) {
        alldevices.remove(device.uniqueFlag);
        alldevices.put(newUniqueid, device);
        keyList.remove(device.uniqueFlag);
        keyList.add(newUniqueid);
        if (showdevices.containsKey(device.uniqueFlag)) {
            showdevices.remove(device.uniqueFlag);
            showdevices.put(newUniqueid, device);
            showKeyList.remove(device.uniqueFlag);
            showKeyList.add(newUniqueid);

        }
    }

    public void removeShowDevice(Device device) {
        if (showdevices.containsKey(device.uniqueFlag)) {
            showdevices.remove(device.uniqueFlag);
            showKeyList.remove(device.uniqueFlag);
            for (OnDeviceStateListener one : mVecStateListener) {
                one.onShowDevicesChanged();
            }
        }
    }

    /**
     * Takes the device out of its group first. If that leaves the group empty, the group itself is
     * dropped from every collection and reported deleted before the device is. Expects the group
     * keyed by groupID + "00" to be registered.
     */
    public void removeDevice(Device device) {
        if (alldevices.containsKey(device.uniqueFlag)) {
            String groupUnique = device.groupID + DEVICE_GROUP_ID;
            Device_Group groupDevice = groupdevices.get(groupUnique);
            groupDevice.removeDevice(device);
            if (groupDevice.devices.size() == 0) {
                groupdevices.remove(groupDevice.uniqueFlag);
                groupKeyList.remove(groupDevice.uniqueFlag);
                alldevices.remove(groupDevice.uniqueFlag);
                keyList.remove(groupDevice.uniqueFlag);
                removeShowDevice(groupDevice);
                for (OnDeviceStateListener one : mVecStateListener) {
                    one.onDeleteDevice(groupDevice);
                }
            }
            alldevices.remove(device.uniqueFlag);
            keyList.remove(device.uniqueFlag);
            removeShowDevice(device);
            for (OnDeviceStateListener one : mVecStateListener) {
                one.onDeleteDevice(device);
            }
        }
    }

    public void updateDeviceName(Device device, String name) {
        device.setDeviceName(name);
        if (showdevices.containsKey(device.uniqueFlag)) {
            // The put stores the same object again; listeners are notified only when the device is
            // currently shown.
            showdevices.put(device.uniqueFlag, device);
            for (OnDeviceStateListener one : mVecStateListener) {
                one.onShowDevicesChanged();
            }
        }
    }

    public void powerOFF(SerialPort serial, Device device) {
        // The device's powerState is not changed here; listeners only get the OFF event.
        serial.write(device.getPowerOffCMD());
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onDevicePowerOFF();
        }
    }

    public void powerON(SerialPort serial, Device device) {
        serial.write(device.getPowerOnCMD());
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onDevicePowerON();
        }
    }

    public void mute(SerialPort serial, Device device) {
        serial.write(device.getMuteCMD());
        // A single mute command goes to the group's address, and each member in the group's
        // keyList is marked muted locally to match.
        if (device instanceof Device_Group) {
            Device_Group device_group = (Device_Group) device;
            for (String key : device_group.keyList) {
                Device device1 = device_group.devices.get(key);
                device1.muteState = true;
            }
        }
        device.muteState = true;
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onMuteStateChanged(device);
        }
    }

    public void cancelMute(SerialPort serial, Device device) {
        serial.write(device.getCancelMuteCMD());
        if (device instanceof Device_Group) {
            Device_Group device_group = (Device_Group) device;
            for (String key : device_group.keyList) {
                Device device1 = device_group.devices.get(key);
                device1.muteState = false;
            }
        }
        device.muteState = false;
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onMuteStateChanged(device);
        }
    }

    public void allPowerON(SerialPort serial) {
        // One write to the broadcast address "00"/"00" covers every unit, so every registered
        // entry, groups included, is marked on without waiting for a reply.
        String cmd = SerialPort.getQueryCmd(Rs485Constant.all_groups, Rs485Constant.all_devices, Default.RT485_CMD_POWER_ON_VALUE);
        serial.write(cmd);
        for (String key : keyList) {
            alldevices.get(key).powerState = true;
        }
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onDevicePowerON();
        }
    }

    public void allPowerOFF(SerialPort serial) {
        String cmd = SerialPort.getQueryCmd(Rs485Constant.all_groups, Rs485Constant.all_devices, Default.RT485_CMD_POWER_SHUTDOWN_VALUE);
        serial.write(cmd);
        for (String key : keyList) {
            alldevices.get(key).powerState = false;
        }
        for (OnDeviceStateListener one : mVecStateListener) {
            one.onDevicePowerOFF();
        }
    }


    public void setOnDeviceStateListener(OnDeviceStateListener l) {
        mVecStateListener.add(l);
    }

    public void clearOnDeviceStateListener(OnDeviceStateListener l) {
        mVecStateListener.remove(l);
    }

    /**
     * Callbacks are invoked synchronously inside the manager methods, in the order the listeners
     * were registered.
     */
    public interface OnDeviceStateListener {
        public void onDevicePowerON();

        public void onDevicePowerOFF();

        public void onMusicTitleChanged(Device device, String title);

        public void onGetMusicSource(Device device);

        public void onGetDeviceVolume(Device device);

        public void onGetMusicState(Device device);

        public void onShowDevicesChanged();

        public void onMuteStateChanged(Device device);

        public void onRefreshMusicList();

        public void onAddFirstDeviceComplete(Device device);

        public void onDeleteDevice(Device device);
    }
}
