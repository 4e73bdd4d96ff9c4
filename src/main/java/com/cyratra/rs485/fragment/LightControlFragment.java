/*
 * Drives a light through two buttons. Tapping Open or Close reads the command saved in shared
 * preferences under "light_open" or "light_close", writes it to the serial port and swaps the bulb
 * image. Long-pressing either button opens an edit dialog that changes the command stored under
 * that button's key. The toast and serial port come from the host MainActivity in onCreate.
 */
package com.cyratra.rs485.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485.activity.MainActivity;
import com.cyratra.rs485.dialog.EditButtonDialog;
import com.cyratra.rs485settings.SerialPort;
import com.cyratra.util.SaveUtil;

public class LightControlFragment extends Fragment implements OnClickListener{
	SerialPort serialPort;
	Button light_open;
	Button light_close;
	ImageView light_state;
	EditButtonDialog editButtonDialog;
	Toast toast;
	SaveUtil saveUtil;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toast=((MainActivity)getActivity()).toast;
		saveUtil=SaveUtil.getIntance(getActivity());
		serialPort=((MainActivity)getActivity()).serialport;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.light_control_frag_layout, container, false);
		light_state=(ImageView) view.findViewById(R.id.light_state);
		light_open=(Button) view.findViewById(R.id.light_open);
		light_close=(Button) view.findViewById(R.id.light_close);
		
		light_open.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// One dialog is shared by both buttons. Each long press resets its key, title and
				// confirm listener, so it always targets the button just pressed.
				if(editButtonDialog==null){
					editButtonDialog=new EditButtonDialog(getActivity(), 
							R.style.more_dialog_style, toast);
				}
				editButtonDialog.show();
				editButtonDialog.setCMDValue("light_open");
				editButtonDialog.setButtonTitle(getResources().getString(R.string.open));
				editButtonDialog.setSureOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Saves under the same key that onClick reads, so the next tap sends the
						// edited command.
						editButtonDialog.putCMD("light_open");
					}
				});
				// Returning true consumes the long press, so the ordinary click handler does not
				// also fire.
				return true;
			}
		});
		light_close.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(editButtonDialog==null){
					editButtonDialog=new EditButtonDialog(getActivity(), 
							R.style.more_dialog_style, toast);
				}
				editButtonDialog.show();
				editButtonDialog.setCMDValue("light_close");
				editButtonDialog.setButtonTitle(getResources().getString(R.string.close));
				editButtonDialog.setSureOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						editButtonDialog.putCMD("light_close");
					}
				});
				return true;
			}
		});
		light_open.setOnClickListener(this);
		light_close.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String cmd=null;
		// Chooses the preference key by view id. Only the two light buttons register this
		// listener, and for any other id cmd would stay null. The bulb image changes on the tap
		// itself, not on any reply from the device.
		switch(v.getId()){
		case R.id.light_open:
			cmd=saveUtil.getString("light_open");
			light_state.setImageResource(R.drawable.bulb_open);
			break;
		case R.id.light_close:
			cmd=saveUtil.getString("light_close");
			light_state.setImageResource(R.drawable.bulb_close);
		}
		serialPort.write(cmd);
	}
}
