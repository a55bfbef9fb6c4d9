package com.caltarel.elvshi.client.ui.activity.baohan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.baohan.OrderDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the two sections and reads the "item" argument into orderDetail.
 */
public final class BaohanDetailTab1Fragment extends BaohanDetailFieldFragment implements v7.a_2, v7.b_2 {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs injector.a only after the view exists, since j searches rootView.
        injector.a(this);
    }

    private View rootView;

    public static DetailTab1FragmentBuilder createBuilder() {
        return new DetailTab1FragmentBuilder();
    }

    private final v7.c_2 injector = new v7.c_2();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    private void initInjection(Bundle savedInstanceState) {
        v7.c_2.b(this);
        loadArguments();
    }

    private void loadArguments() {
        // Without "item", orderDetail stays null, and populateFields needs it. Supply it through
        // withDetail.
        Bundle args = q();
        if (args != null) {
            if (args.containsKey("item")) {
                orderDetail = (OrderDetail) args.getSerializable("item");
            }
        }
    }

    @Override
    public void o0(Bundle savedInstanceState) {
        // Arguments are read before super.o0. previousInjector is handed back to c afterwards.
        v7.c_2 previousInjector = v7.c_2.c(injector);
        initInjection(savedInstanceState);
        super.o0(savedInstanceState);
        v7.c_2.c(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base returns its cached contentView when one exists, so rootView may be the same
        // view as before.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_baohan_detail_tab1, container, false);
        }
        return rootView;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public <T extends View> T j(int id) {
        // Returns null while there is no rootView.
        return (T) (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public void k(v7.a_2 finder) {
        // The layouts must be bound before setupContent adds rows to them.
        basicInfoLayout = (LinearLayout) finder.j(R.id.container_layout);
        addressInfoLayout = (LinearLayout) finder.j(R.id.address_info_layout);
        setupContent();
    }
    /**
     * Drops view references only. The base keeps contentView until t0, so a recreated view reuses
     * it and skips refilling.
     */
    @Override
    public void v0() {
        super.v0();
        rootView = null;
        basicInfoLayout = null;
        addressInfoLayout = null;
    }

    public static class DetailTab1FragmentBuilder extends u7.c_2<DetailTab1FragmentBuilder, BaohanDetailFieldFragment> {
        public BaohanDetailFieldFragment c() {
            BaohanDetailTab1Fragment fragment_ = new BaohanDetailTab1Fragment();
            fragment_.w1(a);
            return fragment_;
        }

        public DetailTab1FragmentBuilder withDetail(OrderDetail item) {
            // The key "item" must match loadArguments.
            a.putSerializable("item", item);
            return this;
        }
    }
}
