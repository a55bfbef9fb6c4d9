/*
 * Wires the schedule detail screen at runtime: it reads the schedule from the intent extras, binds
 * the layout's views to the parent's fields and hooks the related-case click. onCreate loads the
 * extras before the layout exists, then setContentView makes the notifier call onViewChanged.
 * onViewChanged binds the views and calls initView last. Each setContentView overload repeats the
 * binding. A new intent reloads only the schedule field.
 */
package com.caltarel.elvshi.client.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Schedule;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleDetailActivity_
        extends ScheduleDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its view-changed listener; each setContentView overload fires it once
     * the content view is in place.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beanCache = new HashMap<Class<?>, Object>();

    private void initInjection(Bundle savedInstanceState) {

        // Registers on whichever notifier is current, which onCreate has just swapped to
        // viewInjector; called outside that window it would register elsewhere.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        this.loadExtras();

    }

    private void loadExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Without the "scheduleItem" key, schedule keeps its previous value, which is null on
            // a first launch.
            if (extras_.containsKey("scheduleItem")) {
                this.schedule = ((Schedule) extras_.getSerializable("scheduleItem"));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // A view of another type throws ClassCastException at the assigning line,
        // not here.
        return this.findViewById(id);
    }

    /*
     * Binds the views of the inflated layout to the fields and then
     * initializes the screen.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {

        ScheduleDetailActivity bean = this;

        // These four IDs belong to the shared title bar that the base activity's fields expect in
        // every screen layout.
        bean.backView = hasViews.internalFindViewById(R.id.base_id_back);
        bean.titleView = hasViews.internalFindViewById(R.id.base_id_title);
        bean.rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
        bean.rightTextView = hasViews.internalFindViewById(R.id.base_right_txt);

        bean.rcmc = hasViews.internalFindViewById(R.id.rcmc);
        bean.kssj = hasViews.internalFindViewById(R.id.kssj);
        bean.jssj = hasViews.internalFindViewById(R.id.jssj);
        bean.rcms = hasViews.internalFindViewById(R.id.rcms);
        bean.rcdd = hasViews.internalFindViewById(R.id.rcdd);
        bean.xgaj = hasViews.internalFindViewById(R.id.xgaj);
        bean.ah = hasViews.internalFindViewById(R.id.ah);
        bean.zbls = hasViews.internalFindViewById(R.id.zbls);

        // The click listener is attached only when the layout contains the related-case field;
        // otherwise openCaseDetail is never wired.
        EditText xgaj = bean.xgaj;
        if (xgaj != null) {
            xgaj.setOnClickListener(
                    new InnerView_OnClickListener_OpenCaseDetail(bean));
        }
        // Comes after all bindings because initView and fillFields read the bound fields.
        bean.initView();
    }

    /*
     * Opens the related case when the case field is clicked.
     */
    class InnerView_OnClickListener_OpenCaseDetail implements View.OnClickListener {

        private final ScheduleDetailActivity target;

        public InnerView_OnClickListener_OpenCaseDetail(ScheduleDetailActivity target) {
            this.target = target;
        }

        public void onClick(final View v) {
            target.openCaseDetail(v);
        }
    }

    /*
     * Registers this activity with its own notifier while the base class
     * is created, then restores the previous notifier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The swap makes initInjection register this activity on viewInjector rather than on
        // another notifier. Restoring the previous notifier after super.onCreate keeps later
        // registrations out of this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);

        // Setting the layout triggers onViewChanged through the override below, so the views are
        // bound and the screen is filled before onCreate returns.
        this.setContentView(R.layout.activity_schedule_detail);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent has installed the layout, so every lookup in onViewChanged
        // finds inflated views.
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
        // Refreshes schedule from the new intent, but the fields keep their text until fillFields
        // runs again through initView.
        this.loadExtras();
    }

}
