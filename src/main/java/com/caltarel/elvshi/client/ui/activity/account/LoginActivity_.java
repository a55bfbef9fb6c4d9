package com.caltarel.elvshi.client.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import v7.a_2;
import v7.b_2;
import v7.c_2;

/**
 * Wires the start screen's two buttons, then calls initViews.
 */
public final class LoginActivity_ extends LoginActivity implements a_2, b_2 {

    private final c_2 androidAnnotationsHelper = new c_2();
    private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousHelper = c_2.c(androidAnnotationsHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousHelper);
        setContentView(R.layout.activity_login);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        c_2.b(this);
    }

    @Override
    public void k(a_2 finder) {
        // submitBtn opens the login form; it does not log in by itself.
        View submitBtn = finder.j(R.id.submitBtn);
        View registerBtn = finder.j(R.id.registerBtn);
        // Each listener is attached only if its view is in the layout. A missing button stays
        // inert instead of failing.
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
        // Called after the listeners are attached, so initViews can rely on both buttons being
        // wired.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        androidAnnotationsHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        androidAnnotationsHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        androidAnnotationsHelper.a(this);
    }

    @Override
    public <T extends View> T j(int id) {
        return findViewById(id);
    }
}
