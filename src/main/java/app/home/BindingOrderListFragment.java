/*
 * Wires the order-list fragment's views before its logic runs. onCreate registers this fragment
 * with its own OnViewChangedNotifier, onViewCreated fires that notifier, and onViewChanged then
 * finds the views in the root view and calls initView. So initView runs each time a view is
 * created, after the fields are set, and onDestroyView clears them again.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.caltarel.elvshi.client.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the refresh layout and list of fragment_order_list into the parent's fields, then calls
 * initView. The tab name and status travel as the "intent_String_tabName" and
 * "intent_int_position" arguments, which initView reads.
 */
public final class BindingOrderListFragment extends OrderListFragment
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private View rootView;

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The current notifier is swapped out only while super.onCreate runs and is then restored, so
    // the registration goes into this fragment's injector and leaves any outer notifier as it was.
    OnViewChangedNotifier origin = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(origin);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // The layout is inflated here only when the parent class returns no view of its own.
      rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This must come after super.onViewCreated so that rootView is set when onViewChanged looks up
    // views through it.
    injector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so lookups at those times find
    // nothing.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.swipeRefreshLayout = finder.internalFindViewById(R.id.swipeRefreshLayout);
    this.recyclerView = finder.internalFindViewById(R.id.listView);
    this.initView();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping these references means the fragment holds none of the destroyed view tree while it
    // waits in the back stack.
    rootView = null;
    this.swipeRefreshLayout = null;
    this.recyclerView = null;
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderListFragment> {

    @Override
    public OrderListFragment build() {
      BindingOrderListFragment fragment = new BindingOrderListFragment();
      // args is the Bundle that the builder's setters filled, so the arguments are set before the
      // fragment is attached.
      fragment.setArguments(args);
      return fragment;
    }
  }
}
