/*
 * Binds and starts CommonSelectCaseActivity in the same way as the other bound screens. In
 * onCreate it reads five extras before the superclass is created and then sets the shared
 * case-list layout. Setting the layout fires onViewChanged, which looks up the views, wires row
 * clicks to openCaseDetail, and calls initViews. onActivityResult sends request code 1 to
 * onSelectResult. IntentBuilder writes the same extra keys that readIntentExtras reads, and starts
 * the screen from whichever caller it has.
 */
package com.caltarel.elvshi.client.ui.activity.comm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonSelectCaseActivity_ extends CommonSelectCaseActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> instanceMap = new HashMap<Class<?>, Object>();
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swap in this activity's notifier while the superclass is created
    OnViewChangedNotifier previous=  OnViewChangedNotifier.replaceNotifier(injector);
    // Extras are read first, so title, type and the intents are set before the layout leads to
    // initViews.
    initInjector(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // This layout is the one the lookups in onViewChanged expect, including the android.R.id.list
    // list.
    setContentView(R.layout.activity_my_case_list);
  }
  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // Re-reads extras on a new intent; the title and action text already shown are not refreshed.
    readIntentExtras();
  }
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
  private void initInjector(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }
  /**
   * Typical use: builder(context).setTitle(t).setForwordIntent(i).startForResult(code).
   */
  public static CommonSelectCaseActivity_.IntentBuilder builder(Context context) {
    return new CommonSelectCaseActivity_.IntentBuilder(context);
  }
  private void readIntentExtras() {
    // With no extras, every field keeps its current value, so the defaults in initViews apply.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ == null)  {
      return ;
    }
    if (extras_.containsKey("title")) {
      title = extras_.getString("title");
    }
    // The key is "actionTxt", not the field name; setActionText writes the same key, so both must
    // change together.
    if (extras_.containsKey("actionTxt")) {
      actionText = extras_.getString("actionTxt");
    }
    if (extras_.containsKey("actionIntent")) {
      // Intent is Parcelable, so whole intents can travel inside the extras.
      actionIntent = extras_.getParcelable("actionIntent");
    }
    if (extras_.containsKey("forwordIntent")) {
      forwordIntent = extras_.getParcelable("forwordIntent");
    }
    if (extras_.containsKey("type")) {
      type = extras_.getString("type");
    }
  }
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }
  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }
  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }
  @Override
  public void onViewChanged(HasViews finder) {
    backButton = finder.internalFindViewById(R.id.base_id_back);
    titleText = finder.internalFindViewById(R.id.base_id_title);
    rightButton = finder.internalFindViewById(R.id.base_right_btn);
    rightText = finder.internalFindViewById(R.id.base_right_txt);
    caseListView = finder.internalFindViewById(android.R.id.list);
    emptyView = finder.internalFindViewById(R.id.emptyView);
    {
      AdapterView view = caseListView;
      // If the layout has no list, row clicks are simply not wired.
      if (view != null) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The clicked row's item is fetched from the adapter at that position and cast to
            // Case.
            openCaseDetail(((Case)adapterView.getAdapter().getItem(position)));
          }
        });
      }
    }
    initViews();
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only code 1 is handled, which matches requestCode in CommonSelectCaseActivity; other codes
    // reach only the superclass.
    switch (requestCode) {
      case 1: {
        onSelectResult(resultCode);
        break;
      }
    }
  }
  /**
   * Builds the launch intent through the extra-key setters below, and picks the start method from
   * the caller it holds.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<CommonSelectCaseActivity_.IntentBuilder> {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    public IntentBuilder(Context context) {
      super(context, CommonSelectCaseActivity_.class);
    }
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Preference order is support fragment, then platform fragment, then activity, so the result
      // goes to whichever of them is set.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
      } else {
        // A plain context cannot receive a result, so here the request code is dropped and a
        // normal start is done.
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
    /**
     * Each setter stores its value under the key that readIntentExtras looks for, and returns the
     * builder so calls can be chained.
     */
    public CommonSelectCaseActivity_.IntentBuilder setTitle(String title) {
      return super.extra("title", title);
    }
    public CommonSelectCaseActivity_.IntentBuilder setActionText(String actionText) {
      return super.extra("actionTxt", actionText);
    }
    public CommonSelectCaseActivity_.IntentBuilder setActionIntent(Intent actionIntent) {
      return super.extra("actionIntent", actionIntent);
    }
    public CommonSelectCaseActivity_.IntentBuilder setForwordIntent(Intent forwordIntent) {
      return super.extra("forwordIntent", forwordIntent);
    }
    public CommonSelectCaseActivity_.IntentBuilder setType(String type) {
      return super.extra("type", type);
    }
  }
}
