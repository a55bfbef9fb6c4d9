/*
 * Concrete subclass that sets the activity_doc_list layout, binds the header, indicator and pager
 * views by id and then calls initView. It registers itself while its own notifier is current
 * during onCreate, so the setContentView call at the end of onCreate leads to onViewChanged.
 */
package com.caltarel.elvshi.client.ui.activity.docs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;


import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DocListActivity_ extends DocListActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> objectCache = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping notifiers scopes the registration to this instance; the previous notifier is
    // restored after the superclass runs.
    OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
    injectState(savedInstanceState);
    /*
     * Original onCreate
     */
    super.onCreate(savedInstanceState);
    /*
     * Reset previous view binder after onCreate
     */
    OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    setContentView(R.layout.activity_doc_list);
  }

  private void injectState(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    backButton = finder.internalFindViewById(R.id.base_id_back);
    titleText = finder.internalFindViewById(R.id.base_id_title);
    rightText = finder.internalFindViewById(R.id.base_right_txt);
    indicator = finder.internalFindViewById(R.id.indicator);
    viewPager = finder.internalFindViewById(R.id.viewPager);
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
}
