/*
 * Subclass that wires up OrderSuccessActivity. In onCreate it reads the "Title" and "IsPay" extras
 * before the parent's onCreate runs, then sets the success layout. Setting the layout notifies
 * onViewChanged, which binds the views, attaches the submit handler, and calls initViews. So the
 * title and image choice already reflect the extras when they are shown. The nested builder writes
 * both extras under the keys read here.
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

public final class OrderSuccessActivity_ extends OrderSuccessActivity implements HasViews, OnViewChangedListener {
   /**
    * Collects the listeners registered in onCreate and notifies them each time the content view is
    * set.
    */
   private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
   private final Map<Class<?>, Object> componentCache = new HashMap<>();

   /**
    * Registers with the notifier that onCreate has made current, then reads the extras.
    */
   private void injectOnCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.readIntentExtras();
   }

   /**
    * Each key is read only if present, so a missing "IsPay" keeps the default of 0 and a missing
    * "Title" leaves the title null.
    */
   private void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         if(extras.containsKey("Title")) {
            this.title = extras.getString("Title");
         }

         if(extras.containsKey("IsPay")) {
            this.isPay = extras.getInt("IsPay");
         }

      }
   }

   public static OrderSuccessActivity_.OrderSuccessActivityBuilder builder(Context context) {
      return new OrderSuccessActivity_.OrderSuccessActivityBuilder(context);
   }

   public <T extends View> T internalFindViewById(int resId) {
      return this.findViewById(resId);
   }

   /**
    * Binds the title bar and the status image. The submit button's handler is attached only if the
    * layout contains one.
    */
   public void onViewChanged(HasViews finder) {
      this.backButton = finder.internalFindViewById(R.id.base_id_back);
      this.titleView = finder.internalFindViewById(R.id.base_id_title);
      this.rightButton = finder.internalFindViewById(R.id.base_right_btn);
      this.rightTextView = finder.internalFindViewById(R.id.base_right_txt);
      this.statusImage = finder.internalFindViewById(R.id.statImage);
      View submitButton = finder.internalFindViewById(R.id.submitBtn);
      if(submitButton != null) {
         submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               OrderSuccessActivity_.this.finishOnClick(view);
            }
         });
      }

      // Runs last because it uses the views bound above.
      this.initViews();
   }

   /**
    * The notifier swap around injectOnCreate keeps this activity's registration separate, and the
    * previous notifier is restored before the layout is set.
    */
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
      this.injectOnCreate(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      this.setContentView(R.layout.activity_order_success);
   }

   /**
    * Each overload notifies after the view is set, so replacing the content binds the views again
    * and reruns initViews.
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
    * Re-reads both extras without calling initViews, so the title and image already on screen stay
    * as they were.
    */
   public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      this.readIntentExtras();
   }

   public static class OrderSuccessActivityBuilder extends ActivityIntentBuilder<OrderSuccessActivity_.OrderSuccessActivityBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public OrderSuccessActivityBuilder(Context context) {
         super(context, OrderSuccessActivity_.class);
      }

      /**
       * Launcher order: support fragment, platform fragment, Activity context, and otherwise a
       * plain start whose request code is dropped.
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
       * Stored under "IsPay"; the order form passes 0 here.
       */
      public OrderSuccessActivity_.OrderSuccessActivityBuilder withIsPay(int isPay) {
         return super.extra("IsPay", isPay);
      }

      public OrderSuccessActivity_.OrderSuccessActivityBuilder withTitle(String title) {
         return super.extra("Title", title);
      }
   }
}
