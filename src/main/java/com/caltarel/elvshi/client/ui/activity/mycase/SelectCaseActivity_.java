package com.caltarel.elvshi.client.ui.activity.mycase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import v7.ViewFinder;
import v7.ViewInjectable;
import v7.ViewInjector;

/**
 * Binds the layout's views into the SelectCaseActivity fields, then calls initViews once every
 * field has been assigned.
 */
public final class SelectCaseActivity_ extends SelectCaseActivity implements ViewFinder, ViewInjectable {
  private final ViewInjector viewHelper = new ViewInjector();
  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  private void initHelper(Bundle bundle) {
    ViewInjector.registerListener(this);
  }

  @Override
  public <T extends View> T findView(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(ViewFinder finder) {
    backButton = finder.findView(R.id.base_id_back);
    titleText = finder.<TextView>findView(R.id.base_id_title);
    rightButton = finder.<ImageView>findView(R.id.base_right_btn);
    rightText = finder.<TextView>findView(R.id.base_right_txt);
    caseListView = finder.<ListView>findView(android.R.id.list);
    emptyView = finder.findView(R.id.emptyView);
    {
      AdapterView<?> view = caseListView;
      // caseListView is null when the layout has no android.R.id.list, and then no item listener
      // is attached.
      if (view != null) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The adapter must hold Case items, or this cast throws on the first tap.
            SelectCaseActivity_.this.openCaseDetail(((Case) adapterView.getAdapter().getItem(i)));
          }
        });
      }
    }
    initViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerListener runs while viewHelper is the current injector, and the previous injector is
    // put back once super.onCreate returns.
    ViewInjector previousViewHelper = ViewInjector.replace(viewHelper);
    initHelper(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.replace(previousViewHelper);
    // The overridden setContentView notifies viewHelper, which runs onViewChanged and initViews,
    // so every view field is null before this line.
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
