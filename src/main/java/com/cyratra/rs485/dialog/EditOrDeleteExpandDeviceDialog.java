/*
 * Shows an edit-or-delete popup for an expansion device, with both actions handled by listeners
 * that the caller passes in. It inflates its own layout but sizes and places itself from the same
 * dimension resources as EditOrDeleteButtonDialog, so the two popups share size and position. The
 * buttons exist only after onCreate, which runs on the first show() or create(). The listener
 * setters must wait until then.
 */
package com.cyratra.rs485.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Rs485Application;
import com.cyratra.util.SaveUtil;

public class EditOrDeleteExpandDeviceDialog extends AlertDialog {

    Button delete;
    Button edit;
    String groupID;
    SaveUtil saveUtil;
    Context context;

    public EditOrDeleteExpandDeviceDialog(Context context, int theme) {
        super(context, theme);
        saveUtil = SaveUtil.getIntance(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_or_deleteexpand_device);
        edit = (Button) findViewById(R.id.edit_expand_device);
        delete = (Button) findViewById(R.id.delete_expand_device);
    }

    /**
     * Only records the id; no other code in this class reads groupID.
     */
    public void setGrougID(String groupID) {
        this.groupID = groupID;
    }

    public void setDeleteOnClickListener(View.OnClickListener litener) {
        delete.setOnClickListener(litener);
    }

    public void setEditOnClickListener(View.OnClickListener litener) {
        edit.setOnClickListener(litener);
    }

    public void show() {
        super.show();
        setDialogWindow(this);
    }

    /**
     * Fresh LayoutParams replace the window's attributes wholesale, so any field left unset here
     * falls back to its LayoutParams default. Dimension values are truncated to whole pixels.
     */
    private void setDialogWindow(AlertDialog dialog) {
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditOrDeleteButtonDialog_width);
        params.height = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditOrDeleteButtonDialog_height);
        params.x = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditOrDeleteButtonDialog_x);
        params.y = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditOrDeleteButtonDialog_y);
        win.setAttributes(params);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        // A tap outside the popup dismisses it without either listener firing.
        dialog.setCanceledOnTouchOutside(true);
    }
}
