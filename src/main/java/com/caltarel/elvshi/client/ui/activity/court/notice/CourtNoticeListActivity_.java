package com.caltarel.elvshi.client.ui.activity.court.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.CourtNotice;

import java.util.HashMap;
import java.util.Map;

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;

/**
 * This subclass reads the "CaseId" extra, binds the views and the item click handler, and then
 * runs initViews.
 */
public final class CourtNoticeListActivity_ extends CourtNoticeListActivity
    implements ViewFinder, ViewInjectable
{

    private final ViewInjector viewInjector = new ViewInjector();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ViewInjector previous = ViewInjector.replaceCurrent(viewInjector);
        // caseId is read before setContentView leads to initViews, which sends the request that
        // uses it.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.replaceCurrent(previous);
        setContentView(R.layout.activity_court_notice_list);
    }

    private void initInjection(Bundle savedInstanceState) {
        ViewInjector.register(this);
        loadCaseIdFromIntent();
    }

    private void loadCaseIdFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("CaseId")) {
                caseId = (extras_.getString("CaseId"));
            }
        }
    }

    @Override
    public <T extends View> T findView(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(ViewFinder finder) {
        backButton = finder.findView(R.id.base_id_back);
        titleView = ((TextView) finder.findView(R.id.base_id_title));
        rightButton = ((ImageView) finder.findView(R.id.base_right_btn));
        rightTextView = ((TextView) finder.findView(R.id.base_right_txt));
        // The list is found by the platform id android.R.id.list, so the layout must use that id.
        list = ((ListView) finder.findView(android.R.id.list));
        emptyView = finder.findView(R.id.emptyView);
        AdapterView view_ = list;
        if (view_ != null) {
            view_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    // The clicked item is taken from the adapter at the clicked position and
                    // passed to openDetail.
                    CourtNoticeListActivity_.this.openDetail(((CourtNotice) adapterView.getAdapter().getItem(pos)));
                }
            });
        }
        initViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates caseId only. The list is not reloaded here.
        loadCaseIdFromIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying the injector runs onViewChanged, which calls initViews and starts loading the
        // notices.
        viewInjector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewsChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewsChanged(this);
    }

}
