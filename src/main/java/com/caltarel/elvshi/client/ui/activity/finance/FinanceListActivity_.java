/*
 * Fills in FinanceListActivity: it reads the "CaseId" intent extra into caseId, looks up the views
 * after the content view is set, and then calls initViews. onCreate sets the order. It puts its
 * own notifier in place and registers itself, reads the extras, runs the base onCreate, and
 * restores the previous notifier. After that, setContentView fires onViewChanged, which assigns
 * the view fields and starts the load with caseId already set.
 */
package com.caltarel.elvshi.client.ui.activity.finance;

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

public final class FinanceListActivity_ extends FinanceListActivity implements HasViews, OnViewChangedListener {

	/**
	 * Holds the listener registered during onCreate. Each setContentView overload notifies it,
	 * which runs onViewChanged.
	 */
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

	private void initInjection(Bundle savedInstanceState) {
		// Registration goes to whichever notifier is current, and that is viewInjector only
		// because onCreate swapped it in before calling this.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		readIntentExtras();
	}

	private void readIntentExtras() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			// Without the key, caseId stays null and the list loads unfiltered.
			if (extras_.containsKey("CaseId")) {
				this.caseId = extras_.getString("CaseId");
			}
		}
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
		listView = hasViews.internalFindViewById(android.R.id.list);
		emptyView = hasViews.internalFindViewById(R.id.emptyView);
		// Called only after every field above is assigned, because initViews dereferences them
		// immediately.
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier returns the notifier it displaced. That notifier is put back after
		// super.onCreate so registration does not leak beyond this activity's creation.
		OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
		initInjection(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousInjector);
		// Triggers onViewChanged and then initViews, which starts loadFinanceList. The extras were
		// read earlier, so the request already carries CaseId.
		setContentView(R.layout.activity_finance_list);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView call reruns the view lookup and initViews, which builds a new list
		// and adapter and starts another load.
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

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Only updates caseId. The list already shown is not reloaded here.
		readIntentExtras();
	}
}
