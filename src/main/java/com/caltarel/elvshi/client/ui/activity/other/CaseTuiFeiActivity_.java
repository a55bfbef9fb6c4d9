/*
 * Fills CaseTuiFeiActivity's fields before its setup runs. The CaseId extra is read into caseId
 * during onCreate and whenever a new intent is set. Each setContentView call looks up the views,
 * attaches the row click listener and then calls initViews. The layout is set at the end of
 * onCreate, so initViews, and with it the first load, runs only after caseId has been read.
 */
package com.caltarel.elvshi.client.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseTuiFeiActivity_ extends CaseTuiFeiActivity
        implements HasViews, OnViewChangedListener {
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is made current only around bindState and the parent's onCreate, so the
        // listener registration lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier origin = OnViewChangedNotifier.replaceNotifier(injector);
        bindState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(origin);
        setContentView(R.layout.activity_case_tuifei);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Triggers onViewChanged, which rebinds the views and runs initViews again for each
        // content view set.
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
        // Only caseId is refreshed here; the list already loaded is not reloaded.
        readIntentExtras();
    }

    private void bindState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        // Without extras, caseId keeps its current value.
        if (args == null) {
            return;
        }
        if (args.containsKey("CaseId")) {
            caseId = args.getString("CaseId");
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        backButton = viewFinder.internalFindViewById(R.id.base_id_back);
        titleText = viewFinder.internalFindViewById(R.id.base_id_title);
        helpButton = viewFinder.internalFindViewById(R.id.base_right_btn);
        rightText = viewFinder.internalFindViewById(R.id.base_right_txt);
        listView = viewFinder.internalFindViewById(android.R.id.list);
        emptyView = viewFinder.internalFindViewById(R.id.emptyView);
        // The item listener is attached only when the lookup found a list.
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onListItemClick(position);
                }
            });
        }
        initViews();
    }
}
