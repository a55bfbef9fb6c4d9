/*
 * Subclass of HomeGridFragment that wires its view fields to the layout and then starts the
 * screen's setup. In onCreate, it installs its own notifier, registers itself as the listener and
 * restores the previous notifier. onCreateView records the root view. onViewCreated then fires the
 * notifier, which calls onViewChanged to look up the three views and call initView.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindingHomeGridFragment extends HomeGridFragment
    implements HasViews, OnViewChangedListener {
  /**
   * The listener is added to this notifier only because it is the current notifier while
   * injectMembers runs.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> components = new HashMap<>();
  private View rootView;

  private void injectMembers(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View root, Bundle savedInstanceState) {
    super.onViewCreated(root, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView this yields null, so any lookup then leaves the
    // fields null.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.titleView = finder.internalFindViewById(R.id.base_id_title);
    this.bannerView = finder.internalFindViewById(R.id.homeBanner);
    this.gridLayout = finder.internalFindViewById(R.id.myGridLayout);
    // All three fields must be assigned first, because initView dereferences each of them.
    this.initView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The order matters: registration must happen while injector is current, and the earlier
    // notifier is put back after the superclass has run.
    OnViewChangedNotifier origin = OnViewChangedNotifier.replaceNotifier(injector);
    injectMembers(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(origin);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_page3, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;

    // Drops the references to the torn-down views; the next onViewChanged assigns them again.
    this.titleView = null;
    this.bannerView = null;
    this.gridLayout = null;
  }
}
