package com.caltarel.elvshi.client.ui.activity.baohan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.baohan.OrderDetail;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Reads the order from the "item" argument and binds container_layout before starting the tab.
 * builder() produces this class, and setOrder stores the order under "item".
 */
public final class BaohanFileFragmentInjected extends BaohanFileFragment implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> instanceCache = new HashMap<>();
  private View fragmentView;

  public static BaohanFileFragmentBuilder builder() {
    return new BaohanFileFragmentBuilder();
  }

  private void injectMembers(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readOrderArgument();
  }

  /**
   * Reads the order passed in the fragment arguments.
   */
  private void readOrderArgument() {
    Bundle args = getArguments();
    // Without an "item" key, order keeps its previous value, which is null on a fresh instance.
    if (args != null && args.containsKey("item")) {
      order = (OrderDetail) args.getSerializable("item");
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  /**
   * Method that returns the found view by id.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Null before onCreateView has stored the view and after onDestroyView has cleared it.
    if (fragmentView == null) {
      return null;
    }
    return fragmentView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    // container must be assigned before initFileTab, because addGroupViews later adds the groups
    // to it.
    super.container = viewFinder.internalFindViewById(R.id.container_layout);
    initFileTab();
  }

  /**
   * Registers this fragment for view notifications and reads the arguments
   * before the parent's creation runs.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier originalInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectMembers(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(originalInjector);
  }

  /**
   * Inflates the layout when the parent returned no view.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // This is the base's cached contentView, so internalFindViewById() searches the reused view.
    fragmentView = super.onCreateView(inflater, container, savedInstanceState);
    if (fragmentView == null) {
      fragmentView = inflater.inflate(R.layout.fragment_baohan_detail_tab2, container, false);
    }
    return fragmentView;
  }

  /**
   * Clean up the view references.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    fragmentView = null;
    super.container = null;
  }

  public static class BaohanFileFragmentBuilder extends FragmentBuilder<BaohanFileFragmentBuilder,BaohanFileFragment> {

    /**
     * Create a BaohanFileFragment instance.
     */
    public BaohanFileFragment build() {
      BaohanFileFragmentInjected instance = new BaohanFileFragmentInjected();
      instance.setArguments(args);
      return instance;
    }


    /**
     * Stored under "item", the key readOrderArgument looks up.
     */
    public BaohanFileFragmentBuilder setOrder(OrderDetail order) {
      args.putSerializable("item", order);
      return this;
    }
  }
}
