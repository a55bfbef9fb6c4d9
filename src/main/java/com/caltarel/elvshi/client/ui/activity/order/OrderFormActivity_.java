/*
 * Subclass that wires up OrderFormActivity. In onCreate it first fills productId, title and unit
 * from the intent extras, then sets the layout. Setting the layout notifies onViewChanged, which
 * finds the views, attaches the submit and upload click handlers, and finally calls initViews.
 * This order means title and productId are already set when initViews starts the pay-status
 * request. The nested builder writes the extras under the same keys that readIntentExtras reads,
 * and onActivityResult passes file-picker results back to handleFileResult.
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

public final class OrderFormActivity_ extends OrderFormActivity implements HasViews, OnViewChangedListener {
   /**
    * Holds the listeners registered during onCreate and calls them each time the content view is
    * set.
    */
   private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
   private final Map<Class<?>, Object> componentCache = new HashMap<>();

   /**
    * Registers this activity with whichever notifier is current, which onCreate has just swapped
    * to this instance's own notifier.
    */
   private void injectOnCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.readIntentExtras();
   }

   /**
    * Each key is read only if present, so a missing extra keeps the field default: productId 0,
    * title and unit null. A null extras bundle leaves all three untouched.
    */
   private void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         if(extras.containsKey("ID")) {
            this.productId = extras.getInt("ID");
         }

         if(extras.containsKey("Title")) {
            this.title = extras.getString("Title");
         }

         if(extras.containsKey("unit")) {
            this.unit = extras.getString("unit");
         }

      }
   }

   public static OrderFormActivity_.OrderFormActivityBuilder builder(Context context) {
      return new OrderFormActivity_.OrderFormActivityBuilder(context);
   }

   /**
    * Plain findViewById lookup used by onViewChanged; an id that is not in the layout yields null.
    */
   public <T extends View> T internalFindViewById(int resId) {
      return this.findViewById(resId);
   }

   /**
    * Binds every view field and attaches the click handlers. The two buttons are null-checked, so
    * a layout without them simply has no handler.
    */
   public void onViewChanged(HasViews finder) {
      this.backButton = finder.internalFindViewById(R.id.base_id_back);
      this.titleView = finder.internalFindViewById(R.id.base_id_title);
      this.rightButton = finder.internalFindViewById(R.id.base_right_btn);
      this.rightTextView = finder.internalFindViewById(R.id.base_right_txt);
      this.statusImage = finder.internalFindViewById(R.id.statImage);
      this.priceLabel = finder.internalFindViewById(R.id.price_label);
      this.descriptionInput = finder.internalFindViewById(R.id.make);
      this.uploadLayout = finder.internalFindViewById(R.id.uploadLayout);
      View submitButton = finder.internalFindViewById(R.id.submitBtn);
      View uploadButton = finder.internalFindViewById(R.id.uploadBtn);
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

      // Called last because it reads the view fields bound above.
      this.initViews();
   }

   /**
    * Only request code 101, the one openFileChooser uses, is forwarded. The result code and data
    * are passed on unchecked.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(requestCode == 101) {
         this.handleFileResult(resultCode, data);
      }

   }

   /**
    * The notifier swap must surround injectOnCreate so this activity registers with its own
    * notifier. The previous notifier is restored before the layout is set.
    */
   public void onCreate(Bundle savedInstanceState) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
      this.injectOnCreate(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // Setting the layout here triggers the notifier, which binds the views and runs initViews.
      this.setContentView(R.layout.activity_order_form);
   }

   /**
    * Each setContentView overload notifies after the view is set, so the fields are re-bound and
    * initViews runs again whenever the content is replaced.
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
    * Re-reads the extras into the fields but does not call initViews, so what is already on screen
    * is not refreshed.
    */
   public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      this.readIntentExtras();
   }

   public static class OrderFormActivityBuilder extends ActivityIntentBuilder<OrderFormActivity_.OrderFormActivityBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public OrderFormActivityBuilder(Context context) {
         super(context, OrderFormActivity_.class);
      }

      /**
       * Picks the launcher in order: support fragment, platform fragment, then an Activity
       * context. Any other context starts the screen without a result, so the request code is
       * lost.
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
       * Stored under "ID", the key readIntentExtras reads for productId.
       */
      public OrderFormActivity_.OrderFormActivityBuilder withProductId(int productId) {
         return super.extra("ID", productId);
      }

      public OrderFormActivity_.OrderFormActivityBuilder withTitle(String title) {
         return super.extra("Title", title);
      }

      /**
       * Uses lowercase "unit", unlike the capitalised "ID" and "Title" keys; readIntentExtras
       * reads the same lowercase key.
       */
      public OrderFormActivity_.OrderFormActivityBuilder withUnit(String unit) {
         return super.extra("unit", unit);
      }
   }
}
