package com.caltarel.elvshi.client.ui.activity.zhencha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.JianCha;

import java.util.HashMap;
import java.util.Map;

import inject.ViewFinder;
import inject.ViewInjectable;
import inject.ViewInjector;

/**
 * Binds the list screen's views and forwards row taps to openDetail.
 */
public final class JianChaListActivity_ extends JianChaListActivity implements
		ViewFinder, ViewInjectable {

	private final ViewInjector injectionHelper = new ViewInjector();
	private final Map<Class<?>, Object> objectsByType = new HashMap<>();

	/**
	 * Extras are read before super.onCreate, so caseId is set before initView sends the request.
	 */
	private void injectFields(Bundle savedInstanceState) {
		ViewInjector.register(this);
		loadExtras();
	}

	/**
	 * A missing key leaves caseId unchanged, and a null caseId means the unfiltered request.
	 */
	private void loadExtras() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey("CaseId")) {
				caseId = extras_.getString("CaseId");
			}
		}
	}

	@Override
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void initViews(ViewFinder viewFinator_) {
		backView = viewFinator_.findView(R.id.base_id_back);
		titleView =
				((TextView) viewFinator_.findView(R.id.base_id_title));
		rightButton =
				((ImageView) viewFinator_.findView(R.id.base_right_btn));
		rightTextView =
				((TextView) viewFinator_.findView(R.id.base_right_txt));
		listView =
				((ListView) viewFinator_.findView(android.R.id.list));
		emptyView = viewFinator_.findView(R.id.emptyView);
		// A row click takes the adapter's item, so the position must index jianChas.
		AdapterView<?> adapterView = listView;
		if (adapterView != null) {
			adapterView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							JianChaListActivity_.this.openDetail((JianCha) parent
									.getAdapter().getItem(position));
						}
					});
		}
		initView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ViewInjector previousViewInjector_ = ViewInjector
				.replace(injectionHelper);
		injectFields(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Puts the previous injector back, so the swap covers only super.onCreate.
		ViewInjector.replace(previousViewInjector_);
		setContentView(R.layout.activity_jiancha_list);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Views exist only after the layout is set, so the injector is notified afterwards.
		injectionHelper.notifyViews(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectionHelper.notifyViews(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectionHelper.notifyViews(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Re-reads caseId from the new intent.
		super.setIntent(newIntent);
		loadExtras();
	}

}
