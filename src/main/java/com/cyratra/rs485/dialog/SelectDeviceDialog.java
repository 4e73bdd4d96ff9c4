/*
 * Lists every known device and keeps DeviceManager's set of shown devices in step with the rows
 * the user checks. A row position maps to a device through manager.keyList, whose entry at that
 * position is the key into manager.alldevices. setAdapter must follow onCreate, which runs on the
 * first show() or create(), because it uses the list view found there. Each click updates the
 * shown set at once, and changeDeviceList rebuilds the set wholesale from the checked rows.
 */
package com.cyratra.rs485.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.adapter.ShowDeviceAdapter;
import com.cyratra.rs485.entity.Device;
import com.cyratra.rs485.entity.DeviceManager;
import com.cyratra.rs485settings.Rs485Application;

public class SelectDeviceDialog extends AlertDialog {

    Button addGroup;
    Button edit;
    ListView device_list;
    ShowDeviceAdapter adapter;
    DeviceManager manager;
    Button dialog_sure;
    /**
     * Null until show() finds at least one key or a row is clicked. Callers read it directly.
     */
    public Device device;

    public SelectDeviceDialog(Context context, int theme) {
        super(context, theme);
        manager = DeviceManager.getDeviceManager(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectdevice);
        addGroup = (Button) findViewById(R.id.add_group);
        edit = (Button) findViewById(R.id.edit);
        dialog_sure = (Button) findViewById(R.id.dialog_sure);
        device_list = (ListView) findViewById(R.id.selectdevice_device_list);
    }

    public void setAdapter(final ShowDeviceAdapter adapter) {
        this.adapter = adapter;
        // The adapter is handed the ListView so it can work with the same list whose checked state
        // drives the shown set.
        adapter.setListView(device_list);
        device_list.setAdapter(adapter);
        device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the clicked device up by position, so adapter rows must be in keyList
                // order.
                device = manager.alldevices.get(manager.keyList.get(position));
                updateShowDevices(position, device);
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void updateShowDevices(int position, Device device) {
        // Adds the device when the ListView reports the row as checked and removes it otherwise,
        // so the set follows the row's check state rather than toggling blindly.
        if (device_list.isItemChecked(position)) {
            manager.addShowDevice(device);
        } else {
            manager.removeShowDevice(device);
        }
    }

    public void changeDeviceList() {
        // Each checked item id is used as an index into keyList, which holds only while the
        // adapter's item ids equal row positions. Clearing first means devices whose rows are
        // unchecked drop out of the set.
        long[] ids = device_list.getCheckedItemIds();
        manager.clearShowDevice();
        for (long position : ids) {
            manager.addShowDevice(manager.alldevices.get(manager.keyList.get((int) position)));
        }
    }

    public void setAddGroupOnClickListener(View.OnClickListener listener) {
        addGroup.setOnClickListener(listener);
    }

    public void setEditOnClickListener(View.OnClickListener listener) {
        edit.setOnClickListener(listener);
    }

    public void setSureOnClickListener(View.OnClickListener listener) {
        dialog_sure.setOnClickListener(listener);
    }

    public void show() {
        super.show();
        setDialogWindow(this);
        // With no keys, device keeps whatever it held before.
        if (manager.keyList.size() > 0) {
            device = manager.alldevices.get(manager.keyList.get(0));
        }
    }

    private void setDialogWindow(AlertDialog dialog) {
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = (int) Rs485Application.instance.getResources().getDimension(R.dimen.SelectDeviceDialog_width);
        params.height = (int) Rs485Application.instance.getResources().getDimension(R.dimen.SelectDeviceDialog_height);
        params.x = (int) Rs485Application.instance.getResources().getDimension(R.dimen.SelectDeviceDialog_x);
        params.y = (int) Rs485Application.instance.getResources().getDimension(R.dimen.SelectDeviceDialog_y);
        win.setAttributes(params);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
    }

}
