/*
 * Wires AppraisalDetailActivity to its layout and launch intent. onCreate registers this class
 * with viewHelper and reads the OrderInfo extra into orderInfo. It then runs the parent onCreate
 * and sets activity_appraisal_detail, whose notification binds the header, rating bar and text
 * views and calls initViews. Because the extra is read before the layout is set, orderInfo is in
 * place when bindRating runs. Callers build the launching Intent with intentBuilder and
 * withOrderInfo, which store the order under the same "orderInfo" key that loadOrderFromIntent
 * reads.
 */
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import androidx.core.app.ActivityCompat;

public final class AppraisalDetailActivity_ extends AppraisalDetailActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  private void initHelper(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadOrderFromIntent();
  }

  /**
   * The extra is read only when the key is present; with no extras or no key, orderInfo keeps its
   * current value, which on first creation is null.
   */
  private void loadOrderFromIntent() {
    Bundle extras_ = getIntent().getExtras();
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
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    backButton = finder.internalFindViewById(R.id.base_id_back);
    titleView = finder.<TextView>internalFindViewById(R.id.base_id_title);
    rightButton = finder.<ImageView>internalFindViewById(R.id.base_right_btn);
    rightText = finder.<TextView>internalFindViewById(R.id.base_right_txt);
    ratingBar = finder.<RatingBar>internalFindViewById(R.id.dafen);
    levelText = finder.<TextView>internalFindViewById(R.id.fenzhi);
    markText = finder.<TextView>internalFindViewById(R.id.pingjia);
    initViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
    initHelper(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewHelper);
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
    loadOrderFromIntent();
  }

  public static class AppraisalDetailIntentBuilder extends ActivityIntentBuilder<AppraisalDetailIntentBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public AppraisalDetailIntentBuilder(Context context) {
      super(context, AppraisalDetailActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) this.context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(this.context);
    }

    /**
     * Stored under the key loadOrderFromIntent reads back with getSerializable.
     */
    public AppraisalDetailIntentBuilder withOrderInfo(OrderInfo orderInfo) {
      return super.extra("orderInfo", orderInfo);
    }
  }
}
