package com.caltarel.elvshi.client.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTabHost;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import u7.e_2;

/**
 * Subclass that binds the views and the "home_tab" extra for HomeTabActivity. Start it through
 * createIntentBuilder.
 */
public final class HomeTabActivity_ extends HomeTabActivity implements v7.a_2, v7.b_2 {

    private final v7.c_2 androidAnnotationsHelper = new v7.c_2();
    private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to c_2.c after super.onCreate, so the swap spans
        // only that call.
        v7.c_2 previousHelper = v7.c_2.c(androidAnnotationsHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        v7.c_2.c(previousHelper);
        // The layout is set after super.onCreate, so EventBus registration happens before the
        // views are bound.
        setContentView(R.layout.activity_home_tab);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        v7.c_2.b(this);
        readIntentExtras();
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        androidAnnotationsHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        androidAnnotationsHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        androidAnnotationsHelper.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacing intent reads "home_tab" again. pendingTab only takes effect in initViews, so
        // this alone does not switch tabs.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void k(v7.a_2 finder) {
        // The layout must contain rootLayout and android.R.id.tabhost. tabHost has to be set
        // before initViews builds the tabs.
        rootView = finder.j(R.id.rootLayout);
        tabHost = (FragmentTabHost) finder.j(android.R.id.tabhost);
        initViews();
    }

    @Override
    public <T extends View> T j(int id) {
        return findViewById(id);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "home_tab" key, pendingTab stays -1.
        if (extras_!= null&&extras_.containsKey("home_tab")) {
            this.pendingTab = extras_.getInt("home_tab");
        }
    }

    public static class IntentBuilder extends u7.a_2<HomeTabActivity_.IntentBuilder> {
        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, HomeTabActivity_.class);
        }

        @Override
        public e_2 j(int _requestCode) {
            // Launches from the support fragment first, then the framework fragment, then an
            // Activity. A plain Context uses startActivity, so the request code is dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, _requestCode);
            } else if (frameworkFragment!= null) {
                frameworkFragment.startActivityForResult(b, _requestCode, c);
            } else if (a instanceof Activity) {
                t.a_2.m(((Activity) a), b, _requestCode, c);
            } else {
                a.startActivity(b, c);
            }
            return new e_2(a);
        }

    }
}
