/*
 * An edit field with a drop-down of choices: the image beside the field opens a list fed by
 * setAdapter, and the chosen row's text is copied into the field.
 */
package com.cyratra.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyratra.newrs485settings.R;

public class DropEditText extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText mEditText;
	private ImageView mDropImage;
	private ListView mPopView;
	/**
	 * Created on the first click of the drop image and reused after that. A row can only be
	 * clicked while this popup shows the list, so onItemClick finds it already made.
	 */
	private PopupWindow mPopup;

	public DropEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as root attaches the layout's children, so the findViewById
		// calls below find the edit field and the image.
		LayoutInflater.from(context).inflate(R.layout.drop_edit_layout, this);
		mEditText = (EditText) findViewById(R.id.dropview_edit);
		mDropImage = (ImageView) findViewById(R.id.dropview_image);
		// Reads the hint and the drop image from the view's XML attributes. Without drawableRight,
		// the layout's own image stays. The TypedArray is recycled once both are read.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropEditText);
		mEditText.setHint(ta.getString(R.styleable.DropEditText_hint));
		Drawable drawable = ta.getDrawable(R.styleable.DropEditText_drawableRight);
		if (drawable != null) {
			mDropImage.setImageDrawable(drawable);
		}
		ta.recycle();
		// The list is inflated with no parent because it becomes the popup's content view.
		mPopView = (ListView) LayoutInflater.from(context).inflate(R.layout.drop_pop_view, null);
		mPopView.setOnItemClickListener(this);
		mDropImage.setOnClickListener(this);
	}

	public void setAdapter(BaseAdapter adapter) {
		mPopView.setAdapter(adapter);
	}

	public Editable getText() {
		return mEditText.getText();
	}

	public void setText(CharSequence text) {
		mEditText.setText(text);
	}

	@Override
	public void onClick(View v) {
		if (mPopup == null) {
			// The popup takes this whole view's width as it is at the first click and is
			// focusable, so it can take the row click. A later change in width is not applied,
			// because the popup is reused.
			mPopup = new PopupWindow(mPopView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}
		mPopup.showAsDropDown(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Copies the row item's toString into the field, so the adapter's getItem must return
		// something whose text is meant to be shown.
		setText(parent.getItemAtPosition(position).toString());
		mPopup.dismiss();
	}
}
