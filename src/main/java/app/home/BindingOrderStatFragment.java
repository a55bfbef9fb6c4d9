/*
 * Subclass of OrderStatFragment that binds its title, indicator and pager views and then builds
 * the tabs. onCreate makes its own notifier current, registers this fragment with it, reads the
 * initial tab argument and restores the previous notifier. onCreateView keeps the root, and
 * onViewCreated fires the notifier, so onViewChanged looks the views up and calls initTabs.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindingOrderStatFragment extends OrderStatFragment
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> components = new HashMap<>();
  private View rootView;

  private void injectMembers(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs before super.onCreate, so pendingTab is already set when the parent sets up tabs and
    // loads data.
    readTabArgument();
  }

  private void readTabArgument() {
    Bundle args = this.getArguments();
    // Without the key, pendingTab keeps its default of -1, which means no tab is requested. The
    // value is a Stat code, which selectTab maps to a position.
    if (args != null && args.containsKey("default_tab_stat")) {
      this.pendingTab = args.getInt("default_tab_stat");
    }
  }

  @Override
  public void onViewCreated(View root, Bundle savedInstanceState) {
    super.onViewCreated(root, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.titleView = finder.internalFindViewById(R.id.base_id_title);
    this.indicatorView = finder.internalFindViewById(R.id.indicator);
    this.viewPager = finder.internalFindViewById(R.id.viewPager);
    // initTabs reads all three fields, so they are assigned before it is called.
    this.initTabs();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap is undone after super.onCreate, so only this fragment's registration goes to
    // injector.
    OnViewChangedNotifier origin = OnViewChangedNotifier.replaceNotifier(injector);
    injectMembers(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(origin);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_page2, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the root so internalFindViewById returns null until the next onCreateView.
    rootView = null;

    this.titleView = null;
    this.indicatorView = null;
    this.viewPager = null;
  }
}
