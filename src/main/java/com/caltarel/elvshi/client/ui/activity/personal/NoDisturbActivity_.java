/*
 * Subclasses NoDisturbActivity to bind its views and clicks, and adds an intent builder for
 * starting it from a fragment. onCreate makes this activity's OnViewChangedNotifier current for
 * the parent's onCreate, restores the previous one and sets the do-not-disturb layout. Every
 * setContentView then calls onViewChanged. That method fills the view fields, sends taps on the
 * start and end rows to pickStartTime and pickEndTime, and calls setupViews last.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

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

  private void initInjection(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which onCreate has just made this activity's
    // own.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public static IntentBuilder intent(Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * The switch, time layout and time labels must exist in the layout, since setupViews and
   * loadSettings use them without null checks. The two rows are optional and simply get no click
   * handler when absent.
   */
  public void onViewChanged(HasViews hasViews) {
    this.backButton = hasViews.internalFindViewById(R.id.base_id_back);
    this.titleText = hasViews.internalFindViewById(R.id.base_id_title);
    this.rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
    this.rightText = hasViews.internalFindViewById(R.id.base_right_txt);
    this.switchButton = hasViews.internalFindViewById(R.id.kaiguan);
    this.timeLayout = hasViews.internalFindViewById(R.id.timeLayout);
    this.startTimeText = hasViews.internalFindViewById(R.id.kssj);
    this.endTimeText = hasViews.internalFindViewById(R.id.jssj);
    View startTimeRow = hasViews.internalFindViewById(R.id.kssjLayout);
    View endTimeRow = hasViews.internalFindViewById(R.id.jssjLayout);
    if (startTimeRow != null)
      startTimeRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              NoDisturbActivity_.this.pickStartTime(view);
            }
          }); 
    if (endTimeRow != null)
      endTimeRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              NoDisturbActivity_.this.pickEndTime(view);
            }
          }); 
    // Called last so that loadSettings inside setupViews finds the labels and the switch already
    // bound.
    setupViews();
  }

  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers notifyViewChanged, so view binding and setupViews run here,
    // after the parent's onCreate has built the API client.
    setContentView(R.layout.activity_no_disturb);
  }

  public void setContentView(int layoutResID) {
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

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private android.app.Fragment platformFragment;

    private Fragment supportFragment;

    public IntentBuilder(Fragment fragment) {
      // Targets NoDisturbActivity_ so that the view binding above runs; the context is the
      // fragment's activity.
      super(fragment.getActivity(), NoDisturbActivity_.class);
      this.supportFragment = fragment;
    }

    /**
     * With a support fragment set, the request goes through Fragment.startActivityForResult so
     * that fragment receives the result. Without a fragment, an Activity context uses
     * ActivityCompat and any other context starts the activity without a result.
     */
    public PostActivityStarter startForResult(int requestCode) {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.platformFragment != null) {
        this.platformFragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else {
        if (this.context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
        } else {
          this.context.startActivity(this.intent, this.lastOptions);
        } 
      } 
      return new PostActivityStarter(this.context);
    }
  }
}
