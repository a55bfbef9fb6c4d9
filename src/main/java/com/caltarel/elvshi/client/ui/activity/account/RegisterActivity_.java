package com.caltarel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import u7.e_2;

import v7.a_2;
import v7.b_2;
import v7.c_2;

/**
 * Subclass that binds this screen's views and listeners. intent(Context) always targets this
 * class.
 */
public final class RegisterActivity_ extends RegisterActivity
    implements a_2, b_2
{

    private final c_2 injector = new c_2();
    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    private void initInjections(Bundle savedInstanceState) {
        c_2.b(this);
    }

    public static RegisterActivity_.RegisterActivityIntentBuilder intent(Context context) {
        return new RegisterActivity_.RegisterActivityIntentBuilder(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T j(int id) {
        // Unchecked cast: the caller's declared type decides T, so a mismatched view type throws
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    /**
     * Looks up every view by id and attaches listeners only to views that exist. initViews
     * dereferences backView, titleView, loginButton and agreementCheckBox unconditionally, so the
     * layout must contain them. initViews runs last.
     */
    @Override
    public void k(a_2 finder) {
        backView = finder.j(R.id.base_id_back);
        titleView = finder.j(R.id.base_id_title);
        rightImageButton = finder.j(R.id.base_right_btn);
        rightTextView = finder.j(R.id.base_right_txt);
        phoneInput = ((EditText) finder.j(R.id.inputPhone));
        codeInput = ((EditText) finder.j(R.id.inputPassword));
        sendCodeButton = ((TextView) finder.j(R.id.button2));
        agreementCheckBox = ((CheckBox) finder.j(R.id.yhxy));
        loginButton = ((TextView) finder.j(R.id.loginBtn));
        View view_submitBtn = finder.j(R.id.submitBtn);
        if (view_submitBtn!= null) {
            view_submitBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onSubmitClicked(view);
                }

            });
        }
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onSendCodeClicked(view);
                }

            });
        }
        if (loginButton!= null) {
            loginButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onLoginClicked(view);
                }

            });
        }
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value c_2.c returns is restored after super.onCreate, so the swap covers only that
        // call.
        c_2 previousViewInjector = c_2.c(injector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousViewInjector);
        // The layout is set after super.onCreate, and the override below then passes this activity
        // to the injector.
        setContentView(R.layout.activity_register);
    }

    /**
     * Every setContentView variant calls injector.a(this) after the layout is in place.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a(this);
    }

    public static class RegisterActivityIntentBuilder
        extends u7.a_2<RegisterActivityIntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public RegisterActivityIntentBuilder(Context context) {
            super(context, RegisterActivity_.class);
        }

        /**
         * Tries the support fragment, then the platform fragment, then the context. Only an
         * Activity context receives requestCode.
         */
        @Override
        public e_2 j(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        t.a_2.m(((Activity) a), b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return (new e_2(a));
        }

    }

}
