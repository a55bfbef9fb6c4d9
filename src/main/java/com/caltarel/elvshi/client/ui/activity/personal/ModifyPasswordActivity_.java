package com.caltarel.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import v7.a_2;
import v7.b_2;
import v7.c_2;

/**
 * Concrete screen for ModifyPasswordActivity. It assigns the parent's view fields and the submit
 * click handler once the layout is set.
 */
public final class ModifyPasswordActivity_ extends ModifyPasswordActivity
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
   * Any lookup may return null if the layout lacks that id. Only button1 is null-checked before
   * use.
   */
  public void k(a_2 paramViewFinder) {
    this.backButton = (View)paramViewFinder.j(R.id.base_id_back);
    this.titleText = (TextView)paramViewFinder.j(R.id.base_id_title);
    this.rightButton = (ImageView)paramViewFinder.j(R.id.base_right_btn);
    this.rightText = (TextView)paramViewFinder.j(R.id.base_right_txt);
    this.oldPasswordInput = (EditText)paramViewFinder.j(R.id.text1);
    this.newPasswordInput = (EditText)paramViewFinder.j(R.id.text2);
    this.confirmPasswordInput = (EditText)paramViewFinder.j(R.id.text3);
    View view = paramViewFinder.j(R.id.button1);
    if (view != null)
      view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
              ModifyPasswordActivity_.this.submit(param1View);
            }
          }); 
    // Runs last so setupViews sees every field above already assigned.
    setupViews();
  }

  public void onCreate(Bundle paramBundle) {
    c_2 viewInjector1 = c_2.c(this.viewInjector);
    initInjection(paramBundle);
    super.onCreate(paramBundle);
    c_2.c(viewInjector1);
    // Called after super.onCreate, so the view fields are still null while the parent's onCreate
    // runs.
    setContentView(R.layout.activity_modify_password);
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
