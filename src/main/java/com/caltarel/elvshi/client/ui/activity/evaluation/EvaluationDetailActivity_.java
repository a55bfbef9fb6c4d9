/*
 * Binds EvaluationDetailActivity to its layout and intent. Before the parent onCreate runs,
 * onCreate routes listener registration to its own notifier and copies the "item" extra into
 * evaluation. It then restores the previous notifier and sets the layout. Every setContentView
 * call notifies onViewChanged, which looks up the views, hooks the case-number click and calls
 * initView, so evaluation is already in place when initView draws it. The nested builder creates
 * intents for this class, carries the evaluation as a serializable extra and starts them from a
 * support fragment, a fragment, an activity or a plain context.
 */
package com.caltarel.elvshi.client.ui.activity.evaluation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Evaluation;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.app.ActivityCompat;

@SuppressWarnings("UnusedDeclaration")
public final class EvaluationDetailActivity_ extends EvaluationDetailActivity implements HasViews, OnViewChangedListener {

  /**
   * Holds the listeners registered during onCreate and is told to notify them after each
   * content-view change.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentMap = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While this notifier is installed, registerOnViewChangedListener calls go to injectionHelper.
    // The previous notifier is put back after super.onCreate, so later registrations elsewhere are
    // unaffected.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // The layout is set last because it triggers onViewChanged, which needs evaluation to be
    // injected already.
    setContentView(R.layout.activity_evaluation_detail);
  }

  private void initInjection(Bundle savedInstanceState_) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectIntentExtras();
  }

  private void injectIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras, or without the key, evaluation keeps its current value.
    if (extras_ != null) {
      if (extras_.containsKey("item")) {
        evaluation = ((Evaluation) extras_.getSerializable("item"));
      }
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies, so replacing the content view runs view lookup and initView again.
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

  public static EvaluationDetailActivityBuilder intentBuilder(Context context) {
    return new EvaluationDetailActivityBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    // Serves HasViews, so onViewChanged can fetch views from this activity.
    return findViewById(viewId);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent re-reads the extra but does not redraw the screen by itself.
    injectIntentExtras();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // A lookup returns null if the layout lacks that id; only the case-number click is guarded
    // against null.
    backButton = finder.internalFindViewById(R.id.base_id_back);
    titleView = finder.internalFindViewById(R.id.base_id_title);
    rightButton = finder.internalFindViewById(R.id.base_right_btn);
    rightTextView = finder.internalFindViewById(R.id.base_right_txt);
    lawyerNameView = finder.internalFindViewById(R.id.pjr);
    timeView = finder.internalFindViewById(R.id.time);
    caseIdView = finder.internalFindViewById(R.id.anh);
    itemContainer = finder.internalFindViewById(R.id.container);
    if (caseIdView != null) {
      caseIdView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onCaseClick(view);
        }
      });
    }
    // Runs after every field is assigned, because initView uses them immediately.
    initView();
  }

  public static class EvaluationDetailActivityBuilder extends ActivityIntentBuilder<EvaluationDetailActivityBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public EvaluationDetailActivityBuilder(Context context) {
      super(context, EvaluationDetailActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Order of preference: support fragment, then fragment, then an Activity context. Otherwise
      // it falls back to a plain startActivity, which ignores requestCode.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            (context).startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public EvaluationDetailActivityBuilder setItem(Evaluation evaluation) {
      // Stored under "item", the key that injectIntentExtras reads, so Evaluation must be
      // serializable.
      return super.extra("item", evaluation);
    }
  }
}
