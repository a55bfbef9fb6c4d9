/*
 * Binds MySuggestionListActivity's layout through AndroidAnnotations. onViewChanged assigns the
 * views, makes a tap on a list item call openSuggestionDetail and then runs initViews. It sends
 * results with request code 1 to onReplyResult and code 2 to onMakeSuggestionResult. It also
 * provides an IntentBuilder so that a support fragment can start this screen and receive its
 * result.
 */
package com.caltarel.elvshi.client.ui.activity.suggestion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Suggestion;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import androidx.core.app.ActivityCompat;

public final class MySuggestionListActivity_ extends MySuggestionListActivity implements HasViews, OnViewChangedListener
{


        private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
        private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in the suggestion form, injectionHelper is installed before registration so that the
        // later setContentView notification reaches onViewChanged.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_my_suggestion_list);
    }
    

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        injectionHelper.notifyViewChanged(this);
    }
    

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }
    

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        injectionHelper.notifyViewChanged(this);
    }
    
    

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
    
    /**
     * The list is found under the platform id android.R.id.list. initViews runs after every field
     * is assigned, because it sets the adapter and listener on listView.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        backButton = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        rightButton = finder.internalFindViewById(R.id.base_right_btn);
        rightTextView = finder.internalFindViewById(R.id.base_right_txt);
        listView = finder.internalFindViewById(android.R.id.list);
        emptyView = finder.internalFindViewById(R.id.emptyView);
        // The tapped item comes from the list's own adapter by position and is passed to
        // openSuggestionDetail as a Suggestion.
        AdapterView objectListView =listView;
        if (objectListView!= null){
            objectListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long id) {
                 MySuggestionListActivity_.this.openSuggestionDetail((Suggestion) adapterView.getAdapter().getItem(position));
                }
            });
        }
        initViews();
        
    }
    

    private void injectSavedState(Bundle savedInstanceState) {
        // The Bundle is not read; only this activity is registered.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The entry point for starting this screen from a support fragment. Calling startForResult on
     * the returned builder sends the result back to that fragment.
     */
    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    /**
     * startForResult tries a support fragment first, then a platform fragment, then the context. A
     * context that is not an Activity is started with plain startActivity, and in that case the
     * request code is dropped and no result comes back.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder(Fragment supportFragment) {
            // The context passed to the super constructor comes from the support fragment's getActivity().
            super(supportFragment.getActivity(), MySuggestionListActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if ((context instanceof Activity)) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                                    context.startActivity(intent, lastOptions);
                }
            }
            // The starter is built on the same context that the intent was created with.
            return new PostActivityStarter(context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first. Request codes other than 1 and 2 are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onReplyResult(resultCode, data);
                break;
            case 2:
                onMakeSuggestionResult(resultCode, data);
                break;
            default:
                break;
        }
    }

}
