/*
 * Wires JianMianDetailActivity to its layout and intent by reading the record from the "item"
 * extra, finding the header and form views once content is set, and then calling initViews.
 * onCreate installs this instance's view-change notifier around super.onCreate and then restores
 * the previous one. The setContentView call that follows triggers onViewChanged, so every view
 * field is filled before initViews reads it. The class also routes activity results by request
 * code and provides an intent builder for starting this screen.
 */
package com.caltarel.elvshi.client.ui.activity.jianmian;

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

public final class JianMianDetailActivity_ extends com.caltarel.elvshi.client.ui.activity.jianmian.JianMianDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Calls onViewChanged each time any of the three setContentView overloads runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> classInstances = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so the extra is already injected and this listener
        // registered while the base class starts up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_applybill_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * When there are no extras or no "item" key, lessen keeps its current value, which is null on
     * first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("item")) {
                this.lessen = ((com.caltarel.elvshi.client.pojo.CaseLessen) extras_.getSerializable("item"));
            }
        }
    }

    public static DetailIntentBuilder builder(Context context) {
        return new DetailIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras swaps lessen for the new intent's record, but this method does not
        // rebuild the form rows that were already added.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is forwarded; any other code gets just the base class handling.
        switch (requestCode) {
            case 1:
                this.onEditResult(resultCode);
                break;
        }
    }

    /**
     * All five lookups must finish before initViews, which uses these fields directly.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleView = hasViews.internalFindViewById(R.id.base_id_title);
        rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
        rightTextView = hasViews.internalFindViewById(R.id.base_right_txt);
        formLayout = hasViews.internalFindViewById(R.id.dynamic_form);
        initViews();
    }

    /**
     * Builds intents aimed at this class; withLessen stores the record under the same "item" key
     * that injectExtras_ reads.
     */
    public static class DetailIntentBuilder extends ActivityIntentBuilder<DetailIntentBuilder> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public DetailIntentBuilder(Context context) {
            super(context, JianMianDetailActivity_.class);
        }

        public com.caltarel.elvshi.client.ui.activity.jianmian.JianMianDetailActivity_.DetailIntentBuilder withLessen(com.caltarel.elvshi.client.pojo.CaseLessen value) {
            return super.extra("item", value);
        }

        /**
         * For a launch that returns a result, a support fragment takes priority, then a platform
         * fragment, then an Activity context. Any other context can only start the screen without
         * getting a result back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
