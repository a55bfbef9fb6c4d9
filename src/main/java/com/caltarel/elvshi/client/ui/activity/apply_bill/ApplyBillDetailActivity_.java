/*
 * Binds ApplyBillDetailActivity to its layout and launch arguments. onCreate reads the ID extra
 * into billId. Setting the content view then notifies onViewChanged, which binds the header and
 * form views and calls initViews to start loading. Callers start the screen with that extra
 * through IntentBuilder, and onActivityResult forwards request code 1 to handleActivityResult.
 */
package com.caltarel.elvshi.client.ui.activity.apply_bill;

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
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyBillDetailActivity_ extends ApplyBillDetailActivity
    implements HasViews, OnViewChangedListener {

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

    private androidx.fragment.app.Fragment supportFragment;

    private Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, ApplyBillDetailActivity_.class);
    }

    /**
     * Starts through the support fragment if one is set, else the platform fragment, else the
     * activity. With a plain Context there is no activity to return a result to, so it falls back
     * to startActivity and the request code goes unused.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      }  else if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      }  else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stores the value under ID, the same key that loadExtras reads into billId.
     */
    public IntentBuilder setId(String id) {
      return ((IntentBuilder) super.extra("ID", id));
    }

  }

  private final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  @SuppressWarnings("UnusedDeclaration")
  private void loadExtras() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    // With no extras, or no ID key, billId keeps its previous value.
    if (extras_!= null) {
      if (extras_.containsKey("ID")) {
        this.billId = extras_.getString("ID");
      }
    }
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static IntentBuilder createIntentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  /**
   * The order matters: extras are loaded before setContentView, because binding the views runs
   * initViews, which sends billId in the load request. This screen's notifier is swapped in only
   * around registration and super.onCreate, and the previous one is restored afterwards.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_applybill_detail);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1, the one used for the edit screen, is passed on.
    if (requestCode == 1) {
      handleActivityResult(resultCode);
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    loadExtras();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.backButton = finder.internalFindViewById(R.id.base_id_back);
    this.titleView = finder.internalFindViewById(R.id.base_id_title);
    this.rightButton = finder.internalFindViewById(R.id.base_right_btn);
    this.rightText = finder.internalFindViewById(R.id.base_right_txt);
    this.formContainer = finder.internalFindViewById(R.id.dynamic_form);
    initViews();
  }

}
