package com.caltarel.elvshi.client.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import v7.a_2;
import v7.b_2;
import v7.c_2;

/**
 * Binds the reset layout's views and click listeners, then runs initViews.
 */
public final class FindPasswordActivity_ extends FindPasswordActivity implements a_2, b_2 {

    private final c_2 androidAnnotationsHelper = new c_2();
    private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousHelper = c_2.c(androidAnnotationsHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousHelper);
        // Set after super.onCreate, so the view fields stay null until this point.
        setContentView(R.layout.activity_find_password);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        c_2.b(this);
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
    public void k(a_2 finder) {
        backButton = finder.j(R.id.base_id_back);
        titleView = (TextView) finder.j(R.id.base_id_title);
        rightButton = (ImageView) finder.j(R.id.base_right_btn);
        rightText = (TextView) finder.j(R.id.base_right_txt);
        // text1 to text4 map to phone, code, password and confirmation in that order. The
        // validator annotations depend on this mapping.
        phoneEdit = (EditText) finder.j(R.id.text1);
        codeEdit = (EditText) finder.j(R.id.text2);
        passwordEdit = (EditText) finder.j(R.id.text3);
        confirmPasswordEdit = (EditText) finder.j(R.id.text4);
        submitButton = (TextView) finder.j(R.id.button1);
        codeButton = (TextView) finder.j(R.id.button2);
        // A listener is attached only if the view is in the layout. A missing button just gets no
        // handler.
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
        // Runs last because initViews uses backButton and titleView and builds the validator over
        // the annotated fields.
        initViews();
    }

    @Override
    public <T extends View> T j(int id) {
        return findViewById(id);
    }
}
