/*
 * Makes DocListFragment usable from arguments: onCreate reads tabName and position from its
 * arguments into the inherited fields. It keeps the root view returned by the parent's
 * onCreateView. Once the view exists, it looks up the refresh layout and the list by id and calls
 * initView. The Builder stores the two arguments and returns a DocTabFragment typed as
 * DocListFragment.
 */
package com.caltarel.elvshi.client.ui.activity.docs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DocTabFragment extends DocListFragment implements HasViews, OnViewChangedListener {

  private View rootView;

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> injectedBeans = new HashMap<>();

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initialize(Bundle state) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs before the parent's onCreate, so position and tabName are set before the parent's setup
    // runs.
    readArguments();
  }

  private void readArguments() {
    Bundle args = getArguments();
    if (args == null) {
      return;
    }
    if (args.containsKey("tabName")) {
      tabName = args.getString("tabName");
    }
    if (args.containsKey("position")) {
      // Without this argument position stays 0, so the list is filtered with Stat 0;
      // setPosition(-1) sends no filter.
      position = args.getInt("position");
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged, which needs rootView already set by onCreateView.
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Looked up again on every view creation because onDestroyView nulls them; initView then skips
    // its one-time setup when contentView is reused.
    swipeRefresh = finder.internalFindViewById(R.id.swipeRefreshLayout);
    recyclerView = finder.internalFindViewById(R.id.listView);
    initView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes the registration in initialize attach this fragment to its own viewInjector;
    // the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
    initialize(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_baohan_list, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping these references lets the next onViewChanged find them again in the new root view.
    rootView = null;
    swipeRefresh = null;
    recyclerView = null;
  }

  public static class Builder extends FragmentBuilder<Builder, DocListFragment> {

    @Override
    public DocListFragment build() {
      DocTabFragment fragment = new DocTabFragment();
      // args holds what setPosition and setTabName put in, which readArguments reads back in
      // onCreate.
      fragment.setArguments(args);
      return fragment;
    }

    public Builder setPosition(int position) {
      args.putInt("position", position);
      return this;
    }

    public Builder setTabName(String tabName) {
      args.putString("tabName", tabName);
      return this;
    }
  }
}
