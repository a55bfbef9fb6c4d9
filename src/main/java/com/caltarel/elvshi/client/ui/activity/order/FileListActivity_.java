/*
 * Binds FileListActivity to its layout and reads its launch extras. onCreate registers this class
 * with viewHelper and reads orderId and type from the intent. It then runs the parent onCreate and
 * sets activity_order_file_list. The resulting notification binds the header views and the
 * RecyclerView and calls initViews, which loads files using the values already read. intentBuilder
 * with withOrderId and withType stores the values under the same keys that loadExtras reads.
 */
package com.caltarel.elvshi.client.ui.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import androidx.core.app.ActivityCompat;

public final class FileListActivity_ extends FileListActivity implements HasViews, OnViewChangedListener {
  /**
   * Fired by every setContentView overload so the fields are rebound and initViews runs again for
   * the new content.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

  private void initHelper(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  /**
   * Each int is read only when its key is present; a missing key leaves the field at its current
   * value, 0 on first creation.
   */
  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("orderId")) {
        orderId = extras_.getInt("orderId");
      }
      if (extras_.containsKey("type")) {
        type = extras_.getInt("type");
      }
    }
  }

  public static FileListIntentBuilder intentBuilder(Context context) {
    return new FileListIntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    backButton = finder.internalFindViewById(R.id.base_id_back);
    titleView = finder.<TextView>internalFindViewById(R.id.base_id_title);
    rightButton = finder.<ImageView>internalFindViewById(R.id.base_right_btn);
    rightText = finder.<TextView>internalFindViewById(R.id.base_right_txt);
    list = finder.internalFindViewById(R.id.listView);
    initViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
    initHelper(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    setContentView(R.layout.activity_order_file_list);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    loadExtras();
  }

  public static class FileListIntentBuilder extends ActivityIntentBuilder<FileListIntentBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    public FileListIntentBuilder(Context context) {
      super(context, FileListActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) this.context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(this.context);
    }

    /**
     * Stored as int extras so getInt in loadExtras reads them back.
     */
    public FileListIntentBuilder withOrderId(int orderId) {
      return super.extra("orderId", orderId);
    }

    public FileListIntentBuilder withType(int type) {
      return super.extra("type", type);
    }
  }
}
