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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete screen that binds views and click handlers onto AboutActivity.
 */
public final class AboutActivity_ extends AboutActivity
    implements HasViews, OnViewChangedListener
{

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
     * The builder is tied to an androidx Fragment.
     */
    public static IntentBuilder intent(Fragment fragment)
    {
        return new IntentBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        rootLayout = viewfinder.internalFindViewById(R.id.rootLayout);
        backButton = viewfinder.internalFindViewById(R.id.base_id_back);
        titleText = (TextView)viewfinder.internalFindViewById(R.id.base_id_title);
        rightButton = (ImageView)viewfinder.internalFindViewById(R.id.base_right_btn);
        rightText = (TextView)viewfinder.internalFindViewById(R.id.base_right_txt);
        versionText = (TextView)viewfinder.internalFindViewById(R.id.version);
        logoImage = (ImageView)viewfinder.internalFindViewById(R.id.logoImage);
        agreementText = (TextView)viewfinder.internalFindViewById(R.id.user_agreement);
        copyrightText = (TextView)viewfinder.internalFindViewById(R.id.copyright);
        // Click targets are local. A layout without one of these ids just gets no listener for it.
        View view = viewfinder.internalFindViewById(R.id.jcgx);
        View view1 = viewfinder.internalFindViewById(R.id.pinfen);
        View view2 = viewfinder.internalFindViewById(R.id.yhxy);
        View view3 = viewfinder.internalFindViewById(R.id.lxdh);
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
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector_);
        injectExtras_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Goes through the override below, which injects views and runs initView.
        setContentView(R.layout.activity_about);
    }

    @Override
    public void setContentView(int i)
    {
        // Each overload re-injects, so any later setContentView call runs initView again.
        super.setContentView(i);
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector_.notifyViewChanged(this);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {
        public IntentBuilder(Fragment fragment)
        {
            super(fragment.getActivity(), AboutActivity_.class);
            // supportFragment is set, so startForResult starts through the fragment and the result
            // returns to it.
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int i)
        {
            PostActivityStarter starter;
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if (frameworkFragment != null)
                frameworkFragment.startActivityForResult(intent, i, lastOptions);
            else
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            starter = new PostActivityStarter(context);
            return starter;
        }

        private Fragment supportFragment;
        /**
         * Never assigned in this class.
         */
        private android.app.Fragment frameworkFragment;
    }
}
