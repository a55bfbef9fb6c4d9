/*
 * Opens the address list and wires it to its layout, on top of AddressListActivity. During
 * onCreate the instance registers on its own notifier and reads the "getResult" extra into
 * selectMode. Setting the layout then fires the notifier, which calls onViewChanged to bind views,
 * attach the add handler and call initViews. Results coming back are routed to the add or edit
 * handler by request code, and the nested IntentBuilder is how callers pass the select flag.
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

public final class AddressListActivity_ extends AddressListActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier that becomes current while onCreate runs, so the listener registration in
     * initInjection lands on it; each setContentView overload fires it after the layout is in
     * place.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<>();

    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * If the intent has no "getResult" key, selectMode keeps whatever value it already holds
     * rather than being reset to false.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("getResult")) {
            this.selectMode = bundle.getBoolean("getResult");
        }
    }

    /**
     * Callers build the start intent here, for example intentBuilder(ctx).withResult(true).start()
     * to open the list in select mode.
     */
    public static AddressListActivity_.IntentBuilder intentBuilder(Context context) {
        return new AddressListActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs on every setContentView call, so views are looked up again and initViews runs again
     * each time the layout is replaced.
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        baseBack = viewFinder.internalFindViewById(R.id.base_id_back);
        titleView = viewFinder.internalFindViewById(R.id.base_id_title);
        baseRightBtn = viewFinder.internalFindViewById(R.id.base_right_btn);
        baseRightTxt = viewFinder.internalFindViewById(R.id.base_right_txt);
        list = viewFinder.internalFindViewById(R.id.listView);
        // The click handler is attached only when the layout actually contains base_right_txt;
        // otherwise taps have no add action.
        if (baseRightTxt != null) {
            baseRightTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressListActivity_.this.onAddClick(v);
                }
            });
        }
        initViews();
    }

    /**
     * Request code 1 goes to onAddResult and 2 to onEditResult; any other code is ignored after
     * the base class has seen it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onAddResult(resultCode, data);
                break;
            case 2:
                onEditResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register this instance for view notifications while it is being created
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        // Extras are read before super.onCreate, so selectMode is already set when the base
        // class's onCreate runs; the injector returned by replaceNotifier is put back right after.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_address_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads end with injector.notifyViewChanged(this), so every way of setting
        // the layout gets the same follow-up.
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
     * Re-reads the extras so selectMode follows a newly delivered intent, as long as that intent
     * carries the key.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<AddressListActivity_.IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AddressListActivity_.class);
        }

        /**
         * Launches from the support fragment if one is set, then the platform fragment, then the
         * activity context; a non-activity context falls back to a plain start, so no result comes
         * back and requestCode is unused.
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
         * Stores the flag under "getResult", the same key readExtras reads into selectMode.
         */
        public AddressListActivity_.IntentBuilder withResult(
                boolean selectMode) {
            return super.extra("getResult", selectMode);
        }
    }
}
