/*
 * Extends OrderConfirmActivity with AndroidAnnotations wiring. onCreate registers this instance
 * with its own notifier and reads the orderInfo and unit extras before super.onCreate, then sets
 * the layout. That triggers onViewChanged, which binds the header and order fields, hooks the
 * submit button and calls initViews. onActivityResult forwards only request code 1 to onPayResult.
 * ConfirmIntentBuilder writes the two extras that loadExtras reads back. Because initViews uses
 * orderInfo directly, the builder's setOrderInfo must be called before the screen starts.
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

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderConfirmActivity_ extends OrderConfirmActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Per-instance notifier; notifyViewChanged on it calls onViewChanged once a layout is set.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentMap = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // listeners registered during creation go to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    // This runs before super.onCreate, so orderInfo and unit are filled before the base class sees
    // them.
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the previous notifier limits this activity's registration to the creation window.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, which binds views and runs initViews.
    setContentView(R.layout.activity_order_confirm);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload re-runs binding, so a second layout rebinds all fields and calls initViews
    // again.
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

  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading extras lets a new intent replace orderInfo or unit; keys absent from the new
    // intent keep their old values.
    loadExtras();
  }

  private void loadExtras() {
    final android.content.Intent intent_ = getIntent();
    Bundle _extras_ = intent_.getExtras();
    // With no extras bundle both fields keep their current values, which leaves orderInfo null on
    // a first launch.
    if(_extras_ == null) return;
    if (_extras_.containsKey("orderInfo")) {
      // The value is read with getSerializable and cast, so it must be stored with the
      // Serializable extra that setOrderInfo uses.
      orderInfo = (OrderInfo) _extras_.getSerializable("orderInfo");
    }
    if (_extras_.containsKey("unit")) {
      unit = _extras_.getString("unit");
    }

  }

  public static ConfirmIntentBuilder builder(Context context) {
    return new ConfirmIntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only 1, the pay screen's code, is handled; any other request code reaches just the super
    // call.
    if (requestCode == 1) {
      OrderConfirmActivity_.this.onPayResult(resultCode);
    }
  }

  /**
  * The Intent Builder.
  */
  public static class ConfirmIntentBuilder extends ActivityIntentBuilder<ConfirmIntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public ConfirmIntentBuilder(Context context) {
      super(context, OrderConfirmActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The caller is chosen in this order: support fragment, framework fragment, then an Activity
      // context. A plain Context cannot receive a result, so it starts the screen without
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
    * Set order info
    */
    public  ConfirmIntentBuilder setOrderInfo(OrderInfo orderInfo) {
      // Uses the "orderInfo" key that loadExtras checks; renaming one side breaks the other.
      return super.extra("orderInfo", orderInfo);
    }

    /**
    * Set product unit
    */
    public  ConfirmIntentBuilder setUnit(String unit) {
      // Read back under "unit" and appended after the price text in initViews.
      return super.extra("unit", unit);
    }

  }

  @Override
  public void onViewChanged(HasViews finder) {
    // A field stays null when its id is absent from the layout; only the submit button is
    // null-checked here.
    this.backView = finder.internalFindViewById(R.id.base_id_back);
    this.titleView = finder.internalFindViewById(R.id.base_id_title);
    this.rightButton = finder.internalFindViewById(R.id.base_right_btn);
    this.rightText = finder.internalFindViewById(R.id.base_right_txt);
    this.orderNo = finder.internalFindViewById(R.id.orderNo);
    this.orderTime = finder.internalFindViewById(R.id.orderTime);
    this.productName = finder.internalFindViewById(R.id.productName);
    this.mark = finder.internalFindViewById(R.id.mark);
    this.orderAmount = finder.internalFindViewById(R.id.orderAmount);
    View view_submitBtn = finder.internalFindViewById(R.id.submitBtn);
    if (view_submitBtn != null) {
      view_submitBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          submitBtn(view);
        }

      });
    }
    // Called last because initViews dereferences orderInfo and the views bound above.
    initViews();
  }

}
