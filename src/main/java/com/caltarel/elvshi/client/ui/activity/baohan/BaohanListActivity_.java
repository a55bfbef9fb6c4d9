/*
 * Subclass that finds this screen's views by id once content is set, then runs initView, and
 * offers an intent builder for starting the screen. onCreate swaps in its own
 * OnViewChangedNotifier while injectDependencies runs, so the listener registration lands in this
 * instance's notifier, then restores the previous one. Each setContentView overload notifies that
 * notifier, which calls onViewChanged, so the views are assigned before initView reads them.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class BaohanListActivity_ extends BaohanListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> components = new HashMap<>();

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder createBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Views must be assigned before initView, which reads them and starts the first load; any
        // later setContentView call repeats both.
        super.backButton = finder.internalFindViewById(R.id.base_id_back);
        super.titleText = finder.internalFindViewById(R.id.base_id_title);
        super.rightButton = finder.internalFindViewById(R.id.base_right_btn);
        super.rightText = finder.internalFindViewById(R.id.base_right_txt);
        super.refreshLayout = finder.internalFindViewById(R.id.swipeRefreshLayout);
        super.recyclerView = finder.internalFindViewById(R.id.listView);

        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap injectDependencies; the layout is set only after super.onCreate,
        // which registers with EventBus before any view exists.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_bahan_list);
    }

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

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, BaohanListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment if set, else the platform fragment, else the
            // activity; a plain Context cannot return a result, so it falls back to startActivity
            // and drops the request code.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
