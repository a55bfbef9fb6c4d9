/*
 * Binds JianMianListActivity to activity_jianmian_list. Once setContentView runs, the notifier
 * calls onViewChanged, which looks up the header, list and empty views, attaches a row click
 * handler that opens the detail screen, and only then calls initViews. onCreate swaps in this
 * instance's notifier around super.onCreate and afterwards restores the previous one. Activity
 * results are routed by request code to onDeleteResult or onDetailResult, and a builder can start
 * this screen.
 */
package com.caltarel.elvshi.client.ui.activity.jianmian;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JianMianListActivity_ extends com.caltarel.elvshi.client.ui.activity.jianmian.JianMianListActivity implements HasViews, OnViewChangedListener {

    /**
     * Drives onViewChanged from all three setContentView overloads.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> classInstances = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this listener while this instance's notifier is current, which is why it
        // runs before the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_jianmian_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ListIntentBuilder builder(Context context) {
        return new ListIntentBuilder(context);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 102 and 103 go to separate handlers; 103 is the code openDetail uses when it starts
            // the detail screen.
            case 102:
                this.onDeleteResult(resultCode);
                break;
            case 103:
                this.onDetailResult(resultCode);
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleView = hasViews.internalFindViewById(R.id.base_id_title);
        rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
        rightTextView = hasViews.internalFindViewById(R.id.base_right_txt);
        // The list is found by the platform id android.R.id.list rather than an app-specific id.
        listView = hasViews.internalFindViewById(android.R.id.list);
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        AdapterView<?> view_listView = ((AdapterView<?> ) (listView));
        // The click handler is attached only when a list view was found.
        if (view_listView != null) {
            view_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Takes the row object at the clicked position from the adapter and passes it
                    // to openDetail as a CaseLessen.
                    JianMianListActivity_.this.openDetail(((com.caltarel.elvshi.client.pojo.CaseLessen) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        initViews();
    }

    /**
     * Builds intents aimed at this class and adds no extras of its own.
     */
    public static class ListIntentBuilder
            extends ActivityIntentBuilder<ListIntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment_;
        private Fragment fragment_;

        public ListIntentBuilder(Context context) {
            super(context, JianMianListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // For a launch that returns a result, a support fragment is preferred, then a platform
            // fragment, then an Activity context. A context that is not an Activity falls back to
            // a plain start with no result.
            if (supportFragment_ != null) {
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
