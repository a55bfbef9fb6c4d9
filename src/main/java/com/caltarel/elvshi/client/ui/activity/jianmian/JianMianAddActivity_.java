/*
 * Fills in JianMianAddActivity. It restores photoUri across recreation, looks up the views,
 * attaches click handlers for camera, gallery, case choice and submission, then calls initViews.
 * onActivityResult routes results by request code to the matching handler in the parent. onCreate
 * swaps in its own view notifier and registers itself, runs the base onCreate, and restores the
 * previous notifier. It then sets the layout, and that triggers onViewChanged.
 */
package com.caltarel.elvshi.client.ui.activity.jianmian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JianMianAddActivity_ extends JianMianAddActivity implements HasViews, OnViewChangedListener {

	/**
	 * Notified by each setContentView overload, which reruns onViewChanged and so rebinds the
	 * fields and listeners.
	 */
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

	private void initInjection(Bundle savedInstanceState) {
		// The camera's target outlives this instance, which may be recreated while the camera runs.
		if (savedInstanceState != null) {
			// The value may be null when no photo had been started before the state was saved.
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Uses the same key that initInjection reads, so a camera result that arrives after
		// recreation still finds its MediaStore entry.
		bundle.putParcelable("photoUri", photoUri);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		backButton = hasViews.internalFindViewById(R.id.base_id_back);
		titleView = hasViews.internalFindViewById(R.id.base_id_title);
		rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
		rightTextView = hasViews.internalFindViewById(R.id.base_right_txt);
		reasonInput = hasViews.internalFindViewById(R.id.des);
		attachmentContainer = hasViews.internalFindViewById(R.id.fujian);
		caseInput = hasViews.internalFindViewById(R.id.xgaj);
		priceInput = hasViews.internalFindViewById(R.id.price);
		View cameraButton = hasViews.internalFindViewById(R.id.cameraBtn);
		View imageButton = hasViews.internalFindViewById(R.id.imageBtn);
		View confirmButton = hasViews.internalFindViewById(android.R.id.button1);
		// Each listener is attached only when the layout has that view, so a missing button is
		// skipped rather than causing a crash.
		if (cameraButton != null) {
			cameraButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					JianMianAddActivity_.this.onCameraClicked(view);
				}
			});
		}
		if (imageButton != null) {
			imageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					JianMianAddActivity_.this.onPickImageClicked(view);
				}
			});
		}
		// Tapping the case field opens the case picker under request code 3 instead of accepting
		// typed input.
		if (caseInput != null) {
			caseInput.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					JianMianAddActivity_.this.xgaj(view);
				}
			});
		}
		if (confirmButton != null) {
			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					JianMianAddActivity_.this.commit(view);
				}
			});
		}
		// Runs after every field is assigned, because initViews uses backButton, rightTextView and
		// titleView immediately.
		initViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The codes match those passed to startActivityForResult in takePhoto (1), pickImage (2)
		// and xgaj (3); any other code is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1: {
			onCameraResult(resultCode, data);
			break;
		}
		case 2: {
			onPickImageResult(resultCode, data);
			break;
		}
		case 3: {
			onCaseSelected(resultCode, data);
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier returns the displaced notifier, which is put back after super.onCreate
		// so the registration in initInjection goes only to viewInjector.
		OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
		initInjection(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousInjector);
		// Setting the layout fires onViewChanged, which binds the views and then calls initViews.
		setContentView(R.layout.activity_jianmian_add);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewInjector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewInjector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewInjector.notifyViewChanged(this);
	}
}
