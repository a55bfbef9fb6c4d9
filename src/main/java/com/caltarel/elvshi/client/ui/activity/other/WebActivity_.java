/*
 * Subclass of WebActivity that wires it up through AndroidAnnotations helpers: it copies the "url"
 * extra into the inherited url field, binds the inherited view fields once the layout is set, and
 * then calls populateViews. onCreate routes view-change notification through the private
 * viewHelper, so the later setContentView call runs onViewChanged on this instance. Results for
 * request code 3 are forwarded to handleResult, and the nested builder composes the launching
 * Intent.
 */
package com.caltarel.elvshi.client.ui.activity.other;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity_
    extends WebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Every setContentView overload calls this notifier, so onViewChanged runs again after each
     * layout change.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectors = new HashMap<> ();

    /**
     * Registers this instance with whichever notifier is current, which onCreate has just made
     * viewHelper; calling it outside that window would register with a different notifier. The
     * bundle parameter is not read.
     */
    private void injectFromIntent(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Reads from the activity's Intent, not the saved-instance bundle. With no extras, or no "url"
     * key, url keeps its current value instead of being cleared.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(
            "url")) {
            this.url = bundle.getString("url");
        }
    }

    /**
     * Entry point for callers: returns a builder whose url(...) sets the extra that
     * readIntentExtras reads back.
     */
    public static WebActivityBuilder intent(Context context) {
        return new WebActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewfinder) {
        backButton = viewfinder.internalFindViewById(R.id.base_id_back);
        titleText = viewfinder.internalFindViewById(R.id.base_id_title);
        rightButton = viewfinder.internalFindViewById(R.id.base_right_btn);
        progressView = viewfinder.internalFindViewById(R.id.progressView);
        webView =
            (WebView) viewfinder.internalFindViewById(R.id.webView);
        // Runs only after all view fields are assigned, so populateViews can use them; a view
        // missing from the layout leaves its field null.
        populateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled here; other codes go just to the superclass.
        switch (requestCode) {
            case 3: {
                handleResult(resultCode, data);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swaps in viewHelper so the registration inside injectFromIntent lands on it, then the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectFromIntent(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which binds and populates the views;
        // since the extras were read first, url is already set by then.
        setContentView(R.layout.acitivity_web);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A replacement Intent updates url but does not rerun populateViews, so content already
        // shown is not refreshed here.
        readIntentExtras();
    }

    public static class WebActivityBuilder
        extends ActivityIntentBuilder<WebActivity_.WebActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launches from the most specific host that is set: support fragment first (without
            // lastOptions), then framework fragment, then an Activity context; any other Context
            // gets a plain startActivity, so no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public WebActivityBuilder url(String url) {
            // Stored under the same "url" key that readIntentExtras checks.
            return super.extra("url", url);
        }

        public WebActivityBuilder(Context context) {
            super(context, WebActivity_.class);
        }
    }

}
