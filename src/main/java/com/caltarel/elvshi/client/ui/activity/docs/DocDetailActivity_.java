/*
 * Concrete subclass that feeds DocDetailActivity: it copies the ID extra into docId, sets the
 * layout, binds the header and list views and then calls initView. The order matters, because
 * extras are read during onCreate before setContentView, and setContentView triggers
 * onViewChanged, so docId is ready when initView starts loadDetail. IntentBuilder builds and
 * starts the intent that carries the ID extra.
 */
package com.caltarel.elvshi.client.ui.activity.docs;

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

public final class DocDetailActivity_ extends DocDetailActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> objectCache = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The local notifier is current while the superclass runs, so this instance's registration
    // goes to it; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
    injectAndLoadExtras(savedInstanceState);
    /*
     * Original onCreate
     */
    super.onCreate(savedInstanceState);
    /*
     * Reset previous view binder after onCreate
     */
    OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    // Triggers notifyViewChanged, which leads to onViewChanged and from there to initView.
    setContentView(R.layout.activity_doc_detail);
  }

  private void injectAndLoadExtras(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }

  private void readIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    // Without extras or an ID key, docId keeps its current value, which is null on first creation.
    if (bundle != null) {
      if (bundle.containsKey("ID")) {
          docId = bundle.getString("ID");
      }
    }
  }

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    backButton = finder.internalFindViewById(R.id.base_id_back);
    titleText = finder.internalFindViewById(R.id.base_id_title);
    rightButton = finder.internalFindViewById(R.id.base_right_btn);
    rightTxt = finder.internalFindViewById(R.id.base_right_txt);
    formLayout = finder.internalFindViewById(R.id.dynamic_form);
    fileLayout = finder.internalFindViewById(R.id.fileLayout);
    initView();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewBinder.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewBinder.notifyViewChanged(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewBinder.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // A new intent refreshes docId but does not reload the detail.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, DocDetailActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment is preferred, then a framework fragment, then the context itself; a
      // non-Activity context starts the screen without a result, so the request code is dropped.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder setDocId(String ID) {
      // Uses the same ID key that readIntentExtras reads.
      return super.extra("ID", ID);
    }
  }
}
