/*
 * Runs the upload screen. At creation it reads the "ID" extra into parentId, then sets the layout.
 * Setting the content view triggers onViewChanged, which binds the fields, wires the submit button
 * and calls initViews, so loading starts from onCreate. Picker results with request code 2 go to
 * onPickResult, and Builder launches the screen with an optional ID.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaohanFileUploadActivity_ extends BaohanFileUploadActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifies this activity once its content view is set, so the view fields can be bound.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        readIntentExtras();
    }

    /**
     * parentId keeps its previous value when the extras are missing or have no "ID" key.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("ID")) {
                this.parentId = extras.getInt("ID");
            }
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The fields are assigned before initViews runs, because initViews and the loading chain use
     * backButton, titleView and containerLayout.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        backButton = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        rightButton = finder.internalFindViewById(R.id.base_right_btn);
        rightTextView = finder.internalFindViewById(R.id.base_right_txt);
        scrollView = finder.internalFindViewById(R.id.scroll_view);
        containerLayout = finder.internalFindViewById(R.id.container_layout);
        View submitBtn = finder.internalFindViewById(R.id.submitBtn);
        // The submit listener is attached only when the layout contains a submit button.
        if (submitBtn!= null) {
            submitBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BaohanFileUploadActivity_.this.onSubmitClick(view);
                }
            });
        }
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches uploadRequestCode in the parent class, so these two values must change
            // together.
            case 2:
                onPickResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is installed for the duration of super.onCreate so that the listener
        // registered in initInjection goes to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_baohan_file_upload);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the injector, so onViewChanged runs after any
        // layout change.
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
        // Re-reads the extras so that a new intent also updates parentId.
        readIntentExtras();
    }

    public static class Builder
            extends ActivityIntentBuilder<Builder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public Builder(Context context) {
            super(context, BaohanFileUploadActivity_.class);
        }

        /**
         * Launches through the support fragment first, then the platform fragment, then the
         * activity. A context that is not an Activity falls back to a plain start, and no result
         * is delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Puts the "ID" extra that readIntentExtras copies into parentId.
         */
        public Builder withId(int id) {
            return super.extra("ID", id);
        }
    }
}
