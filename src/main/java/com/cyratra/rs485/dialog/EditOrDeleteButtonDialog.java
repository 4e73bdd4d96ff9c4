/*
 * Shows a small two-button popup that offers edit and delete, and the caller supplies all of its
 * click handling. The buttons are looked up in onCreate, which Android runs on the first show() or
 * create(). The listener setters must therefore be called after that, or they hit null fields.
 * Each show() then replaces the window attributes with a fixed size and offset read from dimension
 * resources.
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

public class EditOrDeleteButtonDialog extends AlertDialog {

    Button delete;
    Button edit;
    String groupID;
    SaveUtil saveUtil;
    Context context;

    public EditOrDeleteButtonDialog(Context context, int theme) {
        super(context, theme);
        saveUtil = SaveUtil.getIntance(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_or_delete_button);
        edit = (Button) findViewById(R.id.edit_expand_device);
        delete = (Button) findViewById(R.id.delete_expand_device);
    }

    public void setGrougID(String groupID) {
        this.groupID = groupID;
    }

    /**
     * Needs onCreate to have run; before that the delete field is null.
     */
    public void setDeleteOnClickListener(View.OnClickListener litener){
        delete.setOnClickListener(litener);
    }

    public void setEditOnClickListener(View.OnClickListener litener){
        edit.setOnClickListener(litener);
    }

    public void show(){
        super.show();
        // This runs after super.show(), so these attributes apply to the window that the show has
        // just set up.
        setDialogWindow(this);
    }

    /**
     * Builds fresh LayoutParams instead of editing the window's current ones, so any attribute not
     * set here takes the LayoutParams default. getDimension returns pixels as a float, and the int
     * cast drops the fraction.
     */
    private void setDialogWindow(AlertDialog dialog){
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditOrDeleteButtonDialog_width);
        params.height = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditOrDeleteButtonDialog_height);
        params.x = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditOrDeleteButtonDialog_x);
        params.y = (int) Rs485Application.instance.getResources().getDimension(R.dimen.EditOrDeleteButtonDialog_y);
        win.setAttributes(params);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
    }
}
