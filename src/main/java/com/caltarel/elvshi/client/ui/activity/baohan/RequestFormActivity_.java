/*
 * Wires RequestFormActivity through the AndroidAnnotations notifier pattern. onCreate reads the
 * "item" extra into orderInfo before the base runs, then sets the layout. Every setContentView
 * variant then triggers onViewChanged, which looks up each view by id, attaches click handlers and
 * finally calls initViews. Results for request code 1 are routed to both address handlers. A
 * nested builder starts the screen, optionally for a result, with an OrderInfo extra.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.baohan.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RequestFormActivity_ extends RequestFormActivity implements HasViews, OnViewChangedListener {
    /**
     * Receives the registration made in injectAndLoad while it is the installed notifier.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

    private void injectAndLoad(Bundle savedInstanceState) {
        // Register this as the view listener, then read the extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("item")) {
                this.orderInfo = (OrderInfo) extras.getSerializable("item");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so orderInfo is set before the base class runs.
        // previousInjector is handed back to replaceNotifier once super.onCreate returns.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectAndLoad(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations go back to it.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set last. Its override then runs injector.notifyViewChanged.
        setContentView(R.layout.activity_baohan_request_form);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three variants run injector.notifyViewChanged(this) right after the layout is attached, so every way
        // of setting content gets the same binding.
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads orderInfo for a new intent. initViews does not run again, so the displayed
        // fields keep their earlier values.
        loadExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 1 both handlers run in turn, onAddressPicked then onAddressActivityResult.
        // Other request codes are ignored.
        switch (requestCode) {
            case 1:
                this.onAddressPicked(resultCode, data);
                break;
        }
        switch (requestCode) {
            case 1:
                this.onAddressActivityResult(resultCode, data);
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A mismatched target type fails with ClassCastException at the caller. An
        // absent id yields null.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Ids missing from the layout give null. The click hookups skip null views, but initViews
        // uses backButton, titleView and containerLayout directly, so the layout must contain
        // those ids.
        backButton = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        rightButton = finder.internalFindViewById(R.id.base_right_btn);
        rightTextView = finder.internalFindViewById(R.id.base_right_txt);
        containerLayout = finder.internalFindViewById(R.id.container_layout);
        areaEdit = finder.internalFindViewById(R.id.area_value);
        amountEdit = finder.internalFindViewById(R.id.jine_value);
        applicantEdit = finder.internalFindViewById(R.id.sqr_value);
        stageEdit = finder.internalFindViewById(R.id.jd_value);
        timeEdit = finder.internalFindViewById(R.id.time_value);
        typeEdit = finder.internalFindViewById(R.id.type_value);
        addressView = finder.internalFindViewById(R.id.address_value);
        selectButton = finder.internalFindViewById(R.id.selectBtn);
        // The submit button is kept only as a local, since it needs nothing more than a click
        // handler.
        View submitBtn = finder.internalFindViewById(R.id.submitBtn);
        if (areaEdit != null) {
            areaEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestFormActivity_.this.onAreaClick(view);
                }
            });
        }
        if (stageEdit != null) {
            stageEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestFormActivity_.this.onStageClick(view);
                }
            });
        }
        if (timeEdit != null) {
            timeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestFormActivity_.this.onDateClick(view);
                }
            });
        }
        if (typeEdit != null) {
            typeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestFormActivity_.this.onTypeClick(view);
                }
            });
        }
        if (selectButton != null) {
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestFormActivity_.this.onSelectAddressClick(view);
                }
            });
        }
        if (submitBtn != null) {
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestFormActivity_.this.onSubmitClick(view);
                }
            });
        }
        // Runs last so that every field initViews and its helpers touch is already bound.
        initViews();
    }

    /**
     * Builds the launch intent for RequestFormActivity_.
     */
    public static class FormActivityBuilder extends ActivityIntentBuilder<FormActivityBuilder> {
        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public FormActivityBuilder(Context context) {
            super(context, RequestFormActivity_.class);
        }

        /**
         * A support fragment is tried first, then a platform fragment, then an Activity context.
         * Any other context gets a plain start, which delivers no result to the requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Uses the "item" key that loadExtras reads back into orderInfo.
         */
        public FormActivityBuilder withItem(OrderInfo item) {
            return super.extra("item", item);
        }
    }

    public static FormActivityBuilder createBuilder(Context context) {
        return new FormActivityBuilder(context);
    }
}
