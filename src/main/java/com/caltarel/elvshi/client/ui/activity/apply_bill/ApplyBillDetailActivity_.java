package com.caltarel.elvshi.client.ui.activity.apply_bill;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the views and intent extras for ApplyBillDetailActivity. Start it through
 * createIntentBuilder.
 */
public final class ApplyBillDetailActivity_ extends ApplyBillDetailActivity
    implements v7.a_2, v7.b_2 {

  public static class IntentBuilder extends u7.a_2<IntentBuilder> {

    private androidx.fragment.app.Fragment supportFragment;

    private Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, ApplyBillDetailActivity_.class);
    }

    @Override
    public u7.e_2 j(int requestCode) {
      // The request code is used only in the fragment and Activity branches. The last branch
      // starts without it, so no result comes back.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(b, requestCode);
      }  else if (fragment!= null) {
        fragment.startActivityForResult(b, requestCode, c);
      }  else {
        if (a instanceof Activity) {
          t.a_2.m(((Activity) a), b, requestCode, c);
        } else {
          a.startActivity(b, c);
        }
      }
      return new u7.e_2(a);
    }

    public IntentBuilder setId(String id) {
      // The key must match the "ID" that loadExtras reads.
      return ((IntentBuilder) super.e("ID", id));
    }

  }

  private final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

  private final v7.c_2 contentBinder = new v7.c_2();

  private void injectDependencies(Bundle savedInstanceState) {
    v7.c_2.b(this);
    loadExtras();
  }

  @SuppressWarnings("UnusedDeclaration")
  private void loadExtras() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    // With no "ID" extra, billId keeps its previous value, which is null on first launch.
    if (extras_!= null) {
      if (extras_.containsKey("ID")) {
        this.billId = extras_.getString("ID");
      }
    }
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T j(int id) {
    return ((T) findViewById(id));
  }

  public static IntentBuilder createIntentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    contentBinder.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    contentBinder.a(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Extras are read before super.onCreate and before setContentView, so billId is set before any
    // view setup happens.
    v7.c_2 previousAccessor_ = v7.c_2.c(contentBinder);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    v7.c_2.c(previousAccessor_);
    setContentView(R.layout.activity_applybill_detail);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    contentBinder.a(this);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1 is the code used when the edit screen is opened from the menu.
    if (requestCode == 1) {
      handleActivityResult(resultCode);
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so billId follows the new intent. The bill already shown is not
    // reloaded.
    loadExtras();
  }

  @Override
  public void k(v7.a_2 finder) {
    this.backButton = finder.j(R.id.base_id_back);
    this.titleView = ((TextView) finder.j(R.id.base_id_title));
    this.rightButton = ((ImageView) finder.j(R.id.base_right_btn));
    this.rightText = ((TextView) finder.j(R.id.base_right_txt));
    this.formContainer = ((LinearLayout) finder.j(R.id.dynamic_form));
    // This must run last, because initViews uses every field assigned above.
    initViews();
  }

}
