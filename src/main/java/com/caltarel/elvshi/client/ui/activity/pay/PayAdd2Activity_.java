package com.caltarel.elvshi.client.ui.activity.pay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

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

/**
 * Subclass that reads caseItem, binds the views and wires the save and next buttons before
 * populateViews runs.
 */
public final class PayAdd2Activity_
    extends PayAdd2Activity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectors = new HashMap<> ();

    /**
     * Registers with the notifier installed by onCreate so that setContentView later triggers
     * onViewChanged. The bundle argument is not read.
     */
    private void injectFromIntent(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * caseItem is read as a Serializable extra. If the key is absent the field keeps its value,
     * and populateViews closes the screen if it is null.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("caseItem")) {
            this.caseItem = (Case) bundle.getSerializable("caseItem");
        }
    }

    public static PayAdd2ActivityBuilder intent(Context context) {
        return new PayAdd2ActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews viewfinder) {
        // These fields must be set before populateViews, which dereferences payTypeGroup and the
        // text views.
        backButton = viewfinder.internalFindViewById(R.id.base_id_back);
        titleText = (TextView) viewfinder.internalFindViewById(R.id.base_id_title);
        rightButton = (ImageView) viewfinder.internalFindViewById(R.id.base_right_btn);
        rightText = (TextView) viewfinder.internalFindViewById(R.id.base_right_txt);
        caseIdText = (TextView) viewfinder.internalFindViewById(R.id.xgaj);
        lawyerText = (TextView) viewfinder.internalFindViewById(R.id.lawyer);
        priceText = (TextView) viewfinder.internalFindViewById(R.id.price);
        payTypeGroup = (RadioGroup) viewfinder.internalFindViewById(R.id.payType);
        qrCodeView = (ImageView) viewfinder.internalFindViewById(R.id.qrcode);
        // button1 saves the code image and button2 moves on. Each button is optional, and a
        // missing one simply gets no handler.
        View view = viewfinder.internalFindViewById(android.R.id.button1);
        View view1 = viewfinder.internalFindViewById(android.R.id.button2);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view2) {
                    onSaveClick(view2);
                }

            });
        }
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view2) {
                    onNextClick(view2);
                }

            });
        }
        // Runs last so that checking the default radio button finds qrCodeView already bound.
        populateViews();
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        switch (i) {
            // 102 is the code onNextClick uses. Other codes go only to the superclass.
            case 102: 
                handleResult(j);
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The swap must wrap injectFromIntent and super.onCreate so registration lands on
        // viewHelper. The previous notifier is restored afterwards.
        OnViewChangedNotifier obj = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectFromIntent(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(obj);
        // Comes after super.onCreate so the override below triggers binding and populateViews.
        setContentView(R.layout.activity_pay_add2);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads caseItem when the intent is replaced. The screen is not redrawn.
        readIntentExtras();
    }

    public static class PayAdd2ActivityBuilder
        extends ActivityIntentBuilder<PayAdd2Activity_.PayAdd2ActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int i) {
            // The caller is chosen in this order: support fragment, platform fragment, activity. A
            // plain Context gets no result back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, i);
            } else
            if (fragment != null) {
                fragment.startActivityForResult(intent, i, lastOptions);
            } else
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, i, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * The key must match the one read in readIntentExtras.
         */
        public PayAdd2ActivityBuilder caseItem(Case case1) {
            return super.extra("caseItem", case1);
        }

        public PayAdd2ActivityBuilder(Context context) {
            super(context, com.caltarel.elvshi.client.ui.activity.pay.PayAdd2Activity_.class);
        }
    }

}
