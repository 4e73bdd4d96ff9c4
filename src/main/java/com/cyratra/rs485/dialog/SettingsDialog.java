/*
 * Edits a group id and a machine id, each two hex digits, plus a baud-rate spinner whose adapter,
 * listener and selection the caller drives. Views are found in onCreate, so every setter and
 * getter here must wait until the first show() or create(). saveGroupID checks both ids, and only
 * when both pass does it store them through SaveUtil. It then asks McuSettingUtil to update the
 * machine id and confirms with a toast.
 */
package com.cyratra.rs485.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.adapter.BaudRateSpinnerAdapter;
import com.cyratra.util.FormatUtil;
import com.cyratra.util.McuSettingUtil;
import com.cyratra.util.SaveUtil;

public class SettingsDialog extends AlertDialog {

    Spinner baudrate_value;
    Button sure;
    Button cancel;
    EditText deviceName;
    EditText deviceValue;
    EditText groupValue;
    Button exit;
    SaveUtil saveUtil;
    Context context;

    public SettingsDialog(Context context, int theme) {
        super(context, theme);
        saveUtil = SaveUtil.getIntance(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_settings);
        sure = (Button) findViewById(R.id.settings_sure);
        cancel = (Button) findViewById(R.id.settings_cancel);
        exit = (Button) findViewById(R.id.settings_exit);
        deviceValue = (EditText) findViewById(R.id.machine_value);
        groupValue = (EditText) findViewById(R.id.group_value);
        baudrate_value = (Spinner) findViewById(R.id.baudrate_value);
    }

    public void setSpinnerAdapter(BaudRateSpinnerAdapter adapter) {
        baudrate_value.setAdapter(adapter);
    }

    public void setSpinnerListener(AdapterView.OnItemSelectedListener listener) {
        baudrate_value.setOnItemSelectedListener(listener);
    }

    /**
     * Returns the selected row index, or AdapterView.INVALID_POSITION (-1) when nothing is
     * selected.
     */
    public int getSpinnerPosition() {
        return baudrate_value.getSelectedItemPosition();
    }

    public void setSpinnerPosition(int position) {
        baudrate_value.setSelection(position);
    }

    public void setGroupId(String id) {
        groupValue.setText(id);
    }

    public void setMachineId(String id) {
        deviceValue.setText(id);
    }

    public void setSureOnClickListener(View.OnClickListener litener) {
        sure.setOnClickListener(litener);
    }

    public void setCancelOnClickListener(View.OnClickListener litener) {
        cancel.setOnClickListener(litener);
    }

    public void setExitOnClickListener(View.OnClickListener litener) {
        exit.setOnClickListener(litener);
    }

    public void show() {
        super.show();
        setDialogWindow(this);
    }

    private void setDialogWindow(AlertDialog dialog) {
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Fixed width of 480 pixels, with the height taken from the content and the window
        // centered on screen.
        params.width = 480;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void saveGroupID() {
        // The group id is checked first. The first failing check shows its toast and returns, so
        // nothing is stored and the machine id is never looked at.
        String group_id = groupValue.getText().toString();
        if (!FormatUtil.isHexString(group_id)) {
            Toast.makeText(context, R.string.toast_hex, 1000).show();
            return;
        }
        // Exactly two characters are required, so a value such as "1A2" is rejected here even
        // after it passes the hex check.
        if (group_id.length() != 2) {
            Toast.makeText(context, R.string.check_length, 1000).show();
            return;
        }

        // The machine id gets the same two checks and is reached only when the group id passed.
        String machine_id = deviceValue.getText().toString();
        if (!FormatUtil.isHexString(machine_id)) {
            Toast.makeText(context, R.string.toast_hex, 1000).show();
            return;
        }
        if (machine_id.length() != 2) {
            Toast.makeText(context, R.string.check_length, 1000).show();
            return;
        }

        // The confirmation text is built before saving and shows both new ids.
        String toast_txt = context.getString(R.string.group_toast) + group_id + context.getString(R.string.machine_id) + machine_id;
        // Both ids are stored before updateMathineId runs, and neither is stored unless both
        // passed.
        saveUtil.putString("group_id", group_id);
        saveUtil.putString("machine_id", machine_id);
        McuSettingUtil mcuSettingUtil = new McuSettingUtil(context);
        mcuSettingUtil.updateMathineId();
        Toast.makeText(context, toast_txt, Toast.LENGTH_SHORT).show();
    }
}
