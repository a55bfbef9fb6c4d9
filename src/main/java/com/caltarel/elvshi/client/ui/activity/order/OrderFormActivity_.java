package com.caltarel.elvshi.client.ui.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import u7.e_2;

import v7.a_2;

/**
 * Reads the launch extras, binds the views and wires the clicks for the order form. Launch this
 * class through builder() so the fields get filled.
 */
public final class OrderFormActivity_ extends OrderFormActivity implements a_2, v7.b_2 {
   private final v7.c_2 stateHelper = new v7.c_2();
   private final Map<Class<?>, Object> componentCache = new HashMap<>();

   private void injectOnCreate(Bundle savedInstanceState) {
      v7.c_2.b(this);
      this.readIntentExtras();
   }

   /**
    * The keys "ID", "Title" and "unit" must match the builder's with methods. A missing key leaves
    * the field as it was. setIntent calls this too, so a new intent overwrites the fields.
    */
   private void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         if(extras.containsKey("ID")) {
            this.orderId = extras.getInt("ID");
         }

         if(extras.containsKey("Title")) {
            this.title = extras.getString("Title");
         }

         if(extras.containsKey("unit")) {
            this.unit = extras.getString("unit");
         }

      }
   }

   public static OrderFormActivity_.OrderFormActivityBuilder builder(Context mContext) {
      return new OrderFormActivity_.OrderFormActivityBuilder(mContext);
   }

   public <T extends View> T j(int resId) {
      return this.findViewById(resId);
   }

   /**
    * All view fields are assigned before initViews runs, because initViews uses them at once. The
    * submit and upload listeners are attached only when those buttons exist in the layout.
    */
   public void k(a_2 finder) {
      this.backButton = finder.j(R.id.base_id_back);
      this.titleView = (TextView)finder.j(R.id.base_id_title);
      this.rightButton = (ImageView)finder.j(R.id.base_right_btn);
      this.rightTextView = (TextView)finder.j(R.id.base_right_txt);
      this.statusImage = (ImageView)finder.j(R.id.statImage);
      this.priceLabel = (TextView)finder.j(R.id.price_label);
      this.descriptionInput = (EditText)finder.j(R.id.make);
      this.uploadLayout = (LinearLayout)finder.j(R.id.uploadLayout);
      View submitButton = finder.j(R.id.submitBtn);
      View uploadButton = finder.j(R.id.uploadBtn);
      if(submitButton != null) {
         submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               OrderFormActivity_.this.onSubmitClick(view);
            }
         });
      }

      if(uploadButton != null) {
         uploadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               OrderFormActivity_.this.onUploadClick(view);
            }
         });
      }

      this.initViews();
   }

   /**
    * Only request code 101, from openFileChooser, reaches the file handling.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(requestCode == 101) {
         this.handleFileResult(resultCode, data);
      }

   }

   /**
    * Extras are read before super.onCreate. The layout is set only after the previous notifier is
    * restored.
    */
   public void onCreate(Bundle savedInstanceState) {
      v7.c_2 previousNotifier = v7.c_2.c(this.stateHelper);
      this.injectOnCreate(savedInstanceState);
      super.onCreate(savedInstanceState);
      v7.c_2.c(previousNotifier);
      this.setContentView(R.layout.activity_order_form);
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

   public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      this.readIntentExtras();
   }

   public static class OrderFormActivityBuilder extends u7.a_2<OrderFormActivity_.OrderFormActivityBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public OrderFormActivityBuilder(Context context) {
         super(context, OrderFormActivity_.class);
      }

      /**
       * A non-activity context falls through to plain startActivity, where requestCode is dropped
       * and no result comes back.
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
       * Writes the "ID" key that readIntentExtras looks for.
       */
      public OrderFormActivity_.OrderFormActivityBuilder withOrderId(int orderId) {
         return super.b("ID", orderId);
      }

      public OrderFormActivity_.OrderFormActivityBuilder withTitle(String title) {
         return super.e("Title", title);
      }

      public OrderFormActivity_.OrderFormActivityBuilder withUnit(String unit) {
         return super.e("unit", unit);
      }
   }
}
