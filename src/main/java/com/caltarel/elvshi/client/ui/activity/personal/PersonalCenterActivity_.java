/*
 * Subclasses PersonalCenterActivity to bind its header and mobile-number views and to send row
 * taps to the parent's actions. onCreate makes this activity's OnViewChangedNotifier current
 * around the parent's onCreate, then sets the personal-center layout. Each setContentView fires
 * onViewChanged, which looks views up by id, attaches click listeners and calls setupViews.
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

public final class PersonalCenterActivity_ extends PersonalCenterActivity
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
    this.backButton = hasViews.internalFindViewById(R.id.base_id_back);
    this.titleText = hasViews.internalFindViewById(R.id.base_id_title);
    // mobileText must be present, since setupViews writes to it without a null check.
    this.mobileText = hasViews.internalFindViewById(R.id.phoneNumber);
    View mobileRow = hasViews.internalFindViewById(R.id.sjhm);
    View noDisturbRow = hasViews.internalFindViewById(R.id.wrms);
    View logoutRow = hasViews.internalFindViewById(R.id.tcdl);
    View aboutRow = hasViews.internalFindViewById(R.id.gywm);
    // An absent row is skipped silently, which leaves its action unreachable from this layout.
    if (mobileRow != null)
      mobileRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              PersonalCenterActivity_.this.openModifyMobile(view);
            }
          }); 
    // Both the number and its row open the change-mobile screen, so either tap target works.
    if (this.mobileText != null)
      this.mobileText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              PersonalCenterActivity_.this.openModifyMobile(view);
            }
          }); 
    if (noDisturbRow != null)
      noDisturbRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              PersonalCenterActivity_.this.openNoDisturb(view);
            }
          }); 
    if (logoutRow != null)
      logoutRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              PersonalCenterActivity_.this.logout(view);
            }
          }); 
    if (aboutRow != null)
      aboutRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              PersonalCenterActivity_.this.openAbout(view);
            }
          }); 
    // Runs after every lookup so that setupViews can use backButton, titleText and mobileText.
    setupViews();
  }

  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current. It is restored after super.onCreate,
    // so this activity's notifier is current only during its own onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the notifier swap, so binding happens through notifyViewChanged from
    // setContentView.
    setContentView(R.layout.activity_personal_center);
  }

  public void setContentView(int layoutResID) {
    // Each overload rebinds views after the content changes, so a later setContentView call also
    // reruns setupViews.
    super.setContentView(layoutResID);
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
