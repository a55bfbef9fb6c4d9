/*
 * Binds ApplyBillListActivity to its layout. onCreate registers for view changes and sets the
 * layout, which calls onViewChanged. That method looks up the header, list and empty views,
 * attaches the item click handler and runs initViews. onActivityResult passes request code 102,
 * the one used when opening a bill's details, on to handleActivityResult.
 */
package com.caltarel.elvshi.client.ui.activity.apply_bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Bill;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyBillListActivity_ extends ApplyBillListActivity
    implements HasViews, OnViewChangedListener {

  private final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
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

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This screen's notifier is swapped in only while registering and running super.onCreate, and
    // the previous one is restored before the layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_applybill_list);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 102) {
      handleActivityResult(resultCode);
    }
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.backButton = finder.internalFindViewById(R.id.base_id_back);
    this.titleView = finder.internalFindViewById(R.id.base_id_title);
    this.rightButton = finder.internalFindViewById(R.id.base_right_btn);
    this.rightText = finder.internalFindViewById(R.id.base_right_txt);
    this.listView = finder.internalFindViewById(android.R.id.list);
    this.emptyView = finder.internalFindViewById(R.id.emptyView);
    {
      AdapterView view = this.listView;
      // The click handler is attached only if the layout contains the list view.
      if (view!= null) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override
          @SuppressWarnings("unchecked")
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the list's own adapter at the clicked position and is cast to
            // Bill before it is opened.
            ApplyBillListActivity_.this.openDetail(((Bill) parent.getAdapter().getItem(position)));
          }

        }
        );
      }
    }
    // Runs last, once all views and the click handler are in place, because it sets up the list
    // and starts loading the first page.
    initViews();
  }

}
