package com.caltarel.elvshi.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.ui.view.MyGridLayout;

import java.util.HashMap;
import java.util.Map;

import v7.ViewFinder;
import v7.ViewInjectable;
import v7.ViewInjector;

/**
 * HomeActivity's view fields and click listeners are assigned only here, so this is the class to
 * start.
 */
public final class HomeActivity_ extends HomeActivity
    implements ViewFinder, ViewInjectable {

    private final Map<Class<?>, Object> beanRegistry = new HashMap<>();
    private final ViewInjector injectionHelper = new ViewInjector();

    @Override
    public <T extends View> T findView(int id) {
        return (T) this.findViewById(id);
    }

    private void injectExtras(Bundle savedInstanceState) {
        ViewInjector.inject(this);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        this.rootLayout = (View) finder.findView(R.id.rootLayout);
        this.titleView = (TextView) finder.findView(R.id.base_id_title);
        this.rightButton = (ImageView) finder.findView(R.id.base_right_btn);
        this.bannerImage = (ImageView) finder.findView(R.id.homeBanner);
        this.lawfirmNameView = (TextView) finder.findView(R.id.lawfirmName);
        this.gridLayout = (MyGridLayout) finder.findView(R.id.myGridLayout);

        // The null checks allow layouts that lack these views.
        if(rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity_.this.openPersonalCenter(v);
                }
            });
        }

        if(lawfirmNameView != null) {
            lawfirmNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity_.this.showLawfirmPicker(v);
                }
            });
        }

        // Runs last, so setupViews sees every field assigned.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectionHelper is current only during injectExtras and super.onCreate. The previous
        // injector is restored afterwards.
        ViewInjector previousViewInjector = ViewInjector.replaceCurrent(injectionHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.replaceCurrent(previousViewInjector);
        // Called after super.onCreate has registered with EventBus. Binding, and so setupViews and
        // its version-check post, therefore happen only once this activity can receive the reply.
        setContentView(R.layout.activity_home);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload rebinds, so setting content again re-runs setupViews. populateGrid clears
        // old cells first.
        super.setContentView(layoutResID);
        injectionHelper.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.bind(this);
    }
}
