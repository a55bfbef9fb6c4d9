/*
 * Runs AddressAddActivity through AndroidAnnotations: it reads the "item" extra into
 * editingAddress, finds the views, attaches click listeners and then calls initViews. onCreate
 * registers this activity with its own OnViewChangedNotifier and reads the extras before the
 * layout is set; setContentView then notifies the injector, which calls onViewChanged. So
 * editingAddress is already known when initViews and fillForm run. The nested builder starts the
 * screen for a result, optionally with an address to edit.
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
import com.caltarel.elvshi.client.pojo.baohan.Address;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressAddActivity_ extends AddressAddActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector;
    private final Map<Class<?>, Object> componentCache;

    /**
     * Must run while injector is the current notifier so that registerOnViewChangedListener
     * attaches this activity to it.
     */
    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without an "item" extra editingAddress stays null and the screen acts as a form for a
        // new address.
        if (extras != null && extras.containsKey("item")) {
            editingAddress = (Address) extras.getSerializable("item");
        }
    }

    public static AddressAddActivity_.AddressAddActivityBuilder intentBuilder(Context context) {
        return new AddressAddActivity_.AddressAddActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup is plain findViewById on this activity; a view absent from the layout leaves
        // its field null.
        this.baseBack = finder.internalFindViewById(R.id.base_id_back);
        this.titleView = finder.internalFindViewById(R.id.base_id_title);
        this.baseRightBtn = finder.internalFindViewById(R.id.base_right_btn);
        this.baseRightTxt = finder.internalFindViewById(R.id.base_right_txt);
        this.container = finder.internalFindViewById(R.id.container_layout);
        this.areaInput = finder.internalFindViewById(R.id.area_value);
        this.receiverInput = finder.internalFindViewById(R.id.lxr_value);
        this.phoneInput = finder.internalFindViewById(R.id.phone_value);
        this.addressInput = finder.internalFindViewById(R.id.address_value);
        this.zipInput = finder.internalFindViewById(R.id.zip_value);
        this.defaultGroup = finder.internalFindViewById(R.id.default_value);
        this.defaultYes = finder.internalFindViewById(R.id.default_yes);
        this.defaultNo = finder.internalFindViewById(R.id.default_no);
        View submitBtn = finder.internalFindViewById(R.id.submitBtn);
        // With no such view the click simply gets no handler instead of a crash.
        if (areaInput != null) {
            areaInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAreaPicker(view);
                }
            });
        }

        if (submitBtn != null) {
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitClick(view);
                }
            });
        }

        // Runs last so that initViews sees every bound field and listener.
        this.initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injector is current only for initInjection and super.onCreate, so listener registration
        // is scoped to this activity; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout triggers onViewChanged through the override below, after the extras
        // have been read.
        setContentView(R.layout.activity_address_add);
    }

    /**
     * All three overloads notify after the content is set, so views are rebound whichever variant
     * is used.
     */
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
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras into editingAddress but does not call fillForm again, so the visible
        // form keeps its current values.
        this.readIntentExtras();
    }

    {
        // The instance initializer runs before onCreate, so injector exists when it is swapped in.
        injector = new OnViewChangedNotifier();
        componentCache = new HashMap<>();
    }

    public static class AddressAddActivityBuilder extends ActivityIntentBuilder<AddressAddActivity_.AddressAddActivityBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public AddressAddActivityBuilder(Context context) {
            super(context, AddressAddActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in this order: support fragment, platform fragment,
            // hosting activity; with a plain Context the intent starts without a result, so
            // requestCode never comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }

            return new PostActivityStarter(context);
        }

        public AddressAddActivity_.AddressAddActivityBuilder withItem(Address value) {
            // Stores the address under "item", the key readIntentExtras reads back with
            // getSerializable.
            return super.extra("item", value);
        }
    }
}
