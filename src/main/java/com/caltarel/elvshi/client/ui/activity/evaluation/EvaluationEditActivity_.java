package com.caltarel.elvshi.client.ui.activity.evaluation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import builder.AbstractIntentBuilder;
import builder.ActivityStarter;

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;

import launcher.ActivityLauncher;

/**
 * Wires views, intent extras and the launch builder onto EvaluationEditActivity.
 */
@SuppressWarnings("UnusedDeclaration")
public final class EvaluationEditActivity_ extends EvaluationEditActivity implements ViewFinder, ViewInjectable {

  private final ViewInjector injectionHelper = new ViewInjector();

  private final Map<Class<?>, Object> componentMap = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This injector is current only during super.onCreate, then the previous one is put back.
    ViewInjector previousInjector = ViewInjector.replaceCurrent(injectionHelper);
    // caseItem is read before the layout is set, so initView can show it.
    restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.replaceCurrent(previousInjector);
    // Views exist only after this, and the overrides below notify the injector.
    setContentView(R.layout.activity_evaluation_edit);
  }

  private void restoreState(Bundle savedInstanceState_) {
    ViewInjector.register(this);
    injectIntentExtras();
  }

  private void injectIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      // The caller must put the Case under the "caseItem" key. Otherwise caseItem keeps its
      // earlier value, which may be null.
      if (extras_.containsKey("caseItem")) {
        caseItem = ((Case) extras_.getSerializable("caseItem"));
      }
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injectionHelper.notifyViewsChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewsChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewsChanged(this);
  }

  public static EvaluationEditActivityBuilder intentBuilder(Context context) {
    return new EvaluationEditActivityBuilder(context);
  }

  @Override
  public <T extends View> T findViewById3(int viewId) {
    return (T) findViewById(viewId);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Only caseItem is replaced. The header and rows are not redrawn.
    injectIntentExtras();
  }

  @Override
  public void injectViews(ViewFinder finder) {
    backButton = finder.findViewById3(R.id.base_id_back);
    titleView = ((TextView) finder.findViewById3(R.id.base_id_title));
    rightButton = ((ImageView) finder.findViewById3(R.id.base_right_btn));
    rightTextView = ((TextView) finder.findViewById3(R.id.base_right_txt));
    caseCodeView = ((TextView) finder.findViewById3(R.id.anh));
    lawyerView = ((TextView) finder.findViewById3(R.id.lawyer));
    itemContainer = ((LinearLayout) finder.findViewById3(R.id.container));
    // The layout's submit button uses android.R.id.button1. If that view is absent, nothing
    // submits.
    View view_submit = finder.findViewById3(android.R.id.button1);
    if (view_submit != null) {
      view_submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          submitEvaluation(view);
        }
      });
    }
    // Runs last, after every field it reads is assigned.
    initView();
  }

  public static class EvaluationEditActivityBuilder extends AbstractIntentBuilder<EvaluationEditActivityBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public EvaluationEditActivityBuilder(Context context) {
      super(context, EvaluationEditActivity_.class);
    }

    @Override
    public ActivityStarter startForResult(int requestCode) {
      // Launch order: support fragment, then platform fragment, then activity. Any other context
      // uses startActivity, so no result comes back.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, options);
        } else {
          if (context instanceof Activity) {
            ActivityLauncher.launchForResult(((Activity) context), intent, requestCode, options);
          } else {
            (context).startActivity(intent, options);
          }
        }
      }
      return new ActivityStarter(context);
    }

  }
}
