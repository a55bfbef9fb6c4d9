package com.caltarel.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import v7.a_2;
import v7.b_2;
import v7.c_2;

public final class UserInfoActivity_ extends UserInfoActivity
    implements a_2, b_2 {
  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private final c_2 viewInjector = new c_2();

  private void initInjection(Bundle paramBundle) {
    c_2.b(this);
  }

  public <T extends View> T j(int paramInt) {
    return (T)findViewById(paramInt);
  }

  /**
   * Binds no view fields. It only runs setupViews.
   */
  public void k(a_2 paramViewFinder) {
    setupViews();
  }

  /**
   * The value c_2.c returned is handed back to it after super.onCreate. The layout is set only
   * after that.
   */
  public void onCreate(Bundle paramBundle) {
    c_2 viewInjector1 = c_2.c(this.viewInjector);
    initInjection(paramBundle);
    super.onCreate(paramBundle);
    c_2.c(viewInjector1);
    setContentView(R.layout.activity_userinfo);
  }

  public void setContentView(int paramInt) {
    super.setContentView(paramInt);
    this.viewInjector.a((a_2)this);
  }

  public void setContentView(View paramView) {
    super.setContentView(paramView);
    this.viewInjector.a((a_2)this);
  }

  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
    super.setContentView(paramView, paramLayoutParams);
    this.viewInjector.a((a_2)this);
  }
}
