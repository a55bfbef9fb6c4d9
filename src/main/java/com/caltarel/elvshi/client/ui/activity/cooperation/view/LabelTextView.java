/*
 * Builds a label and value pair of text views inside a horizontal, vertically centred
 * LinearLayout. The constructor reads the labelStr and valueStr attributes from XML first;
 * initView then inflates the row layout and copies those strings into the two children. The
 * setters and getValueView rely on those children, so they only work once construction has
 * finished.
 */
package com.caltarel.elvshi.client.ui.activity.cooperation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

public class LabelTextView extends LinearLayout {

	private TextView labelView;
	private TextView valueView;
	private String labelText;
	private String valueText;

	public LabelTextView(Context context, AttributeSet attrs) {
		// Only XML inflation constructors exist. Each one chains down to the four-argument form,
		// passing zero for any default style it lacks.
		this(context, attrs, 0);
	}

	public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		// Kept outside the try so that the finally block only recycles an array that
		// obtainStyledAttributes actually returned.
		TypedArray ta = null;
		try {
			// labelStr becomes the label and valueStr the value text.
			ta = context.obtainStyledAttributes(attrs, R.styleable.LabelTextView);
			labelText = ta.getString(R.styleable.LabelTextView_labelStr);
			valueText = ta.getString(R.styleable.LabelTextView_valueStr);
		} finally {
			if (ta != null) {
				ta.recycle();
			}
		}
		
		// Must run after the attributes are read, because initView pushes labelText and valueText
		// into the inflated views.
		initView(context);
	}
	
	private void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		inflate(context, R.layout.view_label_textview, this);
		labelView = findViewById(R.id.label);
		valueView = findViewById(R.id.value);
		labelView.setText(labelText);
		valueView.setText(valueText);
	}

	public TextView getValueView() {
		return valueView;
	}

	public void setLabelStr(String labelStr){
		labelView.setText(labelStr);
	}

	public void setValueStr(String valueStr){
		valueView.setText(valueStr);
	}

}
