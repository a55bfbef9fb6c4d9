/*
 * Extends OrderAppraisalActivity with AndroidAnnotations wiring for view binding and intent
 * extras. onCreate points the global OnViewChangedNotifier at this instance's injector, registers
 * itself and reads extras, then restores the previous notifier and sets the layout. Setting any
 * layout makes the injector call onViewChanged. That method binds the parent's view fields, hooks
 * the submit button to onSubmitClick and calls initViews last. AppraisalIntentBuilder is the
 * launch side: it builds the intent with the orderId extra that loadExtras reads back.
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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderAppraisalActivity_ extends OrderAppraisalActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Per-instance notifier; notifyViewChanged on it calls onViewChanged once a layout is in place.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> componentMap = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // listeners registered during creation go to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    // This runs before super.onCreate, so orderId is read and the view listener is registered
    // before the base class's onCreate runs.
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the previous notifier stops registrations made after creation from landing on this
    // activity.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, which triggers view binding and initViews.
    setContentView(R.layout.activity_order_appraisal);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload re-runs binding, so swapping the layout rebinds every view
    // field and calls initViews again.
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
    // Re-reading extras lets a new intent update orderId; if the new intent has no orderId key,
    // the old value is kept.
    loadExtras();
  }

  private void loadExtras() {
    final android.content.Intent intent_ = getIntent();
    Bundle _extras_ = intent_.getExtras();
    // With no extras bundle at all, orderId keeps its current value.
    if(_extras_ == null) return;
    if (_extras_.containsKey("orderId")) {
      orderId = _extras_.getInt("orderId");
    }

  }

  public static AppraisalIntentBuilder builder(Context context) {
    return new AppraisalIntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
  * The Intent Builder.
  */
  public static class AppraisalIntentBuilder extends ActivityIntentBuilder<AppraisalIntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public AppraisalIntentBuilder(Context context) {
      super(context, OrderAppraisalActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The caller is chosen in this order: support fragment, framework fragment, then an Activity
      // context. A non-Activity context can only start the screen plainly, so requestCode is
      // dropped on that path.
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
    public  AppraisalIntentBuilder setOrderId(int orderId) {
      // Uses the same "orderId" key that loadExtras reads, so the two must stay in sync.
      return super.extra("orderId", orderId);
    }

  }

  @Override
  public void onViewChanged(HasViews finder) {
    // A field is left null when its id is missing from the layout; only the submit button is
    // null-checked before use.
    this.backView = finder.internalFindViewById(R.id.base_id_back);
    this.titleView = finder.internalFindViewById(R.id.base_id_title);
    this.rightButton = finder.internalFindViewById(R.id.base_right_btn);
    this.rightText = finder.internalFindViewById(R.id.base_right_txt);
    this.dafen = finder.internalFindViewById(R.id.dafen);
    this.fenzhi = finder.internalFindViewById(R.id.fenzhi);
    this.pingjia = finder.internalFindViewById(R.id.pingjia);
    View view_submitBtn = finder.internalFindViewById(R.id.submitBtn);
    if (view_submitBtn != null) {
      view_submitBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onSubmitClick(view);
        }

      });
    }
    // Called last because initViews dereferences the views bound above.
    initViews();
  }

}
