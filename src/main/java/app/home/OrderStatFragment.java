/*
 * Shows an order screen in which tab indicators sit above a ViewPager, with one page and count
 * badge per order status fetched from the server. initTabs runs once per content view: it styles
 * the indicator, attaches the adapter and starts loadOrderStats, whose success replaces orderSites
 * and refreshes the adapter. pendingTab holds a requested Stat value until the data is loaded and
 * the fragment is resumed. selectTab, onResume and the load callback each consume it. Login and
 * order-operation events from EventBus only set needsReload, and the reload happens on the next
 * onResume.
 */
package app.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.OrderSite;
import com.caltarel.elvshi.client.pojo.event.LoginEvent;
import com.caltarel.elvshi.client.pojo.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeTabActivity;
import com.caltarel.elvshi.client.ui.view.indicator.FixedIndicatorView;
import com.caltarel.elvshi.client.ui.view.indicator.IndicatorPagerHelper;

import base.BaseFragment;
import androidx.core.content.ContextCompat;
import scrollbar.ColorScrollBar;
import transition.IndicatorTextStyle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单
 */
public class OrderStatFragment extends BaseFragment implements OrderListFragment.TabChangeListener {

    /**
     * Set in initTabs and cleared in onDestroy; the load callback checks it to discard late
     * answers.
     */
    private Activity activity;
    TextView titleView;
    FixedIndicatorView indicatorView;
    ViewPager viewPager;

    private IndicatorPagerHelper indicatorHelper;

    private OrderStatAdapter tabAdapter;
    /**
     * Null until the first successful load, so the adapter reports no pages before then.
     */
    private List<OrderSite> orderSites;

    /**
     * A Stat code rather than a position; -1 means no selection is pending.
     */
    int pendingTab = -1;

    /**
     * Event handlers may set this while the screen is not visible; only onResume acts on it.
     */
    private boolean needsReload = false;
    /**
     * Requires the host to be a HomeTabActivity, because of the cast. Only Status 0 replaces the
     * tab list. A failed or non-zero response keeps the old list and leaves pendingTab for a later
     * load.
     */
    private void loadOrderStats() {
        final HomeTabActivity host = (HomeTabActivity) activity;
        host.showProgress();
        AppRequest appRequest = new AppRequest.Build("Order/GetOrderStat").create();
        new HttpFormFuture.Builder(activity).setData(appRequest).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                host.dismissProgress();
                // An answer that comes after onDestroy has no tabs left to fill.
                if (activity == null) return;
                AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
                if (appResponse.Status == 0) {
                    orderSites = appResponse.resultsToList(OrderSite.class);
                    // Tells the adapter that orderSites was swapped so that page count and tab
                    // views are rebuilt.
                    tabAdapter.notifyDataSetChanged();
                    if (pendingTab > -1) {
                        selectTab(pendingTab);
                        pendingTab = -1;
                    }
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                host.dismissProgress();
            }
        }).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needsReload) {
            // Cleared before the request starts, so an event arriving during the load marks
            // another reload for the next resume.
            needsReload = false;
            loadOrderStats();
        }
        // orderSites must be non-null because selectTab iterates it; otherwise the request waits
        // for the load callback.
        if(pendingTab > -1 && this.orderSites != null) {
            selectTab(pendingTab);
            pendingTab = -1;
        }
    }

    public void initTabs() {
        // Same once-per-content-view guard as on the home grid, so rebinding the views does not
        // reload or rebuild the tabs.
        if(contentView.getTag()!= null) return;
        contentView.setTag(new Object());
        activity = getActivity();
        int selectColor = ContextCompat.getColor(activity, R.color.mainColor);
        titleView.setText("我的订单");
        indicatorView.setScrollBar(new ColorScrollBar(activity, selectColor, 5));

        int unSelectColor = ContextCompat.getColor(activity, R.color.textColorDes);
        IndicatorTextStyle indicatorTextViewTransition = new IndicatorTextStyle() {
            @Override
            public TextView getTextView(View tabItemView, int position) {
                return (TextView)tabItemView.findViewById(R.id.text);
            }
        };
        indicatorTextViewTransition.setColors(selectColor, unSelectColor).setSizes(14.400001F, 12.0F);

        indicatorView.setOnTransitionListener(indicatorTextViewTransition);

        // ViewPager keeps up to four pages on each side of the current one alive, so nearby tabs
        // keep their fragments when switching.
        viewPager.setOffscreenPageLimit(4);

        indicatorHelper = new IndicatorPagerHelper(indicatorView, viewPager);
        // Pages live inside this fragment, so they belong to its child fragment manager.
        tabAdapter = new OrderStatAdapter(this.getChildFragmentManager());
        indicatorHelper.setAdapter(tabAdapter);

        loadOrderStats();
    }

    /**
     * Takes a Stat value and maps it to the matching tab position. With no match, the current tab
     * stays. When isResumed() is false, the value is kept in pendingTab.
     */
    public void selectTab(int stat) {
        if(!isResumed()) {
            pendingTab = stat;
            return;
        }
        // Example: Stat values [0, 2, 5] and stat 5 select position 2.
        for (OrderSite orderSite : orderSites) {
            if(orderSite.Stat == stat) {
                int index = orderSites.indexOf(orderSite);
                indicatorHelper.setCurrentItem(index, false);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events also arrive while the fragment
        // is stopped; the handlers therefore only set a flag.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(LoginEvent loginEvent) {
        // reload order stats after login
        needsReload = true;
    }

    @Subscribe
    public void onEvent(OrderOperationEvent orderOperationEvent) {
        // reload order stats after an order operation
        needsReload = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same inflate-once, detach-and-reuse pattern as the home grid.
        if(contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_page2, container, false);
        }

        ViewGroup parent = (ViewGroup) contentView.getParent();
        if(parent != null) parent.removeView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // With activity null, a load callback that completes later returns before touching the
        // tabs.
        activity = null;
        contentView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class OrderStatAdapter extends IndicatorPagerHelper.IndicatorPagerAdapter {

        public OrderStatAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Returns 0 until the first successful load, so no pages are created early.
            return orderSites == null ? 0 : orderSites.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The page is built from the entry at this position, so each tab's fragment matches
            // its StatName and Stat.
            OrderSite info = orderSites.get(position);
            // The Stat value travels under the "position" key. Each page reports back through
            // TabChangeListener.
            OrderListFragment f = BindingOrderListFragment.builder().arg("intent_String_tabName", info.StatName).arg("intent_int_position", info.Stat).build();
            f.setTabChangeListener(OrderStatFragment.this);
            return f;
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            OrderSite info = orderSites.get(position);
            if (convertView == null) {
                // Reuses convertView when one is supplied and inflates a tab view only when none
                // is given.
                convertView = View.inflate(activity, R.layout.order_list_tab_top, null);
            }
            TextView textView = convertView.findViewById(R.id.text);
            TextView flagView = convertView.findViewById(R.id.flag);
            textView.setText(info.StatName);
            // The badge shows the count only when it is positive, for example "3". INVISIBLE,
            // unlike GONE, still reserves the badge's space, so the tab keeps its layout.
            if(info.Count > 0) {
                flagView.setVisibility(View.VISIBLE);
                flagView.setText(info.Count + "");
            }else {
                flagView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }
}
