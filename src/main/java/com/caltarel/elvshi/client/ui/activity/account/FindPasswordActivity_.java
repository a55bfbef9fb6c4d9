/*
 * Binds FindPasswordActivity's views from activity_find_password, attaches the submit and
 * code-button click handlers, and then calls initViews. onCreate registers this activity on its
 * own notifier while that notifier is installed, and each setContentView overload fires
 * onViewChanged.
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

public final class FindPasswordActivity_ extends FindPasswordActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier androidAnnotationsHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only for the registration and super.onCreate, then
        // puts the previous one back.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(androidAnnotationsHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout fires onViewChanged through the overload below.
        setContentView(R.layout.activity_find_password);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    /**
     * Assigns each field by id; the submit and code buttons get click handlers only if they were
     * found.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        backButton = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        rightButton = finder.internalFindViewById(R.id.base_right_btn);
        rightText = finder.internalFindViewById(R.id.base_right_txt);
        phoneEdit = finder.internalFindViewById(R.id.text1);
        codeEdit = finder.internalFindViewById(R.id.text2);
        passwordEdit = finder.internalFindViewById(R.id.text3);
        confirmPasswordEdit = finder.internalFindViewById(R.id.text4);
        submitButton = finder.internalFindViewById(R.id.button1);
        codeButton = finder.internalFindViewById(R.id.button2);
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FindPasswordActivity_.this.onSubmitClicked(view);
                }
            });
        }
        if (codeButton != null) {
            codeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FindPasswordActivity_.this.onSendCodeClicked(view);
                }
            });
        }
        // Comes last because initViews uses backButton and titleView and builds the validator over
        // fields that must already be assigned.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
