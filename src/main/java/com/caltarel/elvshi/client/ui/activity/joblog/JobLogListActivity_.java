/*
 * Binds the log list screen to its layout and reads an optional case filter from the launching
 * intent. onCreate loads the "CaseId" extra first. setContentView then notifies viewHelper, whose
 * onViewChanged binds the title-bar views, list and empty view, then calls setupViews, which sends
 * the request. Each setContentView call repeats this, creating fresh group lists and sending
 * another request.
 */
package com.caltarel.elvshi.client.ui.activity.joblog;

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

public final class JobLogListActivity_ extends JobLogListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectCache = new HashMap();

    private void initInjections(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    private void loadIntentExtras()
    {
        // Read before the layout is set, because setupViews sends the request that uses caseId.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // caseId is assigned only when the key is present. If absent, it stays null on first
            // creation and the list is unfiltered.
            if(extras.containsKey("CaseId"))
                caseId = extras.getString("CaseId");
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        backButton = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        rightButton = finder.internalFindViewById(R.id.base_right_btn);
        rightText = finder.internalFindViewById(R.id.base_right_txt);
        // The list is looked up by the platform's android.R.id.list id, not by an app id.
        listView = finder.internalFindViewById(android.R.id.list);
        emptyView = finder.internalFindViewById(R.id.emptyView);
        // Called last, since it dereferences every view bound above.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Extras are read before setContentView, because that call leads to onViewChanged and to
        // the request that uses caseId.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_joblog_list);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each notification reruns onViewChanged, so setupViews replaces the lists and adapter and
        // sends another request.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Only caseId changes here. The shown list is not reloaded until setupViews runs again.
        loadIntentExtras();
    }
}
