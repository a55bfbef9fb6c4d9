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

import v7.a_2;

/**
 * Generated companion of AddressListActivity: reads the "getResult" extra into selectMode, binds
 * views by id and wires the add button.
 */
public final class AddressListActivity_ extends AddressListActivity implements a_2, v7.b_2 {
    private final v7.c_2 injector = new v7.c_2();
    private final Map<Class<?>, Object> components = new HashMap<>();

    private void initInjection(Bundle bundle) {
        v7.c_2.b(this);
        readExtras();
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        // A missing "getResult" extra leaves selectMode at its current value rather than resetting
        // it to false.
        if (bundle != null && bundle.containsKey("getResult")) {
            this.selectMode = bundle.getBoolean("getResult");
        }
    }

    public static AddressListActivity_.IntentBuilder intentBuilder(Context context) {
        return new AddressListActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T j(int i) {
        return findViewById(i);
    }

    @Override
    public void k(a_2 viewFinder) {
        backButton = viewFinder.j(R.id.base_id_back);
        titleView = viewFinder.j(R.id.base_id_title);
        rightButton = viewFinder.j(R.id.base_right_btn);
        rightText = viewFinder.j(R.id.base_right_txt);
        list = viewFinder.j(R.id.listView);
        // The add listener is attached only when the view exists, but initViews runs either way,
        // after every field is assigned.
        if (rightText != null) {
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressListActivity_.this.onAddClick(v);
                }
            });
        }
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 goes to the add handler and 2 to the edit handler; any other code is
        // ignored.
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
        v7.c_2 previous = v7.c_2.c(injector);
        // Extras are read before super.onCreate, so selectMode is already set when the base
        // class's onCreate runs; the injector returned by c is put back right after.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        v7.c_2.c(previous);
        setContentView(R.layout.activity_address_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads end with injector.a(this), so every way of setting
        // the layout gets the same follow-up.
        injector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps selectMode in step with a replacement intent.
        readExtras();
    }

    public static class IntentBuilder extends u7.a_2<AddressListActivity_.IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AddressListActivity_.class);
        }

        @Override
        public u7.e_2 j(int requestCode) {
            // Launch order of preference: support fragment, then platform fragment, then an
            // Activity context. A plain Context uses startActivity, which drops requestCode, so no
            // result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(b, requestCode, c);
            } else if (a instanceof Activity) {
                t.a_2.m((Activity) a,
                        b,
                        requestCode, c);
            } else {
                a.startActivity(b, c);
            }
            return new u7.e_2(a);
        }

        public AddressListActivity_.IntentBuilder withResult(
                boolean getN) {
            // Stored under "getResult", the key readExtras looks for.
            return super.f("getResult", getN);
        }
    }
}
