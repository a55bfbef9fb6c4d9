package com.caltarel.elvshi.client.ui.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kyleduo.switchbutton.SwitchButton;
import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import u7.e_2;

import v7.a_2;
import v7.b_2;
import v7.c_2;

public final class NoDisturbActivity_ extends NoDisturbActivity
    implements a_2, b_2 {
  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private final c_2 viewInjector = new c_2();

  private void initInjection(Bundle paramBundle) {
    c_2.b(this);
  }

  public static IntentBuilder intentBuilder(Fragment paramFragment) {
    return new IntentBuilder(paramFragment);
  }

  public <T extends View> T j(int paramInt) {
    return (T)findViewById(paramInt);
  }

  /**
   * Lookups may yield null when the layout lacks an id. The two row layouts are null-checked
   * before getting listeners.
   */
  public void k(a_2 paramViewFinder) {
    this.backButton = (View)paramViewFinder.j(R.id.base_id_back);
    this.titleText = (TextView)paramViewFinder.j(R.id.base_id_title);
    this.rightButton = (ImageView)paramViewFinder.j(R.id.base_right_btn);
    this.rightText = (TextView)paramViewFinder.j(R.id.base_right_txt);
    this.switchButton = (SwitchButton)paramViewFinder.j(R.id.kaiguan);
    this.timeLayout = (View)paramViewFinder.j(R.id.timeLayout);
    this.startTimeText = (TextView)paramViewFinder.j(R.id.kssj);
    this.endTimeText = (TextView)paramViewFinder.j(R.id.jssj);
    // Tapping either row opens the matching time picker. The time texts themselves get no
    // listener.
    View view2 = paramViewFinder.j(R.id.kssjLayout);
    View view1 = paramViewFinder.j(R.id.jssjLayout);
    if (view2 != null)
      view2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
              NoDisturbActivity_.this.pickStartTime(param1View);
            }
          }); 
    if (view1 != null)
      view1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
              NoDisturbActivity_.this.pickEndTime(param1View);
            }
          }); 
    // Must stay last: setupViews reads switchButton, timeLayout and both time texts assigned
    // above.
    setupViews();
  }

  public void onCreate(Bundle paramBundle) {
    c_2 viewInjector1 = c_2.c(this.viewInjector);
    initInjection(paramBundle);
    super.onCreate(paramBundle);
    c_2.c(viewInjector1);
    // Views are bound only here, after super.onCreate, so NoDisturbActivity.onCreate must not
    // touch them.
    setContentView(R.layout.activity_no_disturb);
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

  public static class IntentBuilder extends u7.a_2<IntentBuilder> {
    private android.app.Fragment platformFragment;

    private Fragment supportFragment;

    public IntentBuilder(Fragment param1Fragment) {
      super(param1Fragment.i(), NoDisturbActivity_.class);
      this.supportFragment = param1Fragment;
    }

    /**
     * Prefers the support fragment, then the platform fragment, then the context. A non-Activity
     * context starts the intent without a request code, so no result comes back.
     */
    public e_2 j(int param1Int) {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.b, param1Int);
      } else if (this.platformFragment != null) {
        this.platformFragment.startActivityForResult(this.b, param1Int, this.c);
      } else {
        Context context = this.a;
        if (context instanceof Activity) {
          t.a_2.m((Activity)context, this.b, param1Int, this.c);
        } else {
          context.startActivity(this.b, this.c);
        } 
      } 
      return new e_2(this.a);
    }
  }
}
