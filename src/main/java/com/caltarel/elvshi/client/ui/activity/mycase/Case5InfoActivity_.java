/*
 * Binds the fifth case screen's views and case through the AndroidAnnotations runtime. onCreate
 * registers the activity on its own notifier and reads caseItem from the intent, then restores the
 * previous notifier and inflates activity_case5_info, which fires onViewChanged. That callback
 * finds each view by id and calls initViews. Here the shared field names point at this layout's
 * own ids, so the same Case properties appear in different labels than on the other screens.
 */
package com.caltarel.elvshi.client.ui.activity.mycase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Case5InfoActivity_
    extends Case5InfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> objectCache = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's injector is current while the base class is created, then the previous one is restored
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Runs while viewInjector is current, so the registration reaches this activity's notifier
        // and caseItem is loaded before the layout exists.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Fires onViewChanged, binding the fields and running initViews with caseItem already
        // read.
        setContentView(R.layout.activity_case5_info);
    }

    private void loadCaseItem() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no caseItem key the field keeps its value, null when first created; a
        // non-Case value throws ClassCastException at the cast.
        if (extras_!= null) {
            if (extras_.containsKey("caseItem")) {
                this.caseItem = ((Case) extras_.getSerializable("caseItem"));
            }
        }
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadCaseItem();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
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
        // Only the stored case changes; the labels keep their text until onViewChanged runs again.
        loadCaseItem();
    }

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        // T follows the field being assigned, so a mismatched view class throws ClassCastException
        // there, and an id absent from the layout gives null.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.backButton = finder.internalFindViewById(R.id.base_id_back);
        this.titleView = finder.internalFindViewById(R.id.base_id_title);
        this.rightButton = finder.internalFindViewById(R.id.base_right_btn);
        this.rightText = finder.internalFindViewById(R.id.base_right_txt);
        this.colsName = finder.internalFindViewById(R.id.cols_name);
        // Examples of the per-layout mapping: ayTxt reads fwlx, beginTime reads fwsj and price
        // reads fwfy, where the other case screens use sarq and dlf.
        this.ayTxt = finder.internalFindViewById(R.id.fwlx);
        this.beginTime = finder.internalFindViewById(R.id.fwsj);
        this.ssbd = finder.internalFindViewById(R.id.fwrc);
        this.ayMake = finder.internalFindViewById(R.id.dssx);
        this.price = finder.internalFindViewById(R.id.fwfy);
        this.zbls = finder.internalFindViewById(R.id.zbls);
        this.des = finder.internalFindViewById(R.id.bzsm);
        initViews();
    }

}
