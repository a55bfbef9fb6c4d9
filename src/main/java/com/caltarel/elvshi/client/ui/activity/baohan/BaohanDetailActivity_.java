/*
 * Wires BaohanDetailActivity to its layout and its intent. During onCreate the instance registers
 * on its own notifier and reads the "ID" extra into orderId. It then sets activity_baohan_detail,
 * which fires onViewChanged to bind the header and tab views, attach the edit handler and call
 * initViews. The nested IntentBuilder is how callers pass the order id under the same key.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaohanDetailActivity_ extends BaohanDetailActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<>();

    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Without an "ID" extra, orderId keeps its current value, which is 0 for a fresh instance.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ID")) {
            this.orderId = bundle.getInt("ID");
        }
    }

    /**
     * Typical use is intentBuilder(ctx).withOrderId(id).start(), which delivers the id that
     * loadDetail sends as pid.
     */
    public static BaohanDetailActivity_.IntentBuilder intentBuilder(Context context) {
        return new BaohanDetailActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * rightButton is looked up but gets no handler; only rightText is wired, to onEditClicked.
     * initViews runs last because it uses the views assigned above.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        backButton = viewFinder.internalFindViewById(R.id.base_id_back);
        titleView = viewFinder.internalFindViewById(R.id.base_id_title);
        rightButton = viewFinder.internalFindViewById(R.id.base_right_btn);
        rightText = viewFinder.internalFindViewById(R.id.base_right_txt);
        tabs = viewFinder.internalFindViewById(R.id.tabs);
        if (rightText != null) {
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaohanDetailActivity_.this.onEditClicked(v);
                }
            });
        }
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register this instance for view notifications while it is being created
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        // Extras are read before super.onCreate, so orderId is set before the base class's
        // onCreate runs; the injector returned by replaceNotifier is restored afterwards.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_baohan_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.notifyViewChanged(this);
    }

    /**
     * A newly set intent updates orderId only when it carries "ID", and the detail is not reloaded
     * here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<BaohanDetailActivity_.IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, BaohanDetailActivity_.class);
        }

        /**
         * The support fragment comes first, then the platform fragment, then an activity context;
         * any other context starts the screen without a result, and requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context,
                        intent,
                        requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under "ID", the same key readExtras reads into orderId.
         */
        public BaohanDetailActivity_.IntentBuilder withOrderId(
                int orderId) {
            return super.extra("ID", orderId);
        }
    }
}
