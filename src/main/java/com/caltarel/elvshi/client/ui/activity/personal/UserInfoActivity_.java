/*
 * Subclasses UserInfoActivity so that setting the user-info layout in onCreate fires onViewChanged
 * through this activity's OnViewChangedNotifier, which then runs setupViews.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_ extends UserInfoActivity
    implements HasViews, OnViewChangedListener {
  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private void initInjection(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public void onViewChanged(HasViews hasViews) {
    // setupViews finds its views itself, so this only needs to run after the layout exists.
    setupViews();
  }

  /**
   * The value OnViewChangedNotifier.replaceNotifier returned is handed back to it after super.onCreate. The layout is set only
   * after that.
   */
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    // Registers this activity on the notifier just made current, so notifyViewChanged reaches
    // onViewChanged.
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This setContentView fires onViewChanged. Before it, the findViewById calls in setupViews
    // would return null.
    setContentView(R.layout.activity_userinfo);
  }

  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies the listener, so replacing the content view reruns setupViews and
    // reattaches its listeners.
    this.viewInjector.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }
}
