package com.caltarel.elvshi.client.ui.activity.baohan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.baohan.OrderDetail;

import java.util.HashMap;
import java.util.Map;

import v7.a_2;
import v7.b_2;
import v7.c_2;

/**
 * Reads the order from the "item" argument and binds container_layout before starting the tab.
 * builder() produces this class, and setOrder stores the order under "item".
 */
public final class BaohanFileFragmentInjected extends BaohanFileFragment implements a_2, b_2 {

  private final c_2 injector = new c_2();
  private final Map<Class<?>, Object> instanceCache = new HashMap<>();
  private View fragmentView;

  public static BaohanFileFragmentBuilder builder() {
    return new BaohanFileFragmentBuilder();
  }

  private void injectMembers(Bundle savedInstanceState) {
    c_2.b(this);
    readOrderArgument();
  }

  /**
   * Reads the order passed in the fragment arguments.
   */
  private void readOrderArgument() {
    Bundle args = q();
    // Without an "item" key, order keeps its previous value, which is null on a fresh instance.
    if (args != null && args.containsKey("item")) {
      order = (OrderDetail) args.getSerializable("item");
    }
  }

  @Override
  public void N0(View view, Bundle savedInstanceState) {
    super.N0(view, savedInstanceState);
    injector.a(this);
  }

  /**
   * Method that returns the found view by id.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T j(int id) {
    // Null before s0 has stored the view and after v0 has cleared it.
    if (fragmentView == null) {
      return null;
    }
    return (T) fragmentView.findViewById(id);
  }

  @Override
  public void k(a_2 viewFinder) {
    // container must be assigned before initFileTab, because addGroupViews later adds the groups
    // to it.
    super.container = viewFinder.j(R.id.container_layout);
    initFileTab();
  }

  /**
   * Registers this fragment for view notifications and reads the arguments
   * before the parent's creation runs.
   */
  @Override
  public void o0(Bundle savedInstanceState) {
    c_2 originalInjector = c_2.c(injector);
    injectMembers(savedInstanceState);
    super.o0(savedInstanceState);
    c_2.c(originalInjector);
  }

  /**
   * Inflates the layout when the parent returned no view.
   */
  @Override
  public View s0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // This is the base's cached contentView, so j() searches the reused view.
    fragmentView = super.s0(inflater, container, savedInstanceState);
    if (fragmentView == null) {
      fragmentView = inflater.inflate(R.layout.fragment_baohan_detail_tab2, container, false);
    }
    return fragmentView;
  }

  /**
   * Clean up the view references.
   */
  @Override
  public void v0() {
    super.v0();
    fragmentView = null;
    super.container = null;
  }

  public static class BaohanFileFragmentBuilder extends u7.c_2<BaohanFileFragmentBuilder,BaohanFileFragment> {

    /**
     * Create a BaohanFileFragment instance.
     */
    public BaohanFileFragment c() {
      BaohanFileFragmentInjected instance = new BaohanFileFragmentInjected();
      instance.w1(a);
      return instance;
    }


    /**
     * Stored under "item", the key readOrderArgument looks up.
     */
    public BaohanFileFragmentBuilder setOrder(OrderDetail order) {
      a.putSerializable("item", order);
      return this;
    }
  }
}
