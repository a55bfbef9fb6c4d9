/*
 * Extends PayAdd1Activity with intent and view wiring: onCreate reads the serialized "caseItem"
 * extra, then setting the layout makes viewHelper call onViewChanged, which binds the text views,
 * attaches the pay button listener and calls populateViews. Results for request code 102 go to
 * handleResult, so an OK from the next payment step closes this screen too. The nested builder
 * starts this screen from a fragment, an activity or a plain context.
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

public final class PayAdd1Activity_
    extends PayAdd1Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload triggers this notifier; onCreate makes it current only while
     * this activity registers as its listener.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectors = new HashMap<> ();

    /**
     * Registration targets the current notifier, which onCreate has set to viewHelper just before
     * this call; the bundle argument goes unused.
     */
    private void injectFromIntent(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Extras come from the launching Intent; missing extras or a missing key leave caseItem
        // unchanged, and a null caseItem makes populateViews finish the screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("caseItem")) {
            // The cast assumes the extra holds a serialized Case; any other type throws
            // ClassCastException here.
            this.caseItem = (Case) bundle.getSerializable("caseItem");
        }
    }

    /**
     * This builder defines no caseItem method; the extra can be added with the inherited
     * extra("caseItem", ...), the key readIntentExtras reads.
     */
    public static PayAdd1ActivityBuilder intent(Context context) {
        return new PayAdd1ActivityBuilder(context);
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
        payedText = hasViews.internalFindViewById(R.id.payed);
        unpayText = hasViews.internalFindViewById(R.id.unpay);
        // The pay button uses the platform id button1; the null check lets a layout without it
        // still bind.
        View payButton = hasViews.internalFindViewById(android.R.id.button1);
        if (payButton != null) {
            payButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onPayClick(view);
                }

            });
        }
        // Called last so all fields above are assigned before populateViews reads them.
        populateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 102 is the code onPayClick uses when opening PayAdd2Activity_.
            case 102: 
                handleResult(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap, register, restore: the previous notifier is put back after super.onCreate, so only
        // this activity's listener sits on viewHelper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectFromIntent(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the extras are read, so caseItem is already set when populateViews runs
        // through onViewChanged.
        setContentView(R.layout.activity_pay_add);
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
        // Updates caseItem from a new Intent without rebinding or repopulating the views.
        readIntentExtras();
    }

    public static class PayAdd1ActivityBuilder
        extends ActivityIntentBuilder<PayAdd1Activity_.PayAdd1ActivityBuilder>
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

        public PayAdd1ActivityBuilder(Context context) {
            super(context, com.caltarel.elvshi.client.ui.activity.pay.PayAdd1Activity_.class);
        }
    }

}
