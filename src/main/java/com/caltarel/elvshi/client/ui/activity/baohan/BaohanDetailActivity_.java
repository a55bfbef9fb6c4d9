package com.caltarel.elvshi.client.ui.activity.baohan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import v7.a_2;

public final class BaohanDetailActivity_ extends BaohanDetailActivity implements a_2, v7.b_2 {
    private final v7.c_2 injector = new v7.c_2();
    private final Map<Class<?>, Object> components = new HashMap<>();

    private void initInjection(Bundle bundle) {
        v7.c_2.b(this);
        readExtras();
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        // A missing "ID" extra leaves orderId as it was, which is 0 on a fresh instance.
        if (bundle != null && bundle.containsKey("ID")) {
            this.orderId = bundle.getInt("ID");
        }
    }

    public static BaohanDetailActivity_.IntentBuilder intentBuilder(Context context) {
        return new BaohanDetailActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T j(int i) {
        return findViewById(i);
    }

    @Override
    public void k(a_2 viewFinder) {
        backButton = viewFinder.j(R.id.base_id_back);
        titleView = viewFinder.j(R.id.base_id_title);
        rightButton = viewFinder.j(R.id.base_right_btn);
        rightText = viewFinder.j(R.id.base_right_txt);
        tabs = viewFinder.j(R.id.tabs);
        // The edit listener is attached only when the view exists; initViews runs regardless,
        // after every view field is assigned.
        if (rightText != null) {
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaohanDetailActivity_.this.onEditClicked(v);
                }
            });
        }
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register this instance for view notifications while it is being created
        v7.c_2 previous = v7.c_2.c(injector);
        // Extras are read before super.onCreate, so orderId is set before the base class's
        // onCreate runs; the injector returned by c is restored afterwards.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        v7.c_2.c(previous);
        // Set after super.onCreate, which creates the fragments map.
        setContentView(R.layout.activity_baohan_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates orderId only; nothing here reloads the detail.
        readExtras();
    }

    public static class IntentBuilder extends u7.a_2<BaohanDetailActivity_.IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, BaohanDetailActivity_.class);
        }

        @Override
        public u7.e_2 j(int requestCode) {
            // Same launch order as the other builder: support fragment, platform fragment,
            // Activity, then a plain Context that cannot return a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(b, requestCode, c);
            } else if (a instanceof Activity) {
                t.a_2.m((Activity) a,
                        b,
                        requestCode, c);
            } else {
                a.startActivity(b, c);
            }
            return new u7.e_2(a);
        }

        public BaohanDetailActivity_.IntentBuilder withOrderId(
                int getN) {
            // Stored under "ID", the key readExtras reads.
            return super.b("ID", getN);
        }
    }
}
