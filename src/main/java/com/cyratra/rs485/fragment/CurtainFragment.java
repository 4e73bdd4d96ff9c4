/*
 * Shows open, close and stop buttons for a curtain and, when one is tapped, sends the command
 * saved for that button over the serial port, playing an open or close animation. A long press
 * opens a shared EditButtonDialog so the user can change the stored command for that button's key.
 * The toast and serial port come from the host MainActivity in onCreate, and the stored commands
 * come from SaveUtil, so onCreate must run before any click.
 */
package com.cyratra.rs485.fragment;

import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.activity.MainActivity;
import com.cyratra.rs485.dialog.EditButtonDialog;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.SaveUtil;
import com.cyratra.widget.MyAnimationDrawable;

public class CurtainFragment extends Fragment implements View.OnClickListener
{
    Button  open, close, stop;

    /**引用父Activity的Toast*/
    Toast toast;

    /** 窗帘动画 */
    private AnimationDrawable curtainAnimation;

    int animationID;
    ImageView curtain_animation;

    SaveUtil saveUtil;
    SerialPort serialPort;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be MainActivity, or these casts throw ClassCastException.
        toast = ((MainActivity)getActivity()).toast;
        saveUtil = SaveUtil.getIntance(getActivity());
        serialPort = ((MainActivity)getActivity()).serialport;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views are looked up here, so the listeners below are attached each time the view is
        // recreated.
        View view = inflater.inflate(R.layout.curtain_frag_layout, container, false);
        open = (Button) view.findViewById(R.id.curtain_open);
        close = (Button) view.findViewById(R.id.curtain_close);
        stop = (Button) view.findViewById(R.id.curtain_stop);
        curtain_animation = (ImageView)view.findViewById(R.id.curtain_animation);

        open.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // One dialog is built lazily and reused by all three buttons.
                if (editButtonDialog == null){
                    editButtonDialog = new EditButtonDialog(getActivity(), R.style.more_dialog_style, toast);
                }
                editButtonDialog.show();
                // The key given here matches the one onClick passes to saveUtil.getString for this
                // button.
                editButtonDialog.setCMDValue("curtain_open");
                editButtonDialog.setButtonTitle(getResources().getString(R.string.open));
                // The confirm listener is replaced on every long press, so it always stores under
                // the key of the button last pressed.
                editButtonDialog.setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editButtonDialog.putCMD("curtain_open");
                    }
                });
                // Returning true consumes the long press, so the normal click does not also send a
                // command.
                return true;
            }
        });

        close.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (editButtonDialog == null){
                    editButtonDialog = new EditButtonDialog(getActivity(), R.style.more_dialog_style, toast);
                }
                editButtonDialog.show();
                editButtonDialog.setCMDValue("curtain_close");
                editButtonDialog.setButtonTitle(getResources().getString(R.string.close));
                editButtonDialog.setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editButtonDialog.putCMD("curtain_close");
                    }
                });
                return true;
            }
        });

        stop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (editButtonDialog == null){
                    editButtonDialog = new EditButtonDialog(getActivity(), R.style.more_dialog_style, toast);
                }
                editButtonDialog.show();
                editButtonDialog.setCMDValue("curtain_stop");
                editButtonDialog.setButtonTitle(getResources().getString(R.string.stop));
                editButtonDialog.setSureOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editButtonDialog.putCMD("curtain_stop");
                    }
                });
                return true;
            }
        });

        // Short taps go to this fragment's onClick, which tells the buttons apart by view id.
        open.setOnClickListener(this);
        close.setOnClickListener(this);
        stop.setOnClickListener(this);

        return view;
    }

    /**
     * Declared after onCreateView, yet shared by all three long-press handlers above.
     */
    EditButtonDialog editButtonDialog;

    @Override
    public void onClick(View v)
    {
        // Stays null if the view id matches none of the cases.
        String cmd = null;

        switch (v.getId())
        {
            case R.id.curtain_close:
                // Reads the command text stored under this button's key.
                cmd = saveUtil.getString("curtain_close");
                // The first Runnable logs a start message; the second clears
                // MyAnimationDrawable.isStoped.
                MyAnimationDrawable.animateRawManuallyFromXML(R.anim.curtain_close_animation, curtain_animation, new Runnable() {
                    @Override
                    public void run() {
                        Log.i("RS485", "MyAnimationDrawable  START");
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        MyAnimationDrawable.isStoped = false;
                    }
                });
                break;
            case R.id.curtain_open:
                cmd = saveUtil.getString("curtain_open");

                // Same call as for close, with the open animation and an empty first Runnable.
                MyAnimationDrawable.animateRawManuallyFromXML(R.anim.curtain_open_animation, curtain_animation,
                        new Runnable() {
                    @Override
                    public void run() {

                    }
                },
                        new Runnable() {
                            @Override
                            public void run() {
                                MyAnimationDrawable.isStoped = false;

                            }
                        });

                break;

            case R.id.curtain_stop:
                cmd = saveUtil.getString("curtain_stop");

                // Stop starts no animation; it only sets the static isStoped flag, which the close
                // and open callbacks set back to false.
                MyAnimationDrawable.isStoped = true;

                break;
        }

        // The command is written after the animation call, whatever value saveUtil returned for
        // the key.
        serialPort.write(cmd);
    }
}
