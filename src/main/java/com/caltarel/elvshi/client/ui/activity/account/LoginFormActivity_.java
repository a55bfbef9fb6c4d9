package com.caltarel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import v7.a_2;
import v7.b_2;
import v7.c_2;

/**
 * Subclass that binds this screen's views and listeners. The intent(...) builders always target
 * this class, never the base.
 */
public final class LoginFormActivity_ extends LoginFormActivity
    implements a_2, b_2
{

    private final c_2 injector = new c_2();
    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    private void initInjections(Bundle savedInstanceState) {
        c_2.b(this);
    }

    public static LoginFormActivity_.LoginFormActivityIntentBuilder intent(Context context) {
        return new LoginFormActivity_.LoginFormActivityIntentBuilder(context);
    }

    public static LoginFormActivity_.LoginFormActivityIntentBuilder intent(androidx.fragment.app.Fragment fragment) {
        return new LoginFormActivity_.LoginFormActivityIntentBuilder(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T j(int id) {
        // Unchecked cast: the caller's declared type decides T. If an id's view has another type,
        // a ClassCastException is thrown where the result is assigned.
        return ((T) findViewById(id));
    }

    /**
     * Looks up every view by id. Listeners are attached only to views that exist, but initViews
     * dereferences backView, titleView and registerButton unconditionally, so the layout must
     * contain them. initViews runs last, after every field is set.
     */
    @Override
    public void k(a_2 finder) {
        backView = finder.j(R.id.base_id_back);
        titleView = finder.j(R.id.base_id_title);
        phoneInput = ((EditText) finder.j(R.id.inputPhone));
        codeInput = ((EditText) finder.j(R.id.inputPassword));
        sendCodeButton = ((TextView) finder.j(R.id.button2));
        registerButton = ((TextView) finder.j(R.id.registerBtn));
        View view_submitBtn = finder.j(R.id.submitBtn);
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFormActivity_.this.onSendCodeClicked(view);
                }

            });
        }
        if (view_submitBtn!= null) {
            view_submitBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFormActivity_.this.onSubmitClicked();
                }

            });
        }
        if (registerButton!= null) {
            registerButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFormActivity_.this.onRegisterClicked(view);
                }

            });
        }
        if (codeInput!= null) {
            codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                    LoginFormActivity_.this.onEditorAction2(((EditText) view), actionId, keyEvent);
                    // Returning true consumes every editor action, including those onEditorAction2
                    // ignores, so the keyboard's default handling never runs.
                    return (true);
                }

            });
        }
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value c_2.c returns is put back after super.onCreate, so the swap lasts only for
        // that call.
        c_2 previousViewInjector = c_2.c(injector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousViewInjector);
        // The layout is set after super.onCreate; the setContentView override below then passes
        // this activity to the injector.
        setContentView(R.layout.activity_login_form);
    }

    /**
     * All three setContentView variants call injector.a(this) after the layout is in place, so it
     * makes no difference which one is used.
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

    public static class LoginFormActivityIntentBuilder
        extends u7.a_2<LoginFormActivityIntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment fragment;

        public LoginFormActivityIntentBuilder(Context context) {
            super(context, LoginFormActivity_.class);
        }

        public LoginFormActivityIntentBuilder(Fragment fragment) {
            super(fragment.i(), LoginFormActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Starts from the support fragment first, then the platform fragment, then the context.
         * Only an Activity context receives requestCode; any other context starts without
         * expecting a result.
         */
        @Override
        public u7.e_2 j(int requestCode) {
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
            return (new u7.e_2(a));
        }

    }

}
