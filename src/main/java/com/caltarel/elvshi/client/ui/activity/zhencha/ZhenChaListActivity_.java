/*
 * Binds ZhenChaListActivity to its layout and intent. onCreate reads the CaseId extra, then
 * setContentView fires viewHelper. Its onViewChanged callback looks up the title-bar, list and
 * empty views, wires row taps to openDetail and calls initViews, which starts the list load.
 * Registration goes to whichever notifier is current, so viewHelper must be swapped in before
 * registering and restored afterwards.
 */
package com.caltarel.elvshi.client.ui.activity.zhencha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.ZhenCha;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhenChaListActivity_ extends ZhenChaListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> objectCache = new HashMap<>();

    private void initFromBundle(final Bundle savedInstance) {

        // Registers with the notifier that is current at this moment, which onCreate has just set
        // to viewHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        loadCaseIdExtra();
    }

    /**
     * Reads the "CaseId" extra from the current intent, if present.
     */
    private void loadCaseIdExtra() {
        Bundle extras = getIntent().getExtras();
        // With no extras or no CaseId key, caseId keeps its earlier value, which is null on first
        // launch.
        if ( extras != null && extras.containsKey("CaseId") ) {
            this.caseId = extras.getString("CaseId");
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.backButton = hasViews.internalFindViewById(R.id.base_id_back);
        this.titleView = hasViews.internalFindViewById(R.id.base_id_title);
        this.rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
        this.rightTextView = hasViews.internalFindViewById(R.id.base_right_txt);
        // This is the framework list id, so the layout must use it for its list view.
        this.listView = hasViews.internalFindViewById(android.R.id.list);
        this.emptyView = hasViews.internalFindViewById(R.id.emptyView);

        // Row taps are wired only when the layout has the list, and the adapter's item at the
        // tapped position is passed on.
        if ( listView != null ) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ZhenChaListActivity_.this.openDetail((ZhenCha) parent.getAdapter().getItem(position));
                }
            }
            );
        }

        // Runs last, so every view field above is already set when initViews uses it.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, which is kept here so it can be put
        // back once registration is done.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Inflating the layout here triggers viewHelper.notifyViewChanged, so initViews and the
        // first request both happen inside onCreate.
        setContentView(R.layout.activity_zhencha_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the views are rebound and initViews runs again
        // whenever the content is replaced.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps caseId in step with an intent that is set later.
        loadCaseIdExtra();
    }
}
