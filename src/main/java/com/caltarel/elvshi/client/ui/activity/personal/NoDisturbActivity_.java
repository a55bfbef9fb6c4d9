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

import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import androidx.core.app.ActivityCompat;

public final class NoDisturbActivity_ extends NoDisturbActivity
    implements HasViews, OnViewChangedListener {
  private final Map<Class<?>, Object> componentCache = new HashMap<>();

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private void initInjection(Bundle paramBundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public static IntentBuilder intent(Fragment paramFragment) {
    return new IntentBuilder(paramFragment);
  }

  public <T extends View> T internalFindViewById(int paramInt) {
    return (T)findViewById(paramInt);
  }

  /**
   * Lookups may yield null when the layout lacks an id. The two row layouts are null-checked
   * before getting listeners.
   */
  public void onViewChanged(HasViews paramViewFinder) {
    this.backButton = (View)paramViewFinder.internalFindViewById(R.id.base_id_back);
    this.titleText = (TextView)paramViewFinder.internalFindViewById(R.id.base_id_title);
    this.rightButton = (ImageView)paramViewFinder.internalFindViewById(R.id.base_right_btn);
    this.rightText = (TextView)paramViewFinder.internalFindViewById(R.id.base_right_txt);
    this.switchButton = (SwitchButton)paramViewFinder.internalFindViewById(R.id.kaiguan);
    this.timeLayout = (View)paramViewFinder.internalFindViewById(R.id.timeLayout);
    this.startTimeText = (TextView)paramViewFinder.internalFindViewById(R.id.kssj);
    this.endTimeText = (TextView)paramViewFinder.internalFindViewById(R.id.jssj);
    // Tapping either row opens the matching time picker. The time texts themselves get no
    // listener.
    View view2 = paramViewFinder.internalFindViewById(R.id.kssjLayout);
    View view1 = paramViewFinder.internalFindViewById(R.id.jssjLayout);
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
    OnViewChangedNotifier viewInjector1 = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    initInjection(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(viewInjector1);
    // Views are bound only here, after super.onCreate, so NoDisturbActivity.onCreate must not
    // touch them.
    setContentView(R.layout.activity_no_disturb);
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

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private android.app.Fragment platformFragment;

    private Fragment supportFragment;

    public IntentBuilder(Fragment param1Fragment) {
      super(param1Fragment.getActivity(), NoDisturbActivity_.class);
      this.supportFragment = param1Fragment;
    }

    /**
     * Prefers the support fragment, then the platform fragment, then the context. A non-Activity
     * context starts the intent without a request code, so no result comes back.
     */
    public PostActivityStarter startForResult(int param1Int) {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, param1Int);
      } else if (this.platformFragment != null) {
        this.platformFragment.startActivityForResult(this.intent, param1Int, this.lastOptions);
      } else {
        Context context = this.context;
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity)context, this.intent, param1Int, this.lastOptions);
        } else {
          context.startActivity(this.intent, this.lastOptions);
        } 
      } 
      return new PostActivityStarter(this.context);
    }
  }
}
