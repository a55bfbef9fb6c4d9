/*
 * Binds EvaluationEditActivity to its layout and intent. Before the parent onCreate runs, it
 * routes listener registration to its own notifier and copies the "caseItem" extra into caseItem;
 * it then restores the previous notifier and sets the layout. Setting the content fires
 * onViewChanged, which binds the views, hooks the button1 view to submitEvaluation and calls
 * initView, so caseItem is ready when the header is filled. The nested builder creates intents for
 * this class and starts them from a support fragment, a fragment, an activity or a plain context.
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
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.app.ActivityCompat;

@SuppressWarnings("UnusedDeclaration")
public final class EvaluationEditActivity_ extends EvaluationEditActivity implements HasViews, OnViewChangedListener {

  /**
   * Receives the listener registered during onCreate and notifies it after each content-view
   * change.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentMap = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // During injection, registrations go to injectionHelper. The previous notifier is restored
    // right after super.onCreate.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // The layout is set last because the onViewChanged it triggers needs caseItem to be injected
    // already.
    setContentView(R.layout.activity_evaluation_edit);
  }

  private void initInjection(Bundle savedInstanceState_) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectIntentExtras();
  }

  private void injectIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras, or without the "caseItem" key, caseItem keeps its current value.
    if (extras_ != null) {
      if (extras_.containsKey("caseItem")) {
        caseItem = ((Case) extras_.getSerializable("caseItem"));
      }
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies, so any content replacement re-binds the views and calls initView
    // again, which reloads the items.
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

  public static EvaluationEditActivityBuilder intentBuilder(Context context) {
    return new EvaluationEditActivityBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    // Serves HasViews so onViewChanged can look up views in this activity.
    return findViewById(viewId);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent re-reads caseItem but does not refresh the header by itself.
    injectIntentExtras();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    backButton = finder.internalFindViewById(R.id.base_id_back);
    titleView = finder.internalFindViewById(R.id.base_id_title);
    rightButton = finder.internalFindViewById(R.id.base_right_btn);
    rightTextView = finder.internalFindViewById(R.id.base_right_txt);
    caseCodeView = finder.internalFindViewById(R.id.anh);
    lawyerView = finder.internalFindViewById(R.id.lawyer);
    itemContainer = finder.internalFindViewById(R.id.container);
    // The submit control is the view with the platform id button1; if the layout lacks it, no
    // submit handler is set.
    View view_submit = finder.internalFindViewById(android.R.id.button1);
    if (view_submit != null) {
      view_submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          submitEvaluation(view);
        }
      });
    }
    // Called last, because initView reads the bound views and caseItem at once.
    initView();
  }

  public static class EvaluationEditActivityBuilder extends ActivityIntentBuilder<EvaluationEditActivityBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public EvaluationEditActivityBuilder(Context context) {
      super(context, EvaluationEditActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Order of preference: support fragment, then fragment, then an Activity context; a plain
      // context ignores requestCode.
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
      // Returned on the launching context so the caller can chain further calls after the start.
      return new PostActivityStarter(context);
    }

  }
}
