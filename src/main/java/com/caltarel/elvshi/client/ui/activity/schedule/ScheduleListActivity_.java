/*
 * Wires the schedule list screen at runtime: it reads an optional case ID from the intent and
 * binds the layout's views to the parent's fields. onCreate loads the extras, then setContentView
 * makes the notifier call onViewChanged. onViewChanged binds the views and ends with initView,
 * which starts the load. A new intent updates caseId only.
 */
package com.caltarel.elvshi.client.ui.activity.schedule;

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

public final class ScheduleListActivity_
    extends ScheduleListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its view-changed listener; each setContentView overload fires it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beanCache = new HashMap<Class<?>, Object>();

    private void initInjection(Bundle savedInstanceState) {

        OnViewChangedNotifier.registerOnViewChangedListener(this);

        this.loadExtras();

    }

    private void loadExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Without the "CaseId" key, caseId stays null and the unfiltered list is requested.
            if (extras_.containsKey("CaseId")) {
                this.caseId = extras_.getString("CaseId");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A mismatched view type throws ClassCastException at the assignment.
        return findViewById(id);
    }

    /*
     * Binds the views of the inflated layout to the fields and then
     * initializes the screen.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {

        ScheduleListActivity bean = this;

        bean.backView = hasViews.internalFindViewById(R.id.base_id_back);
        bean.titleView = hasViews.internalFindViewById(R.id.base_id_title);
        bean.rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
        bean.rightTextView = hasViews.internalFindViewById(R.id.base_right_txt);

        // The list uses the platform's android.R.id.list ID, not an app ID, so the layout must
        // declare it that way.
        bean.list = hasViews.internalFindViewById(android.R.id.list);
        bean.emptyView = hasViews.internalFindViewById(R.id.emptyView);
        // initView runs last because it uses the bound list and empty view and starts the network
        // request.
        bean.initView();
    }


    /*
     * Registers this activity with its own notifier while the base class
     * is created, then restores the previous notifier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Swapping in viewInjector makes initInjection register this activity there; restoring
        // afterwards keeps other registrations out.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);

        // Triggers onViewChanged, so binding and loading start before onCreate returns.
        setContentView(R.layout.activity_schedule_list);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Updates caseId, but the displayed schedules are reloaded only when initView runs again.
        this.loadExtras();
    }

}
