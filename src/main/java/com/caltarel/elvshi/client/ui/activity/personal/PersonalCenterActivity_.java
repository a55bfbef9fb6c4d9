package com.caltarel.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalCenterActivity_ extends PersonalCenterActivity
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
   * Any lookup may be null if the layout lacks the id. Each listener is attached only when its
   * view exists.
   */
  public void onViewChanged(HasViews paramViewFinder) {
    this.backButton = (View)paramViewFinder.internalFindViewById(R.id.base_id_back);
    this.titleText = (TextView)paramViewFinder.internalFindViewById(R.id.base_id_title);
    this.mobileText = (TextView)paramViewFinder.internalFindViewById(R.id.phoneNumber);
    View view4 = paramViewFinder.internalFindViewById(R.id.sjhm);
    View view3 = paramViewFinder.internalFindViewById(R.id.wrms);
    View view1 = paramViewFinder.internalFindViewById(R.id.tcdl);
    View view2 = paramViewFinder.internalFindViewById(R.id.gywm);
    if (view4 != null)
      view4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
              PersonalCenterActivity_.this.openModifyMobile(param1View);
            }
          }); 
    // The number text and the sjhm row both lead to openModifyMobile.
    TextView textView = this.mobileText;
    if (textView != null)
      textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
              PersonalCenterActivity_.this.openModifyMobile(param1View);
            }
          }); 
    if (view3 != null)
      view3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
              PersonalCenterActivity_.this.openNoDisturb(param1View);
            }
          }); 
    if (view1 != null)
      view1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
              PersonalCenterActivity_.this.logout(param1View);
            }
          }); 
    if (view2 != null)
      view2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
              PersonalCenterActivity_.this.openAbout(param1View);
            }
          }); 
    // Runs last, because setupViews writes to mobileText and to the title fields bound above.
    setupViews();
  }

  public void onCreate(Bundle paramBundle) {
    OnViewChangedNotifier viewInjector1 = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    initInjection(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(viewInjector1);
    // Views bind only after super.onCreate returns, so nothing in the parent's onCreate may use
    // them.
    setContentView(R.layout.activity_personal_center);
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
