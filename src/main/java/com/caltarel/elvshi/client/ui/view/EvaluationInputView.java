/*
 * Editable evaluation row with a title, a star rating and a text box, inflated from
 * evaluation_input_view. Rating defaults to 5 and the hint to a fixed optional-comment text unless
 * XML attributes give other values. getRating and getText read back what the user entered.
 */
package com.caltarel.elvshi.client.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

public class EvaluationInputView extends LinearLayout {

	private TextView titleView;
	private RatingBar ratingBar;
	private EditText inputView;

	public EvaluationInputView(Context context) {
		this(context, null);
	}

	public EvaluationInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EvaluationInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LinearLayout.inflate(context, R.layout.evaluation_input_view, this);
		titleView = findViewById(R.id.title);
		ratingBar = findViewById(R.id.dafen);
		inputView = findViewById(R.id.content);

		String hint = "评价内容(选填)";
		// Without attrs, the title and content stay as the layout defines them, and only the
		// rating and hint are set.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.EvaluationInput);
			String title = typedArray.getString(R.styleable.EvaluationInput_evaluationTitle);
			int rating = typedArray.getInt(R.styleable.EvaluationInput_evaluationRating,5);
			String tishi = typedArray.getString(R.styleable.EvaluationInput_evaluationHint);
			String content = typedArray.getString(R.styleable.EvaluationInput_evaluationContent);
			typedArray.recycle();
			titleView.setText(title);
			ratingBar.setRating(rating);
			// A missing evaluationHint attribute falls back to the default hint rather than
			// clearing it.
			inputView.setHint(tishi == null ? hint : tishi);
			inputView.setText(content);
		}else{
			ratingBar.setRating(5);
			inputView.setHint(hint);
		}
	}

	public int getRating() {
		// The cast truncates toward zero, so a rating of 3.5 is returned as 3.
		return (int) ratingBar.getRating();
	}

	public String getText() {
		return inputView.getText().toString();
	}

	public void setHint(String text) {
		inputView.setHint(text);
	}

	/**
	 * Also fixes the step size at 1 so that only whole stars can be picked, matching the int that
	 * getRating returns.
	 */
	public void setNumStars(int num) {
		ratingBar.setNumStars(num);
		ratingBar.setStepSize(1f);
	}

	public void setRating(int rating) {
		ratingBar.setRating(rating);
	}

	public void setText(String text) {
		inputView.setText(text);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
