/*
 * Binds the detail fragment to its arguments and views through the AndroidAnnotations notifier
 * pattern. onCreate temporarily installs its own notifier, registers itself and reads the "item"
 * OrderDetail from the arguments. onCreateView keeps the base's reused view as rootView.
 * onViewCreated then fires onViewChanged, which looks up the two layouts and calls setupContent.
 * The nested builder creates instances with the detail already stored in the arguments.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.baohan.OrderDetail;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaohanDetailTab1Fragment extends BaohanDetailFieldFragment implements HasViews, OnViewChangedListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs injector.notifyViewChanged only after the view exists, since internalFindViewById searches rootView.
        injector.notifyViewChanged(this);
    }

    /**
     * The view that internalFindViewById searches. It is null before onCreateView and after
     * onDestroyView.
     */
    private View rootView;

    public static DetailTab1FragmentBuilder createBuilder() {
        return new DetailTab1FragmentBuilder();
    }

    /**
     * Collects the listeners registered while it is the installed notifier. Here that is only this
     * fragment.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadArguments();
    }

    /**
     * If the arguments or the "item" key are missing, orderDetail keeps its previous value.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("item")) {
                orderDetail = (OrderDetail) args.getSerializable("item");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate. previousInjector is handed back to replaceNotifier afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the same layout if the base returns null.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_baohan_detail_tab1, container, false);
        }
        return rootView;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so binding outside the view lifecycle leaves the
        // fields null instead of throwing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The basic-info rows go into the layout with id container_layout.
        basicInfoLayout = finder.internalFindViewById(R.id.container_layout);
        addressInfoLayout = finder.internalFindViewById(R.id.address_info_layout);
        // Runs on every view creation, but the tag check in setupContent keeps rows from being
        // added twice.
        setupContent();
    }
    /**
     * Drops view references only. The base keeps contentView until onDestroy, so a recreated view reuses
     * it and skips refilling.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        basicInfoLayout = null;
        addressInfoLayout = null;
    }

    /**
     * build returns the base type, so callers see only BaohanDetailFieldFragment.
     */
    public static class DetailTab1FragmentBuilder extends FragmentBuilder<DetailTab1FragmentBuilder, BaohanDetailFieldFragment> {
        public BaohanDetailFieldFragment build() {
            BaohanDetailTab1Fragment fragment = new BaohanDetailTab1Fragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The detail is stored with putSerializable, so OrderDetail must be Serializable. Returns
         * this so calls can be chained.
         */
        public DetailTab1FragmentBuilder withDetail(OrderDetail item) {
            args.putSerializable("item", item);
            return this;
        }
    }
}
