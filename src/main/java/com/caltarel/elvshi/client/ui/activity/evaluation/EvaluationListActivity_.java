/*
 * Subclass of EvaluationListActivity that binds its view fields and starts it, and provides an
 * intent builder for launching it. onCreate installs its own OnViewChangedNotifier around
 * super.onCreate and then sets the layout. Each setContentView overload then notifies that helper,
 * which calls onViewChanged to look up the views and run initViews. The Builder targets this class
 * and, in startForResult, starts it through a support fragment, a platform fragment, an activity
 * or a plain context, checked in that order.
 */
package com.caltarel.elvshi.client.ui.activity.evaluation;

import android.os.Bundle;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EvaluationListActivity_ extends EvaluationListActivity
        implements HasViews, OnViewChangedListener {
	/**
	 * Receives the view-changed notification from the setContentView overrides and passes it to
	 * this activity's onViewChanged.
	 */
	private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

	private void initInjection(android.os.Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Returns an intent builder aimed at EvaluationListActivity_, not at the base class.
	 */
	public static Builder builder(android.content.Context context) {
		return new Builder(context);
	}

	@Override
	public <T extends android.view.View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// initViews runs at the end of onViewChanged and uses these fields directly, so all of them must be
		// assigned first.
		this.backView = finder.internalFindViewById(R.id.base_id_back);
		this.titleView = finder.internalFindViewById(R.id.base_id_title);
		this.rightButton = finder.internalFindViewById(R.id.base_right_btn);
		this.rightTxtView = finder.internalFindViewById(R.id.base_right_txt);
		this.swipeRefresh = finder.internalFindViewById(R.id.swipeRefreshLayout);
		this.recyclerView = finder.internalFindViewById(R.id.listView);
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(helper);
		initInjection(savedInstanceState);
		// This runs between the two replaceNotifier calls, so initInjection and super.onCreate both run
		// inside that pair.
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousInjector);
		// Called after super.onCreate; each setContentView overload then calls helper.notifyViewChanged(this).
		setContentView(R.layout.activity_evaluation_list);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		helper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(android.view.View view) {
		super.setContentView(view);
		helper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		helper.notifyViewChanged(this);
	}

	public static class Builder extends ActivityIntentBuilder<Builder> {
		private android.app.Fragment fragment;
		private androidx.fragment.app.Fragment supportFragment;


		public Builder(android.content.Context context) {
			super(context, EvaluationListActivity_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment != null) {
	            supportFragment.startActivityForResult(intent, requestCode);
	        } else if (fragment != null) {
	            fragment.startActivityForResult(intent, requestCode, lastOptions);
	        } else {
	            if (context instanceof android.app.Activity) {
	                ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent, lastOptions);
				}
	        }
			return new PostActivityStarter(context);
		}
	}
}
