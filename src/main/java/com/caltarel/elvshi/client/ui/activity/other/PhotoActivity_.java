/*
 * Reads the launch extras into PhotoActivity's fields and finds its views before setup runs. The
 * "photos" extra fills photoUrls and "index" fills currentIndex, both during onCreate and again
 * whenever setIntent is called. Setting the content view at the end of onCreate notifies the
 * registered listener. onViewChanged then looks up the pager and indicator and calls initViews,
 * with the extras already in place.
 */
package com.caltarel.elvshi.client.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoActivity_ extends PhotoActivity
        implements HasViews, OnViewChangedListener {
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in bindState goes to whichever notifier is current, so the own notifier is
        // swapped in around it and the previous one restored afterwards.
        OnViewChangedNotifier origin = OnViewChangedNotifier.replaceNotifier(injector);
        bindState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(origin);
        setContentView(R.layout.activity_photo);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are updated; the pager already built is not rebuilt here.
        readIntentExtras();
    }

    private void bindState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        // With no extras, the fields keep their values: photoUrls stays null and currentIndex
        // stays 0 unless they were set before.
        if (args == null) {
            return;
        }
        if (args.containsKey("photos")) {
            photoUrls = args.getStringArray("photos");
        }
        if (args.containsKey("index")) {
            // Without an "index" extra the gallery opens on the first photo, since the int field
            // defaults to 0.
            currentIndex = args.getInt("index");
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        viewPager = viewFinder.internalFindViewById(R.id.photoViewPage);
        indicator = viewFinder.internalFindViewById(R.id.magicIndicator);
        initViews();
    }
}
