/*
 * Binds the case-selection screen's views to fields of SelectCaseActivity and wires its list
 * clicks. onCreate makes viewHelper the current notifier while this class registers as its
 * listener, then sets the activity_my_case_list layout. Each setContentView overload fires
 * viewHelper, which calls onViewChanged to look up the views, attach the click handler and call
 * initViews.
 */
package com.caltarel.elvshi.client.ui.activity.mycase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectCaseActivity_ extends SelectCaseActivity implements HasViews, OnViewChangedListener {
  /**
   * Holds this activity as its listener; every setContentView call fires it, so the fields are
   * rebound to the new content.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  private void initHelper(Bundle bundle) {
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
    rightButton = finder.internalFindViewById(R.id.base_right_btn);
    rightText = finder.internalFindViewById(R.id.base_right_txt);
    caseListView = finder.internalFindViewById(android.R.id.list);
    emptyView = finder.internalFindViewById(R.id.emptyView);
    {
      AdapterView<?> view = caseListView;
      if (view != null) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The clicked item is cast to Case, so the list's adapter must hold Case objects.
            SelectCaseActivity_.this.openCaseDetail(((Case) adapterView.getAdapter().getItem(position)));
          }
        });
      }
    }
    initViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener runs while viewHelper is the current injector, and the previous injector is
    // put back once super.onCreate returns.
    OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
    initHelper(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    // This runs after the old notifier is put back and triggers onViewChanged through viewHelper,
    // so views are bound after super.onCreate.
    setContentView(R.layout.activity_my_case_list);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged(this);
  }
}
