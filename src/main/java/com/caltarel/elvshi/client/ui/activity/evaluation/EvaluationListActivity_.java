package com.caltarel.elvshi.client.ui.activity.evaluation;

import android.os.Bundle;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

public final class EvaluationListActivity_ extends EvaluationListActivity
        implements v7.a_2, v7.b_2 {
	private final v7.c_2 helper = new v7.c_2();
	private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

	private void restoreState(android.os.Bundle savedInstanceState) {
		v7.c_2.b(this);
	}

	public static Builder builder(android.content.Context context) {
		return new Builder(context);
	}

	@Override
	public <T extends android.view.View> T j(int id) {
		return findViewById(id);
	}

	@Override
	public void k(v7.a_2 finder) {
		// initViews runs at the end of k and uses these fields directly, so all of them must be
		// assigned first.
		this.backView = (android.view.View) finder.j(R.id.base_id_back);
		this.titleView = (android.widget.TextView) finder.j(R.id.base_id_title);
		this.rightButton = (android.widget.ImageView) finder.j(R.id.base_right_btn);
		this.rightTxtView = (android.widget.TextView) finder.j(R.id.base_right_txt);
		this.swipeRefresh = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) finder.j(R.id.swipeRefreshLayout);
		this.recyclerView = (androidx.recyclerview.widget.RecyclerView) finder.j(R.id.listView);
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		v7.c_2 previousInjector = v7.c_2.c(helper);
		restoreState(savedInstanceState);
		// This runs between the two v7.c_2.c calls, so restoreState and super.onCreate both run
		// inside that pair.
		super.onCreate(savedInstanceState);
		v7.c_2.c(previousInjector);
		// Called after super.onCreate; each setContentView overload then calls helper.a(this).
		setContentView(R.layout.activity_evaluation_list);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		helper.a(this);
	}

	@Override
	public void setContentView(android.view.View view) {
		super.setContentView(view);
		helper.a(this);
	}

	@Override
	public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		helper.a(this);
	}

	public static class Builder extends u7.a_2<Builder> {
		private android.app.Fragment fragment;
		private androidx.fragment.app.Fragment supportFragment;


		public Builder(android.content.Context context) {
			super(context, EvaluationListActivity_.class);
		}

		@Override
		public u7.e_2 j(int requestCode) {
			// A support fragment takes priority over a platform fragment, and both take priority
			// over the context.
			if (supportFragment != null) {
	            supportFragment.startActivityForResult(b, requestCode);
	        } else if (fragment != null) {
	            fragment.startActivityForResult(b, requestCode, c);
	        } else {
	            if (a instanceof android.app.Activity) {
	                t.a_2.m(((android.app.Activity) a), b, requestCode, c);
				} else {
					// When the context is not an Activity, the request code is not used and no
					// result comes back.
					a.startActivity(b, c);
				}
	        }
			return new u7.e_2(a);
		}
	}
}
