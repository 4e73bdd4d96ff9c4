/*
 * Collects a name and an id for an expansion device in a centered form dialog. The cancel button
 * is wired inside onCreate to cancel the dialog. The confirm action comes from the caller through
 * setSureOnClickListener, which needs onCreate to have run first, as the getters do. The caller
 * reads the typed values back with getIDStr and getNameStr, and no checking of the text happens in
 * this class.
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
import android.widget.Button;
import android.widget.EditText;

import com.cyratra.newrs485settings.R;
import com.cyratra.util.SaveUtil;

public class ExpandDeviceDialog extends AlertDialog {

    Button sure;
    Button cancel;
    EditText expandDeviceName;
    EditText expandDeviceID;
    Button exit;
    SaveUtil saveUtil;
    Context context;

    public ExpandDeviceDialog(Context context, int theme) {
        super(context, theme);
        saveUtil = SaveUtil.getIntance(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expand_device);
        sure = (Button) findViewById(R.id.expand_sure);
        cancel = (Button) findViewById(R.id.expand_cancel);
        expandDeviceName = (EditText) findViewById(R.id.expand_device_value);
        expandDeviceID = (EditText) findViewById(R.id.expand_deviceid_value);
        // The cancel behaviour is fixed here, so callers only ever attach the confirm listener.
        setCancelOnClickListener();
    }

    /**
     * Returns the id text exactly as typed, which may be empty or not a valid id.
     */
    public String getIDStr() {
        return expandDeviceID.getText().toString();
    }

    public String getNameStr() {
        return expandDeviceName.getText().toString();
    }

    public void setSureOnClickListener(View.OnClickListener litener) {
        sure.setOnClickListener(litener);
    }

    /**
     * This is public, but onCreate already calls it, and calling it again just installs an
     * equivalent handler.
     */
    public void setCancelOnClickListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandDeviceDialog.this.cancel();
            }
        });
    }

    public void show() {
        super.show();
        setDialogWindow(this);
    }

    private void setDialogWindow(AlertDialog dialog) {
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Size follows the layout's content and the window is centered, unlike the dialogs that
        // position themselves from dimension resources.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
    }

}
