/*
 * Subclass of LoginFormActivity that fills its view fields from the layout and wires its
 * listeners. onCreate registers this activity with its own view notifier. setContentView then
 * loads activity_login_form and fires that notifier, which leads to onViewChanged. There, fields
 * are looked up by id, click and editor listeners are attached to the views that exist, and
 * initViews runs last. The nested builder is how other screens start this activity, from a Context
 * or a support Fragment.
 */
package com.caltarel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class LoginFormActivity_ extends LoginFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier holds this activity's listener registration; each setContentView override
     * fires it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Called as LoginFormActivity_.intent(this).start(). The builder targets this subclass, so the
     * binding below takes place.
     */
    public static LoginFormActivity_.LoginFormActivityIntentBuilder intent(Context context) {
        return new LoginFormActivity_.LoginFormActivityIntentBuilder(context);
    }

    /**
     * Starting through a fragment lets startForResult deliver the result to that fragment.
     */
    public static LoginFormActivity_.LoginFormActivityIntentBuilder intent(androidx.fragment.app.Fragment fragment) {
        return new LoginFormActivity_.LoginFormActivityIntentBuilder(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's declared type decides T. If an id's view has another type,
        // a ClassCastException is thrown where the result is assigned.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each id must exist in activity_login_form with a view type that matches the field.
        // findViewById gives null for a missing id, and a wrong type throws on assignment.
        backView = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        phoneInput = finder.internalFindViewById(R.id.inputPhone);
        codeInput = finder.internalFindViewById(R.id.inputPassword);
        sendCodeButton = finder.internalFindViewById(R.id.button2);
        registerButton = finder.internalFindViewById(R.id.registerBtn);
        View view_submitBtn = finder.internalFindViewById(R.id.submitBtn);
        View view_findPassword = finder.internalFindViewById(R.id.findPassword);
        // Listener setup is skipped for any view the layout does not contain.
        if (view_findPassword!= null) {
            // Find-password opens without finishing this screen, so Back returns to the login
            // form.
            view_findPassword.setOnClickListener(view -> startActivity(new Intent(this, FindPasswordActivity_.class)));
        }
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
                    // The cast holds because this listener is attached only to codeInput, which is
                    // an EditText.
                    LoginFormActivity_.this.onCodeEditorAction(((EditText) view), actionId, keyEvent);
                    // Returning true consumes every editor action, including those onCodeEditorAction
                    // ignores, so the keyboard's default handling never runs.
                    return (true);
                }

            });
        }
        // This runs after every field is bound and every listener is set, which initViews relies
        // on.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value replaceNotifier returns is put back after super.onCreate, so the swap lasts only for
        // that call.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // This runs while injector is the current notifier, so the activity registers with
        // injector rather than with whichever notifier was current before.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Loading the layout here is what triggers onViewChanged, through the overridden
        // setContentView.
        setContentView(R.layout.activity_login_form);
    }

    /**
     * All three setContentView variants call injector.notifyViewChanged(this) after the layout is in place, so it
     * makes no difference which one is used.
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

    public static class LoginFormActivityIntentBuilder
        extends ActivityIntentBuilder<LoginFormActivityIntentBuilder>
    {

        /**
         * It is set only by the Fragment constructor, and startForResult checks it first.
         */
        private Fragment supportFragment;
        private android.app.Fragment fragment;

        public LoginFormActivityIntentBuilder(Context context) {
            super(context, LoginFormActivity_.class);
        }

        public LoginFormActivityIntentBuilder(Fragment fragment) {
            // The fragment's activity serves as the Context that the intent is built with.
            super(fragment.getActivity(), LoginFormActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The target is tried in this order: support fragment, platform fragment, Activity
            // context, then any other Context. Only the first three can receive a result; the last
            // ignores requestCode.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return (new PostActivityStarter(context));
        }

    }

}
