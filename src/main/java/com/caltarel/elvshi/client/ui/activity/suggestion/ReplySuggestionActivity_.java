package com.caltarel.elvshi.client.ui.activity.suggestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Suggestion;

import java.util.HashMap;
import java.util.Map;

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;

public final class ReplySuggestionActivity_ extends ReplySuggestionActivity
        implements ViewFinder, ViewInjectable {

    private final ViewInjector viewHelper = new ViewInjector();
    private final Map<Class<?>, Object> componentMap = new HashMap<Class<?>, Object>();

    private void injectAndLoadExtras(Bundle savedInstanceState) {

        ViewInjector.bind(this);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();

        if (extras_ != null) {

            // Callers must pass "suggestionItem". If it is missing, suggestion stays null, yet
            // initViews reads its CStat and ID.
            if (extras_.containsKey("suggestionItem")) {
                suggestion = (Suggestion) extras_.getSerializable("suggestionItem");
            }
        }
    }

    @Override
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void injectViews(ViewFinder finder) {

        rootLayout = finder.findView(R.id.rootLayout);
        backButton = finder.findView(R.id.base_id_back);
        titleView = (TextView) finder.findView(R.id.base_id_title);
        listView = (ListView) finder.findView(android.R.id.list);


        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 must match the request codes used by launchCamera and launchGalleryPicker.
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
        // The extras are loaded before super.onCreate and before setContentView. injectViews calls
        // initViews, which reads suggestion. The previous injector is put back once super.onCreate
        // returns.
        ViewInjector previousViewHelper = ViewInjector.setCurrent(viewHelper);
        injectAndLoadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.setCurrent(previousViewHelper);
        // The overridden setContentView runs inject, which finds the views and calls initViews.
        // Every setContentView call repeats that setup.
        setContentView(R.layout.activity_reply_suggestion);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.inject(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces suggestion, but the screen is not bound or loaded again here.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

}
