/*
 * Generated subclass that wires PayAdd3Activity at runtime: it restores photoUri, reads the
 * caseItem extra, inflates the layout, binds views and click handlers, and routes activity results
 * by request code. In onCreate it makes its own notifier current, registers itself, runs the base
 * onCreate, then restores the previous notifier. After that, setContentView fires the notifier,
 * which calls onViewChanged and finally initView. IntentBuilder launches the screen with the case
 * placed under the same extra key that loadCaseExtra reads.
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
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import androidx.core.app.ActivityCompat;

public final class PayAdd3Activity_ extends PayAdd3Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier this instance registers on during onCreate; every setContentView overload fires it
     * to rebind views.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    public PayAdd3Activity_()
    {
    }

    private void initFromBundle(Bundle bundle)
    {
        // caseItem is loaded here, before super.onCreate runs. The camera's target outlives this
        // instance, which may be recreated while the camera runs.
        if (bundle != null) {
            // On a first launch the bundle is null and photoUri stays unset until launchCamera
            // assigns it.
            photoUri = bundle.getParcelable("photoUri");
        }
        // Registration goes to whichever notifier is current, which onCreate has just made
        // injectionHelper; outside that window the views would not be bound.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadCaseExtra();
    }

    /**
     * Keeping photoUri lets onCameraResult find the captured image even if the activity was
     * recreated while the camera ran.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("photoUri", photoUri);
    }

    /**
     * Assigns caseItem only when the extra is present; otherwise the previous value, null on first
     * load, is kept.
     */
    private void loadCaseExtra()
    {
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey("caseItem"))
                caseItem = (Case)extras.getSerializable("caseItem");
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
     * Binds every view by id and attaches click handlers only to views that exist. initView is
     * called last because it uses the bound back button and title.
     */
    @Override
    public void onViewChanged(HasViews viewFinder)
    {
        backButton = viewFinder.internalFindViewById(R.id.base_id_back);
        titleText = viewFinder.internalFindViewById(R.id.base_id_title);
        rightButton = viewFinder.internalFindViewById(R.id.base_right_btn);
        rightText = viewFinder.internalFindViewById(R.id.base_right_txt);
        priceEdit = viewFinder.internalFindViewById(R.id.price);
        payTimeEdit = viewFinder.internalFindViewById(R.id.payTime);
        fujian = viewFinder.internalFindViewById(R.id.fujian);
        des = viewFinder.internalFindViewById(R.id.des);
        View cameraBtn = viewFinder.internalFindViewById(R.id.cameraBtn);
        View imageBtn = viewFinder.internalFindViewById(R.id.imageBtn);
        // The platform button1 id is the submit button, wired to doCommit.
        View button1 = viewFinder.internalFindViewById(android.R.id.button1);

        if (cameraBtn != null) {
            cameraBtn.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PayAdd3Activity_.this.onCameraClick(view);
                }

            });
        }
        if (payTimeEdit != null) {
            payTimeEdit.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PayAdd3Activity_.this.onPayTimeClick(view);
                }

            });
        }

        if (imageBtn != null) {
            imageBtn.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PayAdd3Activity_.this.onPickImageClick(view);
                }

            });
        }
        if (button1 != null) {
            button1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PayAdd3Activity_.this.doCommit(view);
                }

            });
        }

        initView();
    }

    /**
     * Request codes match those used by launchCamera (1) and launchGallery (2); any other code is
     * ignored after the base handler runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            case 1:
                onCameraResult(resultCode, data);
                break;

            case 2:
                onPickImageResult(resultCode, data);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initFromBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Called after the previous notifier is restored; it fires injectionHelper directly, so
        // binding and initView happen here.
        setContentView(R.layout.activity_pay_add3);
    }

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

    /**
     * A new intent reloads caseItem, so a later submit uses the new case.
     */
    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        loadCaseExtra();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Starts from a support fragment first, then a platform fragment, then an activity. Any
         * other context starts the screen without a result, so the request code is dropped.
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
         * Stores the case under "caseItem", the key loadCaseExtra reads.
         */
        public IntentBuilder withCaseItem(Case caseItem)
        {
            return super.extra("caseItem", caseItem);
        }

        public IntentBuilder(Context context)
        {
            super(context, PayAdd3Activity_.class);
        }
    }

}
