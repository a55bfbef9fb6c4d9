package com.caltarel.elvshi.client.ui.activity.joblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.JobLog;

import java.util.HashMap;
import java.util.Map;

import v7.ViewFinder;
import v7.ViewInjectable;
import v7.ViewInjector;

/**
 * Binds the layout's views and the joblogItem extra into the parent's fields, then wires the click
 * handlers. Start this class rather than the parent so those fields are filled.
 */
public final class JobLogDetailActivity_ extends JobLogDetailActivity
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
     * A missing extra leaves jobLog unchanged, which is null on first launch.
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
        caseNameEdit = (EditText)finder.findView(R.id.xgaj);
        customerNameEdit = (EditText)finder.findView(R.id.khmc);
        beginTimeEdit = (EditText)finder.findView(R.id.kssj);
        endTimeEdit = (EditText)finder.findView(R.id.jssj);
        descriptionEdit = (EditText)finder.findView(R.id.gzms);
        attachmentEdit = (EditText)finder.findView(R.id.xgfj);
        caseNumberEdit = (EditText)finder.findView(R.id.ah);
        caseReceiptEdit = (EditText)finder.findView(R.id.zbls);
        // A listener is attached only if the view exists in the layout.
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
        // This runs last, after every field is bound, because fillFields reads all of them.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Extras are read before setContentView, because that call leads to onViewsReady and
        // fillFields, which need jobLog. The previously current injector is restored afterwards.
        ViewInjector previousViewFinder = ViewInjector.replaceCurrent(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.replaceCurrent(previousViewFinder);
        setContentView(R.layout.activity_joblog_detail);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every setContentView variant re-runs onViewsReady, which rebinds the fields and calls
        // setupViews again.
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
        // This only reloads jobLog. The visible fields keep showing the old log until the views
        // are set again.
        super.setIntent(newIntent);
        loadIntentExtras();
    }
}
