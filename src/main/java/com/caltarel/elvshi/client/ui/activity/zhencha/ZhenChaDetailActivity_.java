/*
 * This is the ZhenChaDetailActivity subclass that is started. Before super.onCreate it reads the
 * "zhenchaItem" extra into zhenCha. It then inflates activity_zhencha_detail, and every
 * setContentView overload makes injectionHelper call onViewChanged. onViewChanged assigns all view
 * fields by id, attaches the phone and case click handlers and calls initView last.
 * onActivityResult sends request code 1 to onZhenChaResult.
 */
package com.caltarel.elvshi.client.ui.activity.zhencha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.ZhenCha;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhenChaDetailActivity_ extends ZhenChaDetailActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Notifier this activity is registered with in injectFields; each setContentView override fires
   * it so the fields are bound to the new content.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> objectsByType = new HashMap<>();
  /**
   * savedInstanceState is not read; only the intent extras are injected.
   */
  private void injectFields(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    // An intent without extras, or without the "zhenchaItem" key, leaves zhenCha unchanged, and
    // showDetail then does nothing.
    if (extras_ != null) {
      if (extras_.containsKey("zhenchaItem")) {
        zhenCha = (ZhenCha) extras_.getSerializable("zhenchaItem");
      }
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // findViewById on this activity returns null when the id is not in the current layout.
    return findViewById(id);
  }

  /**
   * Binds every view field from the current layout and then wires clicks. A missing id leaves its
   * field null, which is why each listener step checks for null.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    backView = hasViews.internalFindViewById(R.id.base_id_back);
    titleView = hasViews.internalFindViewById(R.id.base_id_title);
    rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
    rightTextView = hasViews.internalFindViewById(R.id.base_right_txt);
    ayMakeText = hasViews.internalFindViewById(R.id.xgaj);
    locationText = hasViews.internalFindViewById(R.id.badd);
    titleText = hasViews.internalFindViewById(R.id.bajg);
    zhenChaNumsText = hasViews.internalFindViewById(R.id.zcah);
    departmentText = hasViews.internalFindViewById(R.id.bm);
    contactNameText = hasViews.internalFindViewById(R.id.cbr);
    phoneText = hasViews.internalFindViewById(R.id.lxdh);
    xjDateText = hasViews.internalFindViewById(R.id.xjsj);
    dbDateText = hasViews.internalFindViewById(R.id.dbsj);
    zcDateRangeText = hasViews.internalFindViewById(R.id.zcqx);
    bczcDateRangeText = hasViews.internalFindViewById(R.id.bczcqx);
    ecbczcDateRangeText = hasViews.internalFindViewById(R.id.ecbczc);
    descriptionText = hasViews.internalFindViewById(R.id.bzsm);
    caseIdText = hasViews.internalFindViewById(R.id.ah);
    zblsText = hasViews.internalFindViewById(R.id.zbls);
    EditText view_lxdh = phoneText;
    if (view_lxdh != null) {
      // The tapped view itself is passed on, and onPhoneClick casts it to EditText to read the
      // number.
      view_lxdh.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ZhenChaDetailActivity_.this.onPhoneClick(view);
        }
      });
    }
    EditText view_xgaj = ayMakeText;
    if (view_xgaj != null) {
      // Taps on the case field open the case only after the case reply has set its tag.
      view_xgaj.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ZhenChaDetailActivity_.this.onCaseClick(view);
        }
      });
    }
    // Runs after all bindings because initView fills the text fields and uses the header views.
    initView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Only request code 1 is handled; any other code is ignored after the superclass call.
      case  1:
      onZhenChaResult(resultCode, data);
      break;
      default:
      break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes injectionHelper current while super.onCreate runs, so injectFields registers this
    // activity with it; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousViewInjector_ = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
    // This call goes through the override below, so inflating the layout triggers onViewChanged
    // and initView.
    setContentView(R.layout.activity_zhencha_detail);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notification comes after super.setContentView so that lookups find the views just
    // installed.
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Only the zhenCha field is refreshed here; the screen shows the new record only after
    // showDetail runs again.
    loadExtras();
  }

}
