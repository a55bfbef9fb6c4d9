package com.caltarel.elvshi.client.ui.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import builder.AbstractIntentBuilder;
import builder.ActivityStarter;

import compat.ActivityLauncher;

import inject.ViewFinder;
import inject.ViewInjectable;
import inject.ViewInjector;

/**
 * Concrete screen that binds views and click handlers onto AboutActivity.
 */
public final class AboutActivity_ extends AboutActivity
    implements ViewFinder, ViewInjectable
{

    private final ViewInjector injector_ = new ViewInjector();
    private final Map<Class<?>, Object> components_ = new HashMap<>();

    public AboutActivity_()
    {
    }

    private void injectExtras_(Bundle bundle)
    {
        ViewInjector.registerListener(this);
    }

    /**
     * The builder is tied to an androidx Fragment.
     */
    public static IntentBuilder createIntentBuilder(Fragment fragment)
    {
        return new IntentBuilder(fragment);
    }

    @Override
    public <T extends View> T findView(int i)
    {
        return findViewById(i);
    }

    @Override
    public void injectViews(ViewFinder viewfinder)
    {
        rootLayout = viewfinder.findView(R.id.rootLayout);
        backButton = viewfinder.findView(R.id.base_id_back);
        titleText = (TextView)viewfinder.findView(R.id.base_id_title);
        rightButton = (ImageView)viewfinder.findView(R.id.base_right_btn);
        rightText = (TextView)viewfinder.findView(R.id.base_right_txt);
        versionText = (TextView)viewfinder.findView(R.id.version);
        logoImage = (ImageView)viewfinder.findView(R.id.logoImage);
        agreementText = (TextView)viewfinder.findView(R.id.user_agreement);
        copyrightText = (TextView)viewfinder.findView(R.id.copyright);
        // Click targets are local. A layout without one of these ids just gets no listener for it.
        View view = viewfinder.findView(R.id.jcgx);
        View view1 = viewfinder.findView(R.id.pinfen);
        View view2 = viewfinder.findView(R.id.yhxy);
        View view3 = viewfinder.findView(R.id.lxdh);
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view4)
                {
                   onCheckVersionClick(view4);
                }

            });
        if (view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view4)
                {
                    openMarket(view4);
                }

            });
        if (view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view4)
                {
                   openUserAgreement(view4);
                }

                 
            });
        if (view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view4)
                {
                   requestCallPermission(view4);
                }

            });
        // Runs after all fields are assigned, because initView uses them.
        initView();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The injector is swapped in only around super.onCreate, then restored.
        ViewInjector previous = ViewInjector.replaceCurrent(injector_);
        injectExtras_(bundle);
        super.onCreate(bundle);
        ViewInjector.replaceCurrent(previous);
        // Goes through the override below, which injects views and runs initView.
        setContentView(R.layout.activity_about);
    }

    @Override
    public void setContentView(int i)
    {
        // Each overload re-injects, so any later setContentView call runs initView again.
        super.setContentView(i);
        injector_.inject(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector_.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector_.inject(this);
    }

    public static class IntentBuilder extends AbstractIntentBuilder<IntentBuilder>
    {
        public IntentBuilder(Fragment fragment)
        {
            super(fragment.i(), AboutActivity_.class);
            // supportFragment is set, so startForResult starts through the fragment and the result
            // returns to it.
            supportFragment = fragment;
        }

        @Override
        public ActivityStarter startForResult(int i)
        {
            ActivityStarter starter;
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if (frameworkFragment != null)
                frameworkFragment.startActivityForResult(intent, i, options);
            else
            if (context instanceof Activity)
                ActivityLauncher.startActivityForResult((Activity)context, intent, i, options);
            else
                context.startActivity(intent, options);
            starter = new ActivityStarter(context);
            return starter;
        }

        private Fragment supportFragment;
        /**
         * Never assigned in this class.
         */
        private android.app.Fragment frameworkFragment;
    }
}
