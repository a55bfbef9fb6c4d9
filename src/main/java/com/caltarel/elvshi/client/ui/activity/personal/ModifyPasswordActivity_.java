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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete screen for ModifyPasswordActivity. It assigns the parent's view fields and the submit
 * click handler once the layout is set.
 */
public final class ModifyPasswordActivity_ extends ModifyPasswordActivity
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
   * Any lookup may return null if the layout lacks that id. Only button1 is null-checked before
   * use.
   */
  public void onViewChanged(HasViews paramViewFinder) {
    this.backButton = (View)paramViewFinder.internalFindViewById(R.id.base_id_back);
    this.titleText = (TextView)paramViewFinder.internalFindViewById(R.id.base_id_title);
    this.rightButton = (ImageView)paramViewFinder.internalFindViewById(R.id.base_right_btn);
    this.rightText = (TextView)paramViewFinder.internalFindViewById(R.id.base_right_txt);
    this.oldPasswordInput = (EditText)paramViewFinder.internalFindViewById(R.id.text1);
    this.newPasswordInput = (EditText)paramViewFinder.internalFindViewById(R.id.text2);
    this.confirmPasswordInput = (EditText)paramViewFinder.internalFindViewById(R.id.text3);
    View view = paramViewFinder.internalFindViewById(R.id.button1);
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
    OnViewChangedNotifier viewInjector1 = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    initInjection(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(viewInjector1);
    // Called after super.onCreate, so the view fields are still null while the parent's onCreate
    // runs.
    setContentView(R.layout.activity_modify_password);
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
