/*
 * Subclass that binds HomeActivity's view fields and click handlers once a layout is set, then
 * calls setupViews. onCreate routes the listener registration into this instance's own notifier,
 * so each setContentView variant triggers onViewChanged and the binding.
 */
package com.caltarel.elvshi.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_ extends HomeActivity
    implements HasViews, OnViewChangedListener {

    private final Map<Class<?>, Object> beanRegistry = new HashMap<>();
    /**
     * Holds this activity as its view-change listener, registered during onCreate.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void injectExtras(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // injectionHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A field stays null when the layout lacks its id; the checks below cover only the two
        // clickable views.
        this.rootLayout = finder.internalFindViewById(R.id.rootLayout);
        this.titleView = finder.internalFindViewById(R.id.base_id_title);
        this.rightButton = finder.internalFindViewById(R.id.base_right_btn);
        this.bannerImage = finder.internalFindViewById(R.id.homeBanner);
        this.lawfirmNameView = finder.internalFindViewById(R.id.lawfirmName);
        this.gridLayout = finder.internalFindViewById(R.id.myGridLayout);

        if(rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity_.this.openPersonalCenter(v);
                }
            });
        }

        if(lawfirmNameView != null) {
            lawfirmNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity_.this.showLawfirmPicker(v);
                }
            });
        }

        // Runs last so setupViews sees every bound field and listener.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap surrounds the registration and super.onCreate, and is undone afterward so the
        // previous notifier is restored.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout fires notifyViewChanged, which binds the views and runs setupViews.
        setContentView(R.layout.activity_home);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so a layout set by any route gets rebound.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }
}
