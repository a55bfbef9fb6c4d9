package com.caltarel.elvshi.client.ui.activity.zhencha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.ZhenCha;

import java.util.HashMap;
import java.util.Map;

import inject.ViewFinder;
import inject.ViewInjectable;
import inject.ViewInjector;

/**
 * Binds the layout's views to the ZhenChaDetailActivity fields and wires the phone and case click
 * handlers.
 */
public final class ZhenChaDetailActivity_ extends ZhenChaDetailActivity
    implements ViewFinder, ViewInjectable {

  private final ViewInjector injectionHelper = new ViewInjector();
  private final Map<Class<?>, Object> objectsByType = new HashMap<>();
  /**
   * Extras are read here, before super.onCreate, so the record field is set before any base-class
   * setup runs.
   */
  private void injectFields(Bundle savedInstanceState) {
    ViewInjector.register(this);
    loadExtras();
  }

  /**
   * The record is overwritten only when the key is present. Missing extras keep the current value.
   */
  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("zhenchaItem")) {
        zhenCha = (ZhenCha) extras_.getSerializable("zhenchaItem");
      }
    }
  }

  @Override
  public <T extends View> T findView(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void initViews(ViewFinder viewFinator_) {
    backView = viewFinator_.findView(R.id.base_id_back);
    titleView = ((TextView) viewFinator_.findView(R.id.base_id_title));
    rightButton = ((ImageView) viewFinator_.findView(R.id.base_right_btn));
    rightTextView = ((TextView) viewFinator_.findView(R.id.base_right_txt));
    ayMakeText = ((EditText) viewFinator_.findView(R.id.xgaj));
    locationText = ((EditText) viewFinator_.findView(R.id.badd));
    titleText = ((EditText) viewFinator_.findView(R.id.bajg));
    zhenChaNumsText = ((EditText) viewFinator_.findView(R.id.zcah));
    departmentText = ((EditText) viewFinator_.findView(R.id.bm));
    contactNameText = ((EditText) viewFinator_.findView(R.id.cbr));
    phoneText = ((EditText) viewFinator_.findView(R.id.lxdh));
    xjDateText = ((EditText) viewFinator_.findView(R.id.xjsj));
    dbDateText = ((EditText) viewFinator_.findView(R.id.dbsj));
    zcDateRangeText = ((EditText) viewFinator_.findView(R.id.zcqx));
    bczcDateRangeText = ((EditText) viewFinator_.findView(R.id.bczcqx));
    ecbczcDateRangeText = ((EditText) viewFinator_.findView(R.id.ecbczc));
    descriptionText = ((EditText) viewFinator_.findView(R.id.bzsm));
    caseIdText = ((EditText) viewFinator_.findView(R.id.ah));
    zblsText = ((EditText) viewFinator_.findView(R.id.zbls));
    EditText view_lxdh = phoneText;
    // A listener is attached only when the layout contains the view.
    if (view_lxdh != null) {
      view_lxdh.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ZhenChaDetailActivity_.this.onPhoneClick(view);
        }
      });
    }
    EditText view_xgaj = ayMakeText;
    if (view_xgaj != null) {
      view_xgaj.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ZhenChaDetailActivity_.this.onCaseClick(view);
        }
      });
    }
    initView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 reaches the result handler; other codes are ignored here.
    switch (requestCode) {
      case  1:
      onZhenChaResult(resultCode, data);
      break;
      default:
      break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous injector is put back right after super.onCreate, so the swap covers only this
    // creation step.
    ViewInjector previousViewInjector_ = ViewInjector.replace(injectionHelper);
    injectFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.replace(previousViewInjector_);
    // Goes through the overridden setContentView, which notifies the injector.
    setContentView(R.layout.activity_zhencha_detail);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Views exist only after the layout is set, so the injector is notified afterwards and not
    // before.
    super.setContentView(layoutResID);
    injectionHelper.notifyViews(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViews(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViews(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Keeps the record field in step with the newest intent.
    super.setIntent(newIntent);
    loadExtras();
  }

}
