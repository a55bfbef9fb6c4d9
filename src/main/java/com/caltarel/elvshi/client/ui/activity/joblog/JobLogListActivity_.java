package com.caltarel.elvshi.client.ui.activity.joblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.ui.view.pinned_header.PinnedHeaderExpandableListView;

import java.util.HashMap;
import java.util.Map;

import v7.ViewFinder;
import v7.ViewInjectable;
import v7.ViewInjector;

/**
 * Binds the views and the optional CaseId extra, then calls setupViews, which starts loading.
 * Launch this class rather than the parent.
 */
public final class JobLogListActivity_ extends JobLogListActivity
    implements ViewFinder, ViewInjectable
{

    private final ViewInjector viewHelper = new ViewInjector();
    private final Map<Class<?>, Object> objectCache = new HashMap();

    private void initInjections(Bundle savedInstanceState)
    {
        ViewInjector.register(this);
        loadIntentExtras();
    }

    /**
     * Without the CaseId extra, caseId stays null and the unfiltered list is requested.
     */
    private void loadIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey("CaseId"))
                caseId = extras.getString("CaseId");
        }
    }

    @Override
    public <T extends View> T findView(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewsReady(ViewFinder finder)
    {
        backButton = finder.findView(R.id.base_id_back);
        titleView = (TextView)finder.findView(R.id.base_id_title);
        rightButton = (ImageView)finder.findView(R.id.base_right_btn);
        rightText = (TextView)finder.findView(R.id.base_right_txt);
        listView = (PinnedHeaderExpandableListView)finder.findView(android.R.id.list);
        emptyView = finder.findView(R.id.emptyView);
        // This is called last because setupViews uses listView and emptyView and immediately loads
        // logs with caseId.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Extras are read before setContentView, because that call leads to onViewsReady and to
        // the request that uses caseId.
        ViewInjector previousViewFinder = ViewInjector.replaceCurrent(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.replaceCurrent(previousViewFinder);
        setContentView(R.layout.activity_joblog_list);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each call rebinds the views and runs setupViews again, which replaces the group lists
        // and sends a new request.
        viewHelper.notifyViewsReady(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewHelper.notifyViewsReady(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewHelper.notifyViewsReady(this);
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        // This only updates caseId. The list is not reloaded here.
        super.setIntent(newIntent);
        loadIntentExtras();
    }
}
