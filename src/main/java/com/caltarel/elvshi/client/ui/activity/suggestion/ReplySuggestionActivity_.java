/*
 * Subclass that feeds the parent screen its state: it reads the suggestion from the launching
 * intent, binds views by ID whenever content is set and then calls initViews. Activity results are
 * routed by request code to the camera and gallery handlers, and imageUri is saved and restored
 * across recreation.
 */
package com.caltarel.elvshi.client.ui.activity.suggestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Suggestion;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReplySuggestionActivity_ extends ReplySuggestionActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifies this activity through onViewChanged each time an overridden setContentView runs.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentMap = new HashMap<Class<?>, Object>();

    private void injectAndLoadExtras(Bundle savedInstanceState) {
        // The camera's target outlives this instance, which may be recreated while the camera runs.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("imageUri", imageUri);
    }

    /**
     * When the key is absent, suggestion is left as it was.
     */
    private void loadIntentExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();

        if (extras_ != null) {

            if (extras_.containsKey("suggestionItem")) {
                suggestion = (Suggestion) extras_.getSerializable("suggestionItem");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The four view fields must be assigned before initViews, which uses backButton, titleView and
     * listView straight away.
     */
    @Override
    public void onViewChanged(HasViews finder) {

        rootLayout = finder.internalFindViewById(R.id.rootLayout);
        backButton = finder.internalFindViewById(R.id.base_id_back);
        titleView = finder.internalFindViewById(R.id.base_id_title);
        listView = finder.internalFindViewById(android.R.id.list);


        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 match launchCamera and launchGalleryPicker; any other code is ignored
        // here.
        switch (requestCode) {
            case 1: {
                onCameraResult(resultCode, data);//相机返回 回调
                break;
            }
            case 2: {
                onGalleryResult(resultCode, data);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are loaded before super.onCreate and before setContentView. onViewChanged calls
        // initViews, which reads suggestion. The previous injector is put back once super.onCreate
        // returns.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectAndLoadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // The overridden setContentView notifies viewHelper, which binds the views and calls initViews.
        // Every setContentView call repeats that setup.
        setContentView(R.layout.activity_reply_suggestion);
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
    public void setIntent(Intent newIntent) {
        // A new intent replaces suggestion, but the header, list and server data are not reloaded
        // here.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

}
