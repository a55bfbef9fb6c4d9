package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.ui.view.MyGridLayout;

import java.util.HashMap;
import java.util.Map;

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;

/**
 * Injects title, banner and grid from fragment_page3 into the parent's fields, then calls
 * initView.
 */
public final class BindingHomeGridFragment extends HomeGridFragment
    implements ViewFinder, ViewInjectable {
  private final ViewInjector injector = new ViewInjector();
  private final Map<Class<?>, Object> components = new HashMap<>();
  private View rootView;

  private void injectMembers(Bundle savedInstanceState) {
    ViewInjector.registerListener(this);
  }

  @Override
  public void onViewCreated(View root, Bundle savedInstanceState) {
    super.onViewCreated(root, savedInstanceState);
    // Injection runs once the view exists, so lookups go through rootView.
    injector.notifyViewsChanged(this);
  }

  @Override
  public <T extends View> T findViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void injectViews(ViewFinder finder) {
    ((HomeGridFragment)this).titleView = ((TextView)finder.findViewById(R.id.base_id_title));
    ((HomeGridFragment)this).bannerView = ((ImageView)finder.findViewById(R.id.homeBanner));
    ((HomeGridFragment)this).gridLayout = ((MyGridLayout)finder.findViewById(R.id.myGridLayout));
    ((HomeGridFragment)this).initView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's injector is current only while onCreate runs. The previous one is put back
    // afterwards.
    ViewInjector origin = ViewInjector.replaceCurrent(injector);
    injectMembers(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.replaceCurrent(origin);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates only if the parent returned no view.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_page3, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // View fields are cleared, but the parent keeps contentView. initView therefore skips setup
    // when the view is re-created.
    rootView = null;

    ((HomeGridFragment)this).titleView = null;
    ((HomeGridFragment)this).bannerView = null;
    ((HomeGridFragment)this).gridLayout = null;
  }
}
