/*
 * Binds the detail screen to its layout and loads the job log from the launching intent. onCreate
 * reads the "joblogItem" extra into jobLog first. setContentView then notifies viewHelper, which
 * calls onViewChanged. That method looks up each view by id, attaches the attachment and case-name
 * click handlers, and finally calls setupViews. Because each setContentView variant notifies
 * again, a later call rebinds the fields and refills them.
 */
package com.caltarel.elvshi.client.ui.activity.joblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.JobLog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JobLogDetailActivity_ extends JobLogDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Installed as the current notifier during onCreate, so the registration in initInjections
     * attaches this activity to it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectCache = new HashMap();

    /**
     * Runs while viewHelper is the current notifier, so registerOnViewChangedListener adds this
     * activity as its listener. savedInstanceState is not used here.
     */
    private void initInjections(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    /**
     * jobLog is assigned only when the key is present. If the key is absent, jobLog keeps its
     * previous value, which is null on first creation.
     */
    private void loadIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey("joblogItem"))
                jobLog = (JobLog)extras.getSerializable("joblogItem");
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Lets onViewChanged use this activity as the finder, with plain Activity lookup by id.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        // A lookup yields null for any id missing from the layout. The click handlers below are
        // attached only to views that were found.
        backButton = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        rightButton = finder.internalFindViewById(R.id.base_right_btn);
        rightText = finder.internalFindViewById(R.id.base_right_txt);
        caseNameEdit = finder.internalFindViewById(R.id.xgaj);
        customerNameEdit = finder.internalFindViewById(R.id.khmc);
        beginTimeEdit = finder.internalFindViewById(R.id.kssj);
        endTimeEdit = finder.internalFindViewById(R.id.jssj);
        descriptionEdit = finder.internalFindViewById(R.id.gzms);
        attachmentEdit = finder.internalFindViewById(R.id.xgfj);
        caseNumberEdit = finder.internalFindViewById(R.id.ah);
        caseReceiptEdit = finder.internalFindViewById(R.id.zbls);
        // The field is copied to a local before the null check, and the listener is attached to
        // that copy.
        View attachmentEdit_ = attachmentEdit;
        if(attachmentEdit_ != null)
        {
            attachmentEdit_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openAttachment(view);
                }
            });
        }
        View caseNameEdit_ = caseNameEdit;
        if(caseNameEdit_ != null)
        {
            caseNameEdit_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openCaseDetail(view);
                }
            });
        }
        // setupViews runs only after every field above is bound, because fillFields writes to all
        // of them.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Extras are read before setContentView, because that call leads to onViewChanged and
        // fillFields, which need jobLog. The previously current injector is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        // super.onCreate runs while viewHelper is still the current notifier.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The previous notifier is already restored at this point, but viewHelper keeps this
        // activity as its listener, so the override below still triggers onViewChanged.
        setContentView(R.layout.activity_joblog_detail);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every setContentView variant re-runs onViewChanged, which rebinds the fields and calls
        // setupViews again.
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
        // Only jobLog is reloaded. The fields keep showing the old log until setupViews runs
        // again.
        super.setIntent(newIntent);
        loadIntentExtras();
    }
}
