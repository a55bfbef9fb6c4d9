package com.caltarel.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import v7.a_2;
import v7.b_2;
import v7.c_2;

public final class PersonalCenterActivity_ extends PersonalCenterActivity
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
   * Any lookup may be null if the layout lacks the id. Each listener is attached only when its
   * view exists.
   */
  public void k(a_2 paramViewFinder) {
    this.backButton = (View)paramViewFinder.j(R.id.base_id_back);
    this.titleText = (TextView)paramViewFinder.j(R.id.base_id_title);
    this.mobileText = (TextView)paramViewFinder.j(R.id.phoneNumber);
    View view4 = paramViewFinder.j(R.id.sjhm);
    View view3 = paramViewFinder.j(R.id.wrms);
    View view1 = paramViewFinder.j(R.id.tcdl);
    View view2 = paramViewFinder.j(R.id.gywm);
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
    c_2 viewInjector1 = c_2.c(this.viewInjector);
    initInjection(paramBundle);
    super.onCreate(paramBundle);
    c_2.c(viewInjector1);
    // Views bind only after super.onCreate returns, so nothing in the parent's onCreate may use
    // them.
    setContentView(R.layout.activity_personal_center);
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
