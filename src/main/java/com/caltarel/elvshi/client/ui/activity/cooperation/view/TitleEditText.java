/*
 * Horizontal row built in code: a title TextView, then an EditText that takes the rest of the
 * width. labelStr, valueStr, inputType and maxLength come from the XML attributes. setError puts
 * the message on the input box.
 */
package com.caltarel.elvshi.client.ui.activity.cooperation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

/**
 * Form row of a title and an input box; errors show on the input box.
 */
public class TitleEditText extends LinearLayout {

	private final EditText editText;

	public TitleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		TextView titleView = new TextView(context);
		editText = new EditText(context);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleEditText);
		try {
			titleView.setText(ta.getString(R.styleable.TitleEditText_labelStr));
			editText.setText(ta.getString(R.styleable.TitleEditText_valueStr));
			// With no inputType attribute, the EditText keeps its own default type.
			editText.setInputType(ta.getInt(R.styleable.TitleEditText_android_inputType, editText.getInputType()));
			int maxLength = ta.getInt(R.styleable.TitleEditText_android_maxLength, -1);
			// maxLength defaults to -1, meaning no limit. A value of 0 or more installs a length
			// filter, which replaces any filters the EditText had.
			if (maxLength >= 0) {
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			}
		} finally {
			// The TypedArray is recycled even if reading an attribute throws.
			ta.recycle();
		}
		addView(titleView);
		// A width of 0 with weight 1 lets the input box fill the space the title leaves.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setError(CharSequence error) {
		editText.setError(error);
	}
}
