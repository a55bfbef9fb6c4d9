/*
 * Binds the invoice form to its layout and intent. onCreate first reads the caseItem and billItem
 * extras, and then setContentView triggers onViewChanged. onViewChanged looks up every view,
 * attaches the click handlers and finally calls setupViews, so the fields and extras are set
 * before the form is filled. Results for request code 1 go to handleFileResult. IntentBuilder
 * starts the screen and can attach a bill to edit.
 */
package com.caltarel.elvshi.client.ui.activity.apply_bill;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Bill;
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyBillAddActivity_ extends ApplyBillAddActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Collects the registered listeners, and each setContentView override notifies them so that the
   * views get bound.
   */
  private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

  /**
   * Registers this with the notifier currently installed, so it must run while onCreate has
   * annotationHelper in place.
   */
  private void initInjector(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadIntentExtras();
  }

  /**
   * A missing key leaves the field unchanged, so a later setIntent without billItem keeps the
   * earlier bill.
   */
  private void loadIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("caseItem")) {
        caseInfo = (Case) extras_.getSerializable("caseItem");
      }
      if (extras_.containsKey("billItem")) {
        bill = (Bill) extras_.getSerializable("billItem");
      }
    }
  }

  public static IntentBuilder createIntentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = findViewById(id);
    return (T) view;
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    // Each lookup can return null if the layout lacks the id, and every listener below is attached
    // only after a null check.
    backButton = viewFinder.internalFindViewById(R.id.base_id_back);
    titleView = viewFinder.internalFindViewById(R.id.base_id_title);
    caseNumberView = viewFinder.internalFindViewById(R.id.anh);
    invoiceTitleField = viewFinder.internalFindViewById(R.id.fptt);
    amountField = viewFinder.internalFindViewById(R.id.kpje);
    invoiceItemField = viewFinder.internalFindViewById(R.id.kpxm);
    invoiceTypeField = viewFinder.internalFindViewById(R.id.fplx);
    buyerTypeField = viewFinder.internalFindViewById(R.id.kplx);
    taxNumberField = viewFinder.internalFindViewById(R.id.nsrsbh);
    attachmentField = viewFinder.internalFindViewById(R.id.djzs);
    bankNameField = viewFinder.internalFindViewById(R.id.khyh);
    bankAccountField = viewFinder.internalFindViewById(R.id.khzh);
    regionAddressField = viewFinder.internalFindViewById(R.id.zcdz);
    regionPhoneField = viewFinder.internalFindViewById(R.id.zcdh);
    contactNameField = viewFinder.internalFindViewById(R.id.sjr);
    contactPhoneField = viewFinder.internalFindViewById(R.id.lxdh);
    addressField = viewFinder.internalFindViewById(R.id.sjdz);
    remarkField = viewFinder.internalFindViewById(R.id.bz);
    moreButton = viewFinder.internalFindViewById(R.id.moreBtn);
    moreLayout = viewFinder.internalFindViewById(R.id.moreLayout);
    // The standard button1 id serves as the submit button.
    View view_button1 = viewFinder.internalFindViewById(android.R.id.button1);

    if (moreButton != null) {
      moreButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          ApplyBillAddActivity_.this.toggleMore(((TextView) view));
        }
      });
    }

    if (invoiceItemField != null) {
      invoiceItemField.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          ApplyBillAddActivity_.this.onKpTypeClick(view);
        }
      });
    }

    if (invoiceTypeField != null) {
      invoiceTypeField.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          ApplyBillAddActivity_.this.onInvoiceTypeClick(view);
        }
      });
    }

    if (buyerTypeField != null) {
      buyerTypeField.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          ApplyBillAddActivity_.this.onBuyerTypeClick(view);
        }
      });
    }

    if (attachmentField != null) {
      attachmentField.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          ApplyBillAddActivity_.this.onPickFileClick(view);
        }
      });
    }

    if (view_button1 != null) {
      view_button1.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          ApplyBillAddActivity_.this.onSubmitClick(view);
        }
      });
    }

    // Called last, because fillFields and the validator use the fields assigned above.
    setupViews();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1, the file chooser's code, is handled, and other codes are ignored.
    switch (requestCode) {
      case 1:
      handleFileResult(resultCode, data);
      break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs annotationHelper so that initInjector registers this on it, then restores the
    // previous notifier once super.onCreate has run.
    OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
    initInjector(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
    // Loading the layout notifies annotationHelper, which runs onViewChanged and therefore
    // setupViews.
    setContentView(R.layout.activity_applybill_add);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    annotationHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    annotationHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    annotationHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Rereads the extras, but the views are not filled again from them.
    super.setIntent(newIntent);
    loadIntentExtras();
  }

  public static class IntentBuilder
      extends ActivityIntentBuilder<IntentBuilder> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, ApplyBillAddActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder setBillItem(Bill billItem) {
      // Uses the same "billItem" key that loadIntentExtras reads, so the started screen opens in
      // edit mode.
      return super.extra("billItem", billItem);
    }
  }
}
