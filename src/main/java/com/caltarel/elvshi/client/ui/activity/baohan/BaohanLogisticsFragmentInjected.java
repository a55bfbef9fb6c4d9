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
 * Reads the order from the "item" argument and binds container_layout and image before filling the
 * tab. builder() produces this class, and setOrder stores the order under "item".
 */
public final class BaohanLogisticsFragmentInjected extends BaohanLogisticsFragment implements a_2, b_2 {

  private final c_2 injector = new c_2();
  private final Map<Class<?>, Object> instanceCache = new HashMap<>();
  private View fragmentView;

  public static BaohanLogisticsFragmentBuilder builder() {
    return new BaohanLogisticsFragmentBuilder();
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
    // Both views must be bound before initLogisticsTab, which fills container and loads into image
    // at once.
    super.container = viewFinder.j(R.id.container_layout);
    super.image = viewFinder.j(R.id.image);
    // image is optional in the layout, so the click is wired only when it is found.
    if (super.image != null) {
      super.image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BaohanLogisticsFragmentInjected.this.openDetailUrl(view);
        }
      });
    }
    initLogisticsTab();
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
    fragmentView = super.s0(inflater, container, savedInstanceState);
    if (fragmentView == null) {
      fragmentView = inflater.inflate(R.layout.fragment_baohan_detail_tab4, container, false);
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
    super.image = null;
  }

  public static class BaohanLogisticsFragmentBuilder extends u7.c_2<BaohanLogisticsFragmentBuilder,BaohanLogisticsFragment> {

    /**
     * Create a BaohanLogisticsFragment instance.
     */
    public BaohanLogisticsFragment c() {
      BaohanLogisticsFragmentInjected instance = new BaohanLogisticsFragmentInjected();
      instance.w1(a);
      return instance;
    }


    public BaohanLogisticsFragmentBuilder setOrder(OrderDetail order) {
      // Stored under "item", the key readOrderArgument looks up.
      a.putSerializable("item", order);
      return this;
    }
  }
}
