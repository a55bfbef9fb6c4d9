/*
 * Generated subclass that wires PayDetailActivity: it reads the record from the "item" extra,
 * inflates the layout, binds the title bar and form container, then calls initView. onCreate makes
 * its own notifier current while the base onCreate runs, so the registration made here attaches to
 * it, and setContentView then fires that notifier. Request code 1 is routed to onDeleteResult.
 * IntentBuilder places the record under the key loadItemExtra reads.
 */
package com.caltarel.elvshi.client.ui.activity.pay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.CasePay;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import androidx.core.app.ActivityCompat;

public final class PayDetailActivity_ extends PayDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    public PayDetailActivity_()
    {
    }

    /**
     * Nothing is restored from the saved bundle; payItem is read from the intent on every
     * creation.
     */
    private void initFromBundle(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadItemExtra();
    }

    /**
     * Assigns payItem only when the "item" extra is present; otherwise the earlier value, null on
     * first load, remains.
     */
    private void loadItemExtra()
    {
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey("item"))
                payItem = (CasePay)extras.getSerializable("item");
        }
    }

    public static IntentBuilder intentBuilder(Context context)
    {
        return new IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    /**
     * initView runs only after the four title bar views and the form container are bound; it may
     * close the screen when payItem is null.
     */
    @Override
    public void onViewChanged(HasViews viewFinder)
    {
        backButton = viewFinder.internalFindViewById(R.id.base_id_back);
        titleText = viewFinder.internalFindViewById(R.id.base_id_title);
        rightButton = viewFinder.internalFindViewById(R.id.base_right_btn);
        rightText = viewFinder.internalFindViewById(R.id.base_right_txt);
        dynamicFormContainer = viewFinder.internalFindViewById(R.id.dynamic_form);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and only its result code is passed on.
        switch(requestCode)
        {
            case 1:
                onDeleteResult(resultCode);
                break;
        }
    }

    /**
     * The base onCreate runs with injectionHelper current, and the layout is set only after the
     * previous notifier is restored.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initFromBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(R.layout.activity_pay_detail);
    }

    /**
     * Each overload fires injectionHelper, so any later content view is rebound and initView runs
     * again.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        // A new intent reloads payItem.
        super.setIntent(intent);
        loadItemExtra();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Starts from a support fragment, then a platform fragment, then an activity; other
         * contexts start the screen without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            else
            if(context instanceof Activity)
            {
                Activity activity = (Activity)context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        /**
         * Stores the record under "item", the key loadItemExtra reads.
         */
        public IntentBuilder withPayItem(CasePay payItem)
        {
            return super.extra("item", payItem);
        }

        public IntentBuilder(Context context)
        {
            super(context, PayDetailActivity_.class);
        }
    }

}
