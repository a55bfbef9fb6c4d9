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

  private void initInjection(Bundle paramBundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public <T extends View> T internalFindViewById(int paramInt) {
    return (T)findViewById(paramInt);
  }

  /**
   * Binds no view fields. It only runs setupViews.
   */
  public void onViewChanged(HasViews paramViewFinder) {
    setupViews();
  }

  /**
   * The value OnViewChangedNotifier.replaceNotifier returned is handed back to it after super.onCreate. The layout is set only
   * after that.
   */
  public void onCreate(Bundle paramBundle) {
    OnViewChangedNotifier viewInjector1 = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    initInjection(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(viewInjector1);
    setContentView(R.layout.activity_userinfo);
  }

  public void setContentView(int paramInt) {
    super.setContentView(paramInt);
    this.viewInjector.notifyViewChanged((HasViews)this);
  }

  public void setContentView(View paramView) {
    super.setContentView(paramView);
    this.viewInjector.notifyViewChanged((HasViews)this);
  }

  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
    super.setContentView(paramView, paramLayoutParams);
    this.viewInjector.notifyViewChanged((HasViews)this);
  }
}
