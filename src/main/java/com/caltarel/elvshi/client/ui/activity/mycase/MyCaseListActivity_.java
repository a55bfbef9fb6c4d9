/*
 * Binds MyCaseListActivity to its layout. onCreate registers this object with a notifier and sets
 * activity_my_case_list. The resulting view callback finds the title bar views, the list and the
 * empty view, attaches the row click handler and runs initViews. No extras are read, so the screen
 * always loads the full case list.
 */
package com.caltarel.elvshi.client.ui.activity.mycase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCaseListActivity_ extends
		com.caltarel.elvshi.client.ui.activity.mycase.MyCaseListActivity implements
		HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this activity's notifier only while registering, then restores the previous
		// one.
		OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(annotationHelper);
		initAnnotations(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previous);
		// The setContentView override calls notifyViewChanged, which runs onViewChanged and then
		// initViews.
		setContentView(R.layout.activity_my_case_list);
	}

	/**
	 * Every setContentView overload notifies after the content is set, so onViewChanged always
	 * sees the current layout.
	 */
	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		annotationHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		annotationHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		annotationHelper.notifyViewChanged(this);
	}

	private void initAnnotations(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId) {
		return findViewById(viewId);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		backButton = finder.internalFindViewById(R.id.base_id_back);
		titleText = finder.internalFindViewById(R.id.base_id_title);
		rightButton = finder.internalFindViewById(R.id.base_right_btn);
		// The list is found by the platform id android.R.id.list, so the layout must declare that
		// id.
		caseListView = finder.internalFindViewById(android.R.id.list);
		emptyView = finder.internalFindViewById(R.id.emptyView);

		if (caseListView != null) {
			caseListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> parent,
								View view,
								int position,
								long id) {
							// The Case is taken from the adapter by position, which is the object
							// shown in that row. The id argument is ignored because every row's id
							// is 0.
							MyCaseListActivity_.this
									.openCaseDetail((Case) parent
											.getAdapter()
											.getItem(position));
						}
					});
		}

		// Runs last, so the row click handler is already attached when initViews fills the list.
		initViews();
	}

}
