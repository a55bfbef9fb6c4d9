/*
 * Connects CourtNoticeDetailActivity to its layout and its launching intent. onCreate registers
 * itself with an OnViewChangedNotifier and reads the noticeItem extra. setContentView then fires
 * onViewChanged, which looks up every view by id, attaches the phone and case click handlers, and
 * finally calls initViews. Results with request code 1 are routed to onNoticeResult, and a new
 * intent reloads the extra.
 */
package com.caltarel.elvshi.client.ui.activity.court.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.CourtNotice;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourtNoticeDetailActivity_ extends CourtNoticeDetailActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while super.onCreate runs, so listeners registered in
        // that window attach to viewInjector. The previous notifier is restored right after.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Reads the extras before super.onCreate, so noticeItem is ready before any view callback
        // reaches bindNotice.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Runs after the notifier is restored. The override below notifies viewInjector, which
        // leads to onViewChanged and then initViews.
        setContentView(R.layout.activity_court_notice_detail);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or a missing key leaves noticeItem as it was, which may be null.
        if (extras_ != null) {
            if (extras_.containsKey("noticeItem")) {
                noticeItem = ((CourtNotice) extras_.getSerializable("noticeItem"));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier resolve views through the activity's own findViewById.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // An id that is absent from the layout yields null. The three click bindings below skip a
        // null view.
        backButton = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        rightButton = finder.internalFindViewById(R.id.base_right_btn);
        rightTextView = finder.internalFindViewById(R.id.base_right_txt);
        ssjd = finder.internalFindViewById(R.id.ssjd);
        larq = finder.internalFindViewById(R.id.larq);
        ktsj = finder.internalFindViewById(R.id.ktsj);
        xprq = finder.internalFindViewById(R.id.xprq);
        ssrq = finder.internalFindViewById(R.id.ssrq);
        slfy = finder.internalFindViewById(R.id.slfy);
        ft = finder.internalFindViewById(R.id.ft);
        zsfg = finder.internalFindViewById(R.id.zsfg);
        fgdh = finder.internalFindViewById(R.id.fgdh);
        sjy = finder.internalFindViewById(R.id.sjy);
        sjydh = finder.internalFindViewById(R.id.sjydh);
        ajbz = finder.internalFindViewById(R.id.ajbz);
        xgaj = finder.internalFindViewById(R.id.xgaj);
        ah = finder.internalFindViewById(R.id.ah);
        zbls = finder.internalFindViewById(R.id.zbls);
        if (fgdh != null) {
            fgdh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourtNoticeDetailActivity_.this.onLabelPhoneClick(view);
                }
            });
        }
        if (sjydh != null) {
            sjydh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourtNoticeDetailActivity_.this.onValuePhoneClick(view);
                }
            });
        }
        if (xgaj != null) {
            xgaj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourtNoticeDetailActivity_.this.onCaseClick(view);
                }
            });
        }
        // Runs last, so every field used by initViews and bindNotice is already assigned.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is forwarded. Other codes reach the superclass alone.
        if (requestCode == 1) {
            onNoticeResult(resultCode, data);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the views are looked up again after any layout
        // change.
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
        // Keeps noticeItem in step with the new intent. The fields on screen are not rebound here.
        loadExtras();
    }

}
