/*
 * Subclass of PayListActivity that binds its views from the activity_pay_list layout, hooks up row
 * clicks and routes activity results by request code. onCreate makes injector_ the current
 * notifier while registering itself, puts the previous notifier back, then sets the layout. Each
 * setContentView variant fires onViewChanged, which fills the view fields and only then calls
 * initView. IntentBuilder starts this screen for a result from a fragment or an activity.
 */
package com.caltarel.elvshi.client.ui.activity.pay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.CasePay;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayListActivity_ extends PayListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier this activity registers with during onCreate. Its notifyViewChanged call drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components_ = new HashMap<>();

    public PayListActivity_()
    {
    }

    private void injectExtras_(Bundle bundle)
    {
        // Called between the two replaceNotifier calls in onCreate, while injector_ is the current
        // notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder createIntentBuilder(Context context)
    {
        return new IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleText = hasViews.internalFindViewById(R.id.base_id_title);
        rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
        rightText = hasViews.internalFindViewById(R.id.base_right_txt);
        listView = hasViews.internalFindViewById(android.R.id.list);
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        // Null-guarded, so a layout without the list skips the click hookup. A click passes the
        // adapter's record for that row to openDetail.
        if (listView != null)
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id)
                {
                    openDetail((CasePay)parent.getAdapter().getItem(position));
                }

            });
        // initView must come after the fields above are filled, because it uses backButton,
        // titleText, listView and emptyView.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 goes to onPayAddResult, and 103 (the code openDetail uses) goes to
        // onPayDetailResult. Other codes are ignored after the base class has seen them.
        switch(requestCode)
        {
        case 102:
            onPayAddResult(resultCode);
        	break;
        case 103:        	
            onPayDetailResult(resultCode);
        	break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The swap is undone right after super.onCreate, putting back whichever notifier was
        // current before.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout here triggers onViewChanged and so initView.
        setContentView(R.layout.activity_pay_list);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every content-view change rebinds the view fields and runs initView again.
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

        public IntentBuilder(Context context)
        {
            super(context, PayListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Launch order is support fragment, then framework fragment, then an activity context.
            // A non-activity context falls back to startActivity, which returns no result.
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

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment frameworkFragment;
    }
}
