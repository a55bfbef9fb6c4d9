/*
 * Subclasses ModifyPasswordActivity to wire its views. onCreate makes this activity's
 * OnViewChangedNotifier current, registers this activity as its listener, runs the parent
 * onCreate, restores the previous notifier and then sets the password layout. Setting any content
 * view fires onViewChanged. That method looks up the header views and the three password inputs by
 * id, sends the submit button's clicks to submit, and calls setupViews last.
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

public final class ModifyPasswordActivity_ extends ModifyPasswordActivity
    implements HasViews, OnViewChangedListener {
  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private void initInjection(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Runs after every setContentView. The fields are filled first and setupViews is called last, so
   * setupViews sees the bound views. An id missing from the layout leaves its field null.
   */
  public void onViewChanged(HasViews hasViews) {
    this.backButton = hasViews.internalFindViewById(R.id.base_id_back);
    this.titleText = hasViews.internalFindViewById(R.id.base_id_title);
    this.rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
    this.rightText = hasViews.internalFindViewById(R.id.base_right_txt);
    this.oldPasswordInput = hasViews.internalFindViewById(R.id.text1);
    this.newPasswordInput = hasViews.internalFindViewById(R.id.text2);
    this.confirmPasswordInput = hasViews.internalFindViewById(R.id.text3);
    View submitButton = hasViews.internalFindViewById(R.id.button1);
    // The submit button is optional here: if it is absent, no click handler is attached and submit
    // is never reached from this layout.
    if (submitButton != null)
      submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              ModifyPasswordActivity_.this.submit(view);
            }
          }); 
    setupViews();
  }

  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the notifier that replaceNotifier returned keeps this activity's notifier current
    // only during its own onCreate.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_modify_password);
  }

  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each content-view overload notifies the listener, so views are rebound whichever form is
    // used.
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
