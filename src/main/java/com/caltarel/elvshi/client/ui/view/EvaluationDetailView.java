/*
 * Read-only evaluation row that inflates evaluation_detail_view into itself and shows a title, a
 * star rating and text. Initial values come from the Evaluation XML attributes, and the setters
 * change them afterwards.
 */
package com.caltarel.elvshi.client.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

public class EvaluationDetailView extends LinearLayout {
	
	private TextView contentView;
	private TextView titleView;
	private RatingBar ratingBar;

	public EvaluationDetailView(Context context) {
		this(context, null);
	}

	public EvaluationDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EvaluationDetailView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LinearLayout.inflate(context, R.layout.evaluation_detail_view, this);
		titleView = findViewById(R.id.title);
		ratingBar = findViewById(R.id.dafen);
		contentView = findViewById(R.id.content);
		
		// With attrs null, as from the one-argument constructor, no attribute values are found, so
		// title and content are null and rating falls back to 0.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Evaluation);
		String title = typedArray.getString(R.styleable.Evaluation_evaluationTitle);
		int rating = typedArray.getInt(R.styleable.Evaluation_evaluationRating, 0);
		String content = typedArray.getString(R.styleable.Evaluation_evaluationContent);
		// The values have already been copied into locals, so the array can be recycled before
		// they are applied.
		typedArray.recycle();
		titleView.setText(title);
		ratingBar.setRating(rating);
		contentView.setText(content);
	}
	
	public void setContent(String text) {
		contentView.setText(text);
	}
	
	/**
	 * Only whole stars can be set, because the rating is taken as an int.
	 */
	public void setDafen(int rating){
		ratingBar.setRating(rating);
	}
	
	public void setNumStars(int num) {
		ratingBar.setNumStars(num);
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
}
