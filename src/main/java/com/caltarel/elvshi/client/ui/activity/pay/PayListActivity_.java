package com.caltarel.elvshi.client.ui.activity.pay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.CasePay;
import com.caltarel.elvshi.client.ui.view.pulltorefresh.XListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete screen that binds views, wires item clicks and routes activity results into
 * PayListActivity.
 */
public final class PayListActivity_ extends PayListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components_ = new HashMap<>();

    public PayListActivity_()
    {
    }

    /**
     * The bundle is not read. This only registers the activity as a listener.
     */
    private void injectExtras_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder createIntentBuilder(Context context)
    {
        return new IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Views missing from the layout stay null. Only listView is checked before use.
        backButton = viewfinder.internalFindViewById(R.id.base_id_back);
        titleText = (TextView)viewfinder.internalFindViewById(R.id.base_id_title);
        rightButton = (ImageView)viewfinder.internalFindViewById(R.id.base_right_btn);
        rightText = (TextView)viewfinder.internalFindViewById(R.id.base_right_txt);
        listView = (XListView)viewfinder.internalFindViewById(android.R.id.list);
        emptyView = viewfinder.internalFindViewById(R.id.emptyView);
        if (listView != null)
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView adapterview, View view, int i, long l)
                {
                    // The item comes from the adapter the list reports for this position, not
                    // directly from payList.
                    openDetail((CasePay)adapterview.getAdapter().getItem(i));
                }

            });
        // Runs after every field is assigned, because initView uses backButton, titleText,
        // listView and emptyView.
        initView();
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        switch(i)
        {
        // 102 goes to onPayAddResult and 103 to onPayDetailResult, matching openDetail's request
        // code.
        case 102:
            onPayAddResult(j);
        	break;
        case 103:        	
            onPayDetailResult(j);
        	break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The injector is current only while super.onCreate runs, and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector_);
        injectExtras_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Goes through the override below, which injects views and so calls initView.
        setContentView(R.layout.activity_pay_list);
    }

    @Override
    public void setContentView(int i)
    {
        // Every setContentView overload re-injects, so each call rebinds the views and runs
        // initView again.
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

        public IntentBuilder(Context context)
        {
            super(context, PayListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int i)
        {
            PostActivityStarter starter;
            // Starts from the support fragment, else the framework fragment, else the activity. A
            // plain Context has no request code, so no result comes back.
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

        /**
         * Nothing in this class assigns either fragment, so a builder from
         * createIntentBuilder(context) uses the context branch.
         */
        private androidx.fragment.app.Fragment supportFragment;
        private Fragment frameworkFragment;
    }
}
