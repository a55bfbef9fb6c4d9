/*
 * Extends OrderDetailActivity with AndroidAnnotations wiring for an order detail screen keyed by
 * orderId. onCreate registers this instance with its own notifier and reads extras before
 * super.onCreate. It then restores the previous notifier and sets the layout, which makes the
 * injector call onViewChanged. That method binds the header, order, file, appraisal and button
 * views into the parent's fields and attaches six click handlers. It calls initViews last.
 * onActivityResult splits results between payment and appraisal, and DetailIntentBuilder writes
 * the orderId extra that loadExtras reads.
 */
package com.caltarel.elvshi.client.ui.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailActivity_ extends OrderDetailActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Per-instance notifier; notifyViewChanged on it calls onViewChanged after any setContentView.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentMap = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // listeners registered during creation go to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    // This runs before super.onCreate, so orderId is in place and this activity is registered
    // before the parent's onCreate runs.
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the previous notifier keeps registrations made outside this creation window off
    // this activity.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is referenced through its fully qualified R class, and setting it starts view
    // binding through the override below.
    setContentView(com.caltarel.elvshi.client.R.layout.activity_order_detail);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload re-runs binding, so changing the layout rebinds every field, re-attaches the
    // click handlers and calls initViews again.
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.injector.notifyViewChanged(this);
  }

  /**
   * Registration must happen while injector is the current notifier, which onCreate arranges
   * before calling this.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading extras lets a new intent change orderId; if the new intent has no orderId key,
    // the previous value stays.
    loadExtras();
  }

  private void loadExtras() {
    final android.content.Intent intent_ = getIntent();
    Bundle _extras_ = intent_.getExtras();
    // Without an extras bundle orderId keeps its current value, which is the int default 0 on a
    // fresh instance.
    if(_extras_ == null) return;
    if (_extras_.containsKey("orderId")) {
      orderId = _extras_.getInt("orderId");
    }

  }

  public static DetailIntentBuilder builder(Context context) {
    return new DetailIntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lets onViewChanged look up views through this activity's own findViewById.
    return findViewById(id);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 1 goes to onPayResult and code 2 to onAppraisalResult. These must match the codes used
    // when launching from OrderDetailActivity; any other code is ignored.
    if (requestCode != 1) {
      if (requestCode == 2) {
        OrderDetailActivity_.this.onAppraisalResult(resultCode);
      }
    } else {
      OrderDetailActivity_.this.onPayResult(resultCode);
    }
  }

  /**
  * The Intent Builder.
  */
  public static class DetailIntentBuilder extends ActivityIntentBuilder<DetailIntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public DetailIntentBuilder(Context context) {
      // Every intent built here targets OrderDetailActivity_, so this wiring runs on launch.
      super(context, OrderDetailActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The caller is chosen in this order: support fragment, framework fragment, then an Activity
      // context. A plain Context has no way to receive a result, so it starts the screen without
      // requestCode.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
    * Set order ID
    */
    public  DetailIntentBuilder setOrderId(int orderId) {
      // Writes the "orderId" key that loadExtras checks; both sides must use the same key.
      return super.extra("orderId", orderId);
    }

  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Any of these fields is left null when its id is missing from the layout; the views used for
    // clicks are null-checked below.
    this.backLayout = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.base_id_back);
    this.titleText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.base_id_title);
    this.rightImage = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.base_right_btn);
    this.rightText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.base_right_txt);
    this.orderNumberText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.orderNo);
    this.statusText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.orderStat);
    this.addTimeText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.orderTime);
    this.productNameText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.productName);
    this.remarkText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.mark);
    this.priceText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.orderAmount);
    this.payTypeText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.payType);
    this.lawyerNameText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.laywer);
    this.endTimeText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.completeTime);
    this.customerFilesLayout = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.custFileLayout);
    this.customerFileCountText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.custFile);
    this.lawyerFilesLayout = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.laywerFileLayout);
    this.lawyerFileCountText = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.laywerFile);
    this.appraisalDetailLayout = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.pjLayout);
    this.closeButton = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.delBtn);
    this.payButton = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.payBtn);
    this.appraisalButton = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.pjBtn);
    // This view is only looked up to attach the appraisal detail handler and is not kept in a
    // field.
    View view_pjDetail = finder.internalFindViewById(com.caltarel.elvshi.client.R.id.pjDetail);
    if (view_pjDetail != null) {
      view_pjDetail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onAppraisalDetailClick(view);
        }

      });
    }
    // The close, pay and appraisal buttons are stored fields, so the parent can also change them
    // after the listeners are attached.
    if (closeButton != null) {
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onCloseOrderClick(view);
        }

      });
    }
    if (payButton != null) {
      payButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onPayClick(view);
        }

      });
    }
    // The file count texts themselves are clickable, opening the customer's or the lawyer's file
    // list.
    if (customerFileCountText != null) {
      customerFileCountText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onCustomerFilesClick(view);
        }

      });
    }
    if (lawyerFileCountText != null) {
      lawyerFileCountText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onLawyerFilesClick(view);
        }

      });
    }
    // The appraisal button leads to onAppraisalClick; its outcome returns under request code 2 and
    // goes to onAppraisalResult.
    if (appraisalButton != null) {
      appraisalButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onAppraisalClick(view);
        }

      });
    }
    // Called last so initViews sees every field bound and every handler attached.
    initViews();
  }

}
