package com.caltarel.elvshi.client.ui.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import u7.AbstractIntentBuilder;
import u7.ActivityStarter;
import v7.ViewFinder;
import v7.ViewInjectable;
import v7.ViewInjector;

public final class AppraisalDetailActivity_ extends AppraisalDetailActivity implements ViewFinder, ViewInjectable {
  private final ViewInjector viewHelper = new ViewInjector();
  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  private void initHelper(Bundle bundle) {
    ViewInjector.registerListener(this);
    // Extras are read before super.onCreate and setContentView, so orderInfo is already set when
    // onViewChanged calls initViews.
    loadOrderFromIntent();
  }

  private void loadOrderFromIntent() {
    Bundle extras_ = getIntent().getExtras();
    // If there are no extras or no "orderInfo" key, orderInfo keeps its old value, which is null
    // on first creation.
    if (extras_ != null) {
      if (extras_.containsKey("orderInfo")) {
        orderInfo = ((OrderInfo) extras_.getSerializable("orderInfo"));
      }
    }
  }

  public static AppraisalDetailIntentBuilder intentBuilder(Context context) {
    return new AppraisalDetailIntentBuilder(context);
  }

  @Override
  public <T extends View> T findView(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(ViewFinder finder) {
    backButton = finder.findView(R.id.base_id_back);
    titleView = finder.<TextView>findView(R.id.base_id_title);
    rightButton = finder.<ImageView>findView(R.id.base_right_btn);
    rightText = finder.<TextView>findView(R.id.base_right_txt);
    ratingBar = finder.<RatingBar>findView(R.id.dafen);
    levelText = finder.<TextView>findView(R.id.fenzhi);
    markText = finder.<TextView>findView(R.id.pingjia);
    initViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ViewInjector previousViewHelper = ViewInjector.replace(viewHelper);
    initHelper(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.replace(previousViewHelper);
    setContentView(R.layout.activity_appraisal_detail);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so that orderInfo follows the new intent. The views already bound are
    // not rebound here.
    loadOrderFromIntent();
  }

  public static class AppraisalDetailIntentBuilder extends AbstractIntentBuilder<AppraisalDetailIntentBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public AppraisalDetailIntentBuilder(Context context) {
      super(context, AppraisalDetailActivity_.class);
    }

    /**
     * The launcher is chosen in this order: support fragment, framework fragment, Activity
     * context. Any other context falls back to a plain start, where requestCode is not used and no
     * result comes back.
     */
    @Override
    public ActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, options);
        } else {
          if (this.context instanceof Activity) {
            t.ActivityLauncher.startActivityForResult(((Activity) this.context), intent, requestCode, options);
          } else {
            context.startActivity(intent, options);
          }
        }
      }
      return new ActivityStarter(this.context);
    }

    public AppraisalDetailIntentBuilder withOrderInfo(OrderInfo orderInfo) {
      // This key must match the one that loadOrderFromIntent reads.
      return super.putSerializableExtra("orderInfo", orderInfo);
    }
  }
}
