package com.caltarel.elvshi.client.ui.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import u7.e_2;

import v7.a_2;

/**
 * Reads the launch extras and binds the views for the success screen. Launch it through builder()
 * so title and isPay are set.
 */
public final class OrderSuccessActivity_ extends OrderSuccessActivity implements a_2, v7.b_2 {
   private final v7.c_2 stateHelper = new v7.c_2();
   private final Map<Class<?>, Object> componentCache = new HashMap<>();

   private void injectOnCreate(Bundle savedInstanceState) {
      v7.c_2.b(this);
      this.readIntentExtras();
   }

   /**
    * "Title" and "IsPay" must match the builder keys. A missing key keeps the field's current
    * value, so isPay stays 0 on a fresh start.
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

   public static OrderSuccessActivity_.OrderSuccessActivityBuilder builder(Context mContext) {
      return new OrderSuccessActivity_.OrderSuccessActivityBuilder(mContext);
   }

   public <T extends View> T j(int resId) {
      return this.findViewById(resId);
   }

   /**
    * statusImage has to be bound before initViews, which sets its image straight away. The close
    * listener is added only when submitBtn is in the layout.
    */
   public void k(a_2 finder) {
      this.backButton = finder.j(R.id.base_id_back);
      this.titleView = (TextView)finder.j(R.id.base_id_title);
      this.rightButton = (ImageView)finder.j(R.id.base_right_btn);
      this.rightTextView = (TextView)finder.j(R.id.base_right_txt);
      this.statusImage = (ImageView)finder.j(R.id.statImage);
      View submitButton = finder.j(R.id.submitBtn);
      if(submitButton != null) {
         submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               OrderSuccessActivity_.this.finishOnClick(view);
            }
         });
      }

      this.initViews();
   }

   /**
    * Extras are read before super.onCreate, and the layout is set after the previous notifier is
    * restored.
    */
   public void onCreate(Bundle savedInstanceState) {
      v7.c_2 previousNotifier = v7.c_2.c(this.stateHelper);
      this.injectOnCreate(savedInstanceState);
      super.onCreate(savedInstanceState);
      v7.c_2.c(previousNotifier);
      this.setContentView(R.layout.activity_order_success);
   }

   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      this.stateHelper.a(this);
   }

   public void setContentView(View view) {
      super.setContentView(view);
      this.stateHelper.a(this);
   }

   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.stateHelper.a(this);
   }

   /**
    * A replacing intent refreshes title and isPay, but the views keep what initViews already
    * showed.
    */
   public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      this.readIntentExtras();
   }

   public static class OrderSuccessActivityBuilder extends u7.a_2<OrderSuccessActivity_.OrderSuccessActivityBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public OrderSuccessActivityBuilder(Context context) {
         super(context, OrderSuccessActivity_.class);
      }

      /**
       * A non-activity context falls through to plain startActivity, where requestCode has no
       * effect.
       */
      public e_2 j(int requestCode) {
         if(this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.b, requestCode);
         } else if(this.fragment != null) {
            this.fragment.startActivityForResult(this.b, requestCode, this.c);
         } else if(this.a instanceof Activity) {
            Activity activity = (Activity)this.a;
            t.a_2.m(activity, this.b, requestCode, this.c);
         } else {
            this.a.startActivity(this.b, this.c);
         }

         return new e_2(this.a);
      }

      /**
       * Writes the "IsPay" key. OrderFormActivity passes 0 when the order needs no payment step.
       */
      public OrderSuccessActivity_.OrderSuccessActivityBuilder withIsPay(int isPay) {
         return super.b("IsPay", isPay);
      }

      public OrderSuccessActivity_.OrderSuccessActivityBuilder withTitle(String title) {
         return super.e("Title", title);
      }
   }
}
