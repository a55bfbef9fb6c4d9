/*
 * Wires CaseDetailActivity to its layout. onCreate registers this object as a view listener and
 * reads the "caseItem" extra into caseInfo, then sets the layout. The resulting view callback
 * looks up every view, attaches click handlers and finally calls initViews. The order matters
 * because initViews needs both the views and caseInfo, so extras must be read before the layout is
 * set. IntentBuilder gives callers a typed way to build the intent that carries the case.
 */
package com.caltarel.elvshi.client.ui.activity.mycase;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseDetailActivity_ extends
		com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity implements
		HasViews, OnViewChangedListener {

	/**
	 * Collects the listeners that register while it is the current notifier. onCreate swaps it in
	 * around initialization so that registerOnViewChangedListener(this) lands here.
	 */
	private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier returns the notifier that was current, and it is put back after
		// super.onCreate. Without that, later registrations made elsewhere would go to this
		// activity's helper.
		OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(annotationHelper);
		// Extras are read here, before the layout exists, so caseInfo is already set when
		// initViews checks it.
		initialization(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previous);
		// Runs after the injector is restored. The setContentView override then notifies views,
		// which calls onViewChanged and, through it, initViews.
		setContentView(R.layout.activity_case_detail);
	}

	/**
	 * Each setContentView overload notifies only after the content is in place. That way the
	 * lookups in onViewChanged find the new layout, whichever overload a caller uses.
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

	private void initialization(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		loadExtras();
	}

	/**
	 * With no extras, or no "caseItem" key, caseInfo keeps its previous value. On first creation
	 * that value is null, which initViews treats as a missing case. The stored value must be a
	 * Case, or the cast throws ClassCastException.
	 */
	private void loadExtras() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ == null) {
			return;
		}
		if (extras_.containsKey("caseItem")) {
			caseInfo = (Case) extras_.getSerializable("caseItem");
		}
	}

	/**
	 * Re-reads the extras when the intent is replaced, so caseInfo follows the newest intent. The
	 * views and the detail request are not refreshed here.
	 */
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		loadExtras();
	}

	/**
	 * Entry point for callers: builder(context).setCaseItem(c) followed by a start call puts c
	 * under the same "caseItem" key that loadExtras reads.
	 */
	public static IntentBuilder builder(Context context) {
		return new IntentBuilder(context);
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId) {
		// The type the caller expects must match the view with that id, or a
		// ClassCastException is thrown at the call site.
		return findViewById(viewId);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// A lookup returns null when the layout lacks that id. The click hookups below check for
		// null, but initViews and showCase use the back button, title and five text fields
		// directly, so the layout must contain them.
		backButton = finder.internalFindViewById(R.id.base_id_back);
		titleText = finder.internalFindViewById(R.id.base_id_title);
		typeText = finder.internalFindViewById(R.id.title1);
		caseNumberText = finder.internalFindViewById(R.id.text1);
		beginTimeText = finder.internalFindViewById(R.id.text2);
		payTypeText = finder.internalFindViewById(R.id.text3);
		feeText = finder.internalFindViewById(R.id.text4);
		View view_button2 = finder.internalFindViewById(R.id.button2);
		View view_button3 = finder.internalFindViewById(R.id.button3);
		View view_button4 = finder.internalFindViewById(R.id.button4);
		View view_button7 = finder.internalFindViewById(R.id.button7);
		View view_button10 = finder.internalFindViewById(R.id.button10);
		View view_button11 = finder.internalFindViewById(R.id.button11);
		View view_button12 = finder.internalFindViewById(R.id.button12);
		View view_button13 = finder.internalFindViewById(R.id.button13);
		// All five detail text views open the case info screen, so tapping any detail line behaves
		// the same way.
		if (typeText != null) {
			typeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openCaseInfo(view);
				}
			});
		}
		if (caseNumberText != null) {
			caseNumberText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openCaseInfo(view);
				}
			});
		}
		if (beginTimeText != null) {
			beginTimeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openCaseInfo(view);
				}
			});
		}
		if (payTypeText != null) {
			payTypeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openCaseInfo(view);
				}
			});
		}
		if (feeText != null) {
			feeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openCaseInfo(view);
				}
			});
		}
		// Button ids map to screens as follows: button2 to openTuiFeiList, button3 to finance,
		// button4 to bill, button7 to job log, button10 to openZhenChaList, button11 to
		// openJianChaList, button12 to court notice, and button13 to schedule.
		if (view_button2 != null) {
			view_button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openTuiFeiList(view);
				}
			});
		}
		if (view_button3 != null) {
			view_button3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openFinanceList(view);
				}
			});
		}
		if (view_button4 != null) {
			view_button4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openBillList(view);
				}
			});
		}
		if (view_button7 != null) {
			view_button7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openJobLogList(view);
				}
			});
		}
		if (view_button10 != null) {
			view_button10.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openZhenChaList(view);
				}
			});
		}
		if (view_button11 != null) {
			view_button11.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openJianChaList(view);
				}
			});
		}
		if (view_button12 != null) {
			view_button12.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openCourtNoticeList(view);
				}
			});
		}
		if (view_button13 != null) {
			view_button13.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CaseDetailActivity_.this.openScheduleList(view);
				}
			});
		}

		// Called last, so every listener is attached before initViews can start the detail request
		// or finish the activity.
		initViews();
	}

	/**
	 * Builds an intent aimed at CaseDetailActivity_. startForResult uses the first available
	 * starter in this order: support fragment, then platform fragment, then the context if it is
	 * an Activity, and otherwise a plain start.
	 */
	public static class IntentBuilder extends
			ActivityIntentBuilder<IntentBuilder> {
		private Fragment fragment;
		private androidx.fragment.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, CaseDetailActivity_.class);
		}

		public IntentBuilder setCaseItem(Case case_) {
			// Uses the same "caseItem" key that loadExtras reads, so the started screen receives
			// this case as caseInfo.
			return super.extra("caseItem", case_);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			} else {
				// A context that is not an Activity cannot receive results, so the request code is
				// dropped and the screen is simply started.
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult((Activity) context,
							intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent, lastOptions);
				}
			}
			return new PostActivityStarter(context);
		}

	}
}
