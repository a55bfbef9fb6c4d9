/*
 * Binds CaseBillListActivity's fields and starts it. onCreate registers this activity with its own
 * notifier, reads the CaseId extra, runs the superclass creation, and restores the previous
 * notifier. It then sets the layout, and each setContentView override notifies the injector, which
 * calls onViewChanged. onViewChanged looks up the views and calls initViews. Because of this
 * order, caseId is set before loadBills sends the request.
 */
package com.caltarel.elvshi.client.ui.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseBillListActivity_ extends CaseBillListActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> instanceMap = new HashMap<Class<?>, Object>();
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swap in this activity's notifier while the superclass is created
    OnViewChangedNotifier previous=  OnViewChangedNotifier.replaceNotifier(injector);
    // Extras are read before the superclass is created, so caseId is ready before the layout
    // triggers loading.
    initInjector(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Setting the layout leads to onViewChanged, then initViews, then loadBills.
    setContentView(R.layout.activity_case_bill_list);
  }
  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // A new intent updates caseId, but initViews does not run again, so the list is not reloaded
    // here.
    readIntentExtras();
  }
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
  private void initInjector(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }
  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras, caseId keeps its current value, which is null on first creation.
    if (extras_ == null)  {
      return ;
    }
    // The containsKey check keeps any earlier value when the key is absent.
    if (extras_.containsKey("CaseId")) {
      caseId = extras_.getString("CaseId");
    }
  }
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }
  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }
  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }
  @Override
  public void onViewChanged(HasViews finder) {
    backButton = finder.internalFindViewById(R.id.base_id_back);
    titleView = finder.internalFindViewById(R.id.base_id_title);
    rightButton = finder.internalFindViewById(R.id.base_right_btn);
    rightTextView = finder.internalFindViewById(R.id.base_right_txt);
    listView = finder.internalFindViewById(android.R.id.list);
    emptyView = finder.internalFindViewById(R.id.emptyView);
    // Every view field is assigned before initViews, which uses them straight away.
    initViews();
  }
}
