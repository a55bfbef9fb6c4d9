/*
 * Subclass that wires up OrderPayActivity. In onCreate it registers with its own notifier and
 * copies the "orderId" extra into orderId before the parent's onCreate runs. It then restores the
 * previous notifier and sets the pay layout. Setting the layout notifies onViewChanged, which
 * binds the title-bar views and calls initViews, so the payment request always sees the orderId
 * that was passed in. The nested builder writes that extra under the same key.
 */
package com.caltarel.elvshi.client.ui.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import androidx.core.app.ActivityCompat;

public final class OrderPayActivity_ extends OrderPayActivity implements HasViews, OnViewChangedListener {
   /**
    * Collects the listeners registered during onCreate and calls them whenever the content view
    * changes.
    */
   private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
   private final Map<Class<?>, Object> componentCache = new HashMap<>();

   /**
    * Registers with the notifier that onCreate has just made current.
    */
   private void injectOnCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.readIntentExtras();
   }

   /**
    * Only the "orderId" key is read; without it orderId keeps its default of 0.
    */
   private void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      if(extras != null && extras.containsKey("orderId")) {
         this.orderId = extras.getInt("orderId");
      }

   }

   public static OrderPayActivity_.OrderPayActivityBuilder builder(Context context) {
      return new OrderPayActivity_.OrderPayActivityBuilder(context);
   }

   public <T extends View> T internalFindViewById(int resId) {
      return this.findViewById(resId);
   }

   /**
    * Binds only the title-bar views and then calls initViews, which uses them right away and
    * starts the payment request.
    */
   public void onViewChanged(HasViews finder) {
      this.backButton = finder.internalFindViewById(R.id.base_id_back);
      this.titleView = finder.internalFindViewById(R.id.base_id_title);
      this.rightButton = finder.internalFindViewById(R.id.base_right_btn);
      this.rightTextView = finder.internalFindViewById(R.id.base_right_txt);
      this.initViews();
   }

   /**
    * Extras are read before super.onCreate and before the layout is set, so orderId is ready
    * before initViews runs.
    */
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
      this.injectOnCreate(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // Setting the layout triggers view binding and initViews.
      this.setContentView(R.layout.activity_order_pay);
   }

   /**
    * Every overload notifies after the view is set, so replacing the content binds the views again
    * and runs initViews again.
    */
   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      this.onViewChangedNotifier.notifyViewChanged(this);
   }

   public void setContentView(View view) {
      super.setContentView(view);
      this.onViewChangedNotifier.notifyViewChanged(this);
   }

   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.onViewChangedNotifier.notifyViewChanged(this);
   }

   /**
    * Re-reads orderId from the new intent without starting a new payment request.
    */
   public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      this.readIntentExtras();
   }

   public static class OrderPayActivityBuilder extends ActivityIntentBuilder<OrderPayActivity_.OrderPayActivityBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public OrderPayActivityBuilder(Context context) {
         super(context, OrderPayActivity_.class);
      }

      /**
       * Chooses the launcher in order: support fragment, platform fragment, Activity context. A
       * context that is not an Activity starts the screen with no result, so the caller never
       * learns whether payment succeeded.
       */
      public PostActivityStarter startForResult(int requestCode) {
         if(this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, requestCode);
         } else if(this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
         } else if(this.context instanceof Activity) {
            Activity activity = (Activity)this.context;
            ActivityCompat.startActivityForResult(activity, this.intent, requestCode, this.lastOptions);
         } else {
            this.context.startActivity(this.intent, this.lastOptions);
         }

         return new PostActivityStarter(this.context);
      }

      /**
       * Stored under "orderId", the key readIntentExtras reads.
       */
      public OrderPayActivity_.OrderPayActivityBuilder withOrderId(int orderId) {
         return super.extra("orderId", orderId);
      }
   }
}
