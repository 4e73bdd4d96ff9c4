package com.cyratra.rs485;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyratra.host.Host;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: the user's input on the running app's views and dialogs. */
public class Ui {

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	public static void press(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		Host.idle(100);
	}

	/** The texts of a list's or grid's rows as laid out on the screen, joined by commas. */
	public static String rows(AbsListView list) {
		Host.idle(100);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		return String.join(",", out);
	}

	public static void click(AbsListView list, int position) {
		Host.idle(100);
		list.performItemClick(list.getChildAt(position), position, position);
		Host.idle(100);
	}

	/** What AbsListView runs once a press on a row has lasted the long-press timeout. */
	public static void longPress(AbsListView list, int position) {
		Host.idle(100);
		ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "performLongPress",
				ClassParameter.from(View.class, list.getChildAt(position)),
				ClassParameter.from(int.class, position), ClassParameter.from(long.class, (long) position));
		Host.idle(100);
	}
}
