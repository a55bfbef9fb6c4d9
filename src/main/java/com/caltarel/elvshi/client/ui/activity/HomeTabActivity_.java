/*
 * Extends HomeTabActivity with view binding and intent handling: onCreate registers it on its own
 * view-change notifier, reads the "home_tab" extra into pendingTab, and then sets
 * activity_home_tab. Each setContentView overload fires onViewChanged, which binds rootView and
 * tabHost and calls initViews. IntentBuilder launches this activity and picks what to start it
 * from when a result is wanted.
 */
package com.caltarel.elvshi.client.ui.activity;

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

import org.androidannotations.api.builder.PostActivityStarter;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeTabActivity_ extends HomeTabActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier this activity registers on; notifyViewChanged on it calls onViewChanged.
     */
    private final OnViewChangedNotifier androidAnnotationsHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to replaceNotifier after super.onCreate, so the swap spans
        // only that call.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(androidAnnotationsHelper);
        // Registration happens while androidAnnotationsHelper is the installed notifier, so the
        // listener lands on this activity's own notifier.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Runs after super.onCreate has registered with EventBus; view binding and tab setup
        // follow from here.
        setContentView(R.layout.activity_home_tab);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        androidAnnotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        androidAnnotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        androidAnnotationsHelper.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras so pendingTab follows a new intent, though only a later initViews call
     * applies it.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Runs on every setContentView call, so each call binds the views again and reruns initViews,
     * rebuilding the tabs.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        rootView = finder.internalFindViewById(R.id.rootLayout);
        tabHost = finder.internalFindViewById(android.R.id.tabhost);
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * pendingTab changes only when "home_tab" is present; otherwise it keeps its earlier value,
     * initially -1.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null&&extras_.containsKey("home_tab")) {
            this.pendingTab = extras_.getInt("home_tab");
        }
    }

    public static class IntentBuilder extends ActivityIntentBuilder<HomeTabActivity_.IntentBuilder> {
        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, HomeTabActivity_.class);
        }

        /**
         * Launches from the support fragment, then the framework fragment, then an Activity
         * context; any other context uses plain startActivity, which returns no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (frameworkFragment!= null) {
                frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }
}
