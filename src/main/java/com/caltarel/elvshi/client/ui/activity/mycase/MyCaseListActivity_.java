package com.caltarel.elvshi.client.ui.activity.mycase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import v7.ViewFinder;
import v7.ViewInjectable;
import v7.ViewInjector;

public final class MyCaseListActivity_ extends
		com.caltarel.elvshi.client.ui.activity.mycase.MyCaseListActivity implements
		ViewFinder, ViewInjectable {

	private final ViewInjector annotationHelper = new ViewInjector();
	private final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Same injector swap around super.onCreate as the detail screen. No extras are read here.
		ViewInjector previous = ViewInjector.replace(annotationHelper);
		initAnnotations(savedInstanceState);
		super.onCreate(savedInstanceState);
		ViewInjector.replace(previous);
		// The setContentView override calls notifyViews, which runs injectViews and then
		// initViews.
		setContentView(R.layout.activity_my_case_list);
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		annotationHelper.notifyViews(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		annotationHelper.notifyViews(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		annotationHelper.notifyViews(this);
	}

	private void initAnnotations(Bundle savedInstanceState) {
		ViewInjector.register(this);
	}

	@Override
	public <T extends View> T findView(int viewId) {
		return (T) findViewById(viewId);
	}

	@Override
	public void injectViews(ViewFinder finder) {
		backButton = (View) finder.findView(R.id.base_id_back);
		titleText = (TextView) finder.findView(R.id.base_id_title);
		rightButton = (ImageView) finder.findView(R.id.base_right_btn);
		// The list is looked up by the platform id android.R.id.list.
		caseListView = (ListView) finder.findView(android.R.id.list);
		emptyView = (View) finder.findView(R.id.emptyView);

		if (caseListView != null) {
			caseListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> parent,
								View view,
								int position,
								long id) {
							// The item comes from the adapter's getItem, so the clicked position
							// maps straight into caseList.
							MyCaseListActivity_.this
									.openCaseDetail((Case) parent
											.getAdapter()
											.getItem(position));
						}
					});
		}

		// Runs after all fields are assigned. initViews uses backButton, rightButton, titleText
		// and caseListView without null checks, so the layout must contain them.
		initViews();
	}

}
