/*
 * Connects CourtNoticeListActivity to its layout and its launching intent. onCreate reads the
 * CaseId extra and registers for view-change events. setContentView then fires onViewChanged,
 * which finds the views, binds row clicks to openDetail, and calls initViews, which starts the
 * load.
 */
package com.caltarel.elvshi.client.ui.activity.court.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.CourtNotice;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourtNoticeListActivity_ extends CourtNoticeListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap is limited to super.onCreate and is undone before setContentView.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_court_notice_list);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so caseId is ready when initViews triggers loadNotices.
        loadCaseIdFromIntent();
    }

    private void loadCaseIdFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        // Without this extra, caseId stays null and the request is sent unfiltered.
        if (extras_!= null) {
            if (extras_.containsKey("CaseId")) {
                caseId = (extras_.getString("CaseId"));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        backButton = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        rightButton = finder.internalFindViewById(R.id.base_right_btn);
        rightTextView = finder.internalFindViewById(R.id.base_right_txt);
        // Uses the platform list id, so the layout's ListView must carry the id android:id/list.
        list = finder.internalFindViewById(android.R.id.list);
        emptyView = finder.internalFindViewById(R.id.emptyView);
        if (list != null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    // The tapped position is mapped through the adapter to the CourtNotice at that
                    // index.
                    CourtNoticeListActivity_.this.openDetail(((CourtNotice) adapterView.getAdapter().getItem(pos)));
                }
            });
        }
        // Runs after every lookup, because initViews uses list, backButton, rightButton and
        // titleView directly.
        initViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only refreshes caseId. Notices that are already loaded are not fetched again.
        loadCaseIdFromIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant triggers the view lookup and initViews again.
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

}
