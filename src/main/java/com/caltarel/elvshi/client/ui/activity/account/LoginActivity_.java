/*
 * Binds LoginActivity to activity_login: once the layout is set, onViewChanged attaches the submit
 * button to openLoginForm and the register button to openRegister, then calls initViews.
 */
package com.caltarel.elvshi.client.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier androidAnnotationsHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier only while registering and running super.onCreate,
        // then restores the previous one.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(androidAnnotationsHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout triggers onViewChanged through the overridden setContentView.
        setContentView(R.layout.activity_login);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Runs on every setContentView call; a button missing from the layout is skipped without an
     * error.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        View submitBtn = finder.internalFindViewById(R.id.submitBtn);
        View registerBtn = finder.internalFindViewById(R.id.registerBtn);
        if (submitBtn != null) {
            submitBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openLoginForm();
                }
            });
        }
        if (registerBtn != null) {
            registerBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openRegister(view);
                }
            });
        }
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        androidAnnotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        androidAnnotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        androidAnnotationsHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
