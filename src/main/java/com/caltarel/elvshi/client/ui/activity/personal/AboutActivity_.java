/*
 * Subclass of AboutActivity that binds its views from the activity_about layout and attaches the
 * row click handlers. onCreate registers this object with injector_ while it is the current
 * notifier, puts the previous one back and sets the layout. Every setContentView variant then
 * triggers onViewChanged, which fills the fields, wires four clickable rows to the parent's
 * handlers and finally calls initView. IntentBuilder launches the screen from a support fragment.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_ extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as listener in injectExtras_ and fires onViewChanged after each
     * content-view change.
     */
    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components_ = new HashMap<>();

    public AboutActivity_()
    {
    }

    private void injectExtras_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Builds the launcher from a support fragment, whose activity becomes the launch context.
     */
    public static IntentBuilder intent(Fragment fragment)
    {
        return new IntentBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        rootLayout = hasViews.internalFindViewById(R.id.rootLayout);
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleText = hasViews.internalFindViewById(R.id.base_id_title);
        rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
        rightText = hasViews.internalFindViewById(R.id.base_right_txt);
        versionText = hasViews.internalFindViewById(R.id.version);
        logoImage = hasViews.internalFindViewById(R.id.logoImage);
        agreementText = hasViews.internalFindViewById(R.id.user_agreement);
        copyrightText = hasViews.internalFindViewById(R.id.copyright);
        // The four rows are locals: they are used only to attach click handlers and are not kept
        // in fields.
        View checkVersionRow = hasViews.internalFindViewById(R.id.jcgx);
        View rateRow = hasViews.internalFindViewById(R.id.pinfen);
        View agreementRow = hasViews.internalFindViewById(R.id.yhxy);
        View callRow = hasViews.internalFindViewById(R.id.lxdh);
        // Each row is null-checked, so a layout lacking one of them skips that handler.
        if (checkVersionRow != null)
            checkVersionRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                   onCheckVersionClick(view);
                }

            });
        if (rateRow != null)
            rateRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openMarket(view);
                }

            });
        if (agreementRow != null)
            agreementRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                   openUserAgreement(view);
                }

                 
            });
        if (callRow != null)
            callRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                   requestCallPermission(view);
                }

            });
        initView();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Swapping in injector_ around injectExtras_ and super.onCreate makes this activity's own
        // notifier the registration target. The old notifier is put back afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector_);
        injectExtras_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout fires onViewChanged, so view binding and initView both happen inside
        // onCreate.
        setContentView(R.layout.activity_about);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Any later content-view change rebinds the fields and runs initView again.
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        injector_.notifyViewChanged(this);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {
        public IntentBuilder(Fragment fragment)
        {
            super(fragment.getActivity(), AboutActivity_.class);
            // Keeping the fragment makes startForResult launch through it, so the result is
            // delivered to the fragment rather than to its activity.
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // A fragment launch takes precedence over the context. Without an activity context,
            // startActivity is used and no result comes back.
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if (frameworkFragment != null)
                frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
            else
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;
    }
}
