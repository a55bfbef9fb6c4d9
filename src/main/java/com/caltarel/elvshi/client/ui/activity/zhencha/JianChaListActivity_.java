/*
 * This is the JianChaListActivity subclass that is started. Before super.onCreate it reads an
 * optional "CaseId" string extra into caseId. It then inflates activity_jiancha_list and binds the
 * header views, the ListView and emptyView. Item clicks become openDetail calls, and initView
 * starts the load.
 */
package com.caltarel.elvshi.client.ui.activity.zhencha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.JianCha;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JianChaListActivity_ extends JianChaListActivity implements
		HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> objectsByType = new HashMap<>();

	private void injectFields(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		loadExtras();
	}

	private void loadExtras() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			// A missing key leaves caseId null, so the list is requested without a case filter.
			if (extras_.containsKey("CaseId")) {
				caseId = extras_.getString("CaseId");
			}
		}
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		backView = hasViews.internalFindViewById(R.id.base_id_back);
		titleView =
				hasViews.internalFindViewById(R.id.base_id_title);
		rightButton =
				hasViews.internalFindViewById(R.id.base_right_btn);
		rightTextView =
				hasViews.internalFindViewById(R.id.base_right_txt);
		// The list is looked up under the platform id android.R.id.list, so the layout must use
		// that id for the ListView.
		listView =
				hasViews.internalFindViewById(android.R.id.list);
		emptyView = hasViews.internalFindViewById(R.id.emptyView);
		AdapterView<?> adapterView = listView;
		if (adapterView != null) {
			adapterView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The adapter's getItem returns a JianCha from the activity's list, so
							// the cast holds for the tapped row.
							JianChaListActivity_.this.openDetail((JianCha) parent
									.getAdapter().getItem(position));
						}
					});
		}
		// Runs after listView and emptyView are assigned, because initView calls setEmptyView and
		// setAdapter on them.
		initView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// injectionHelper stays the current notifier only while super.onCreate runs; during that
		// time injectFields registers this activity with it.
		OnViewChangedNotifier previousViewInjector_ = OnViewChangedNotifier
				.replaceNotifier(injectionHelper);
		injectFields(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
		// This call goes through the override below, which fires onViewChanged and therefore
		// starts the list load.
		setContentView(R.layout.activity_jiancha_list);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// caseId is re-read from the new intent, but no reload starts here; the new value applies
		// only to a later loadJianChaList call.
		loadExtras();
	}

}
