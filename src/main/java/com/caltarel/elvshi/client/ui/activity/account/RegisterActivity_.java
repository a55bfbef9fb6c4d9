/*
 * Subclass of RegisterActivity that binds its view fields from activity_register and attaches its
 * click listeners. onCreate registers this activity with its own notifier, and setContentView
 * fires that notifier. onViewChanged then looks up views by id, wires the submit, send-code and
 * login taps, and calls initViews. Its intent builder starts the activity from a Context only.
 */
package com.caltarel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class RegisterActivity_ extends RegisterActivity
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
     * The login screen calls this as RegisterActivity_.intent(this).start(); there is no Fragment
     * overload.
     */
    public static RegisterActivity_.RegisterActivityIntentBuilder intent(Context context) {
        return new RegisterActivity_.RegisterActivityIntentBuilder(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's declared type decides T, so a mismatched view type throws
        // ClassCastException at the assignment.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each id must exist in activity_register with a view type that matches the field.
        // findViewById gives null for a missing id.
        backView = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        rightImageButton = finder.internalFindViewById(R.id.base_right_btn);
        rightTextView = finder.internalFindViewById(R.id.base_right_txt);
        phoneInput = finder.internalFindViewById(R.id.inputPhone);
        codeInput = finder.internalFindViewById(R.id.inputPassword);
        sendCodeButton = finder.internalFindViewById(R.id.button2);
        // The checkbox must be bound before initViews, which reads and rewrites its label.
        agreementCheckBox = finder.internalFindViewById(R.id.yhxy);
        loginButton = finder.internalFindViewById(R.id.loginBtn);
        View view_submitBtn = finder.internalFindViewById(R.id.submitBtn);
        // Listener setup is skipped for any view the layout lacks.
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
        // This runs after every field is bound and every listener is set, which initViews relies
        // on.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value replaceNotifier returns is restored after super.onCreate, so the swap covers only that
        // call.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // This runs while injector is current, so the activity registers with injector and not
        // with the earlier notifier.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Loading the layout here triggers onViewChanged, through the overridden setContentView.
        setContentView(R.layout.activity_register);
    }

    /**
     * Every setContentView variant calls injector.notifyViewChanged(this) after the layout is in place.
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

    public static class RegisterActivityIntentBuilder
        extends ActivityIntentBuilder<RegisterActivityIntentBuilder>
    {

        /**
         * With only the Context constructor present, both fragment fields stay null, so
         * startForResult reaches the Activity or plain-Context branch.
         */
        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public RegisterActivityIntentBuilder(Context context) {
            super(context, RegisterActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The target is tried in this order: support fragment, platform fragment, Activity
            // context, then any other Context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context gets the result through ActivityCompat. Any other
                    // Context only starts the activity, and requestCode goes unused.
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
