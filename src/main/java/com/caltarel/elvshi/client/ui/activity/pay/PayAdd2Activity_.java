/*
 * Extends PayAdd2Activity with intent and view wiring: onCreate reads the serialized "caseItem"
 * extra, then setting the layout makes viewHelper call onViewChanged, which binds the views
 * including the payment-type group and QR image, connects the save and next buttons, and calls
 * populateViews. Results for request code 102 go to handleResult. The nested builder offers a
 * caseItem setter under the same key that readIntentExtras reads.
 */
package com.caltarel.elvshi.client.ui.activity.pay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayAdd2Activity_
    extends PayAdd2Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload triggers this notifier; it is current only while onCreate
     * registers this activity as its listener.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectors = new HashMap<> ();

    /**
     * Must run while viewHelper is the current notifier, as onCreate arranges; the bundle is not
     * read.
     */
    private void injectFromIntent(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Missing extras or a missing key leave caseItem unchanged; a null caseItem makes
        // populateViews finish the screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("caseItem")) {
            // The cast assumes a serialized Case; anything else throws ClassCastException.
            this.caseItem = (Case) bundle.getSerializable("caseItem");
        }
    }

    public static PayAdd2ActivityBuilder intent(Context context) {
        return new PayAdd2ActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleText = hasViews.internalFindViewById(R.id.base_id_title);
        rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
        rightText = hasViews.internalFindViewById(R.id.base_right_txt);
        caseIdText = hasViews.internalFindViewById(R.id.xgaj);
        lawyerText = hasViews.internalFindViewById(R.id.lawyer);
        priceText = hasViews.internalFindViewById(R.id.price);
        // populateViews calls methods on payTypeGroup directly, so the layout must contain this
        // id.
        payTypeGroup = hasViews.internalFindViewById(R.id.payType);
        qrCodeView = hasViews.internalFindViewById(R.id.qrcode);
        // The save and next buttons use the platform ids button1 and button2; each listener is
        // attached only if its view exists.
        View saveButton = hasViews.internalFindViewById(android.R.id.button1);
        View nextButton = hasViews.internalFindViewById(android.R.id.button2);
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSaveClick(view);
                }

            });
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onNextClick(view);
                }

            });
        }
        // Runs after every field is bound, since populateViews attaches the radio listener and
        // triggers the first QR load.
        populateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 102 is the code onNextClick uses for the following step.
            case 102: 
                handleResult(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewHelper current so injectFromIntent registers on it, then restores the earlier
        // notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectFromIntent(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after reading extras ensures caseItem is ready when onViewChanged
        // calls populateViews.
        setContentView(R.layout.activity_pay_add2);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Only caseItem is refreshed; the views stay as they were populated for the earlier
        // Intent.
        readIntentExtras();
    }

    public static class PayAdd2ActivityBuilder
        extends ActivityIntentBuilder<PayAdd2Activity_.PayAdd2ActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public PayAdd2ActivityBuilder caseItem(Case caseItem) {
            // Uses the same "caseItem" key that readIntentExtras reads, where it is read back with
            // getSerializable.
            return super.extra("caseItem", caseItem);
        }

        public PayAdd2ActivityBuilder(Context context) {
            super(context, com.caltarel.elvshi.client.ui.activity.pay.PayAdd2Activity_.class);
        }
    }

}
