package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import inject.ViewFinder;
import inject.ViewInjectable;
import inject.ViewInjector;

/**
 * Fills recyclerView and titleView through the injector's bindViews, which then runs initViews.
 */
public final class InjectedHomeFragment
        extends HomeFragment
        implements ViewFinder, ViewInjectable {

    private final ViewInjector injector;
    private final Map<Class<?>, Object> instanceCache;

    private View rootView;

    public InjectedHomeFragment() {
        injector = new ViewInjector();
        instanceCache = new HashMap<>();
    }

    private void inject(Bundle savedInstanceState) {
        ViewInjector.register(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewsChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // Returns null before onCreateView or after v0.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        // The casts assume these ids exist in fragment_page1.
        recyclerView = (RecyclerView)finder.findViewById(R.id.listView);
        titleView = (TextView)finder.findViewById(R.id.base_id_title);

        initViews();
    }

    @Override
    public void o0(Bundle savedInstanceState) {
        // This fragment's injector is current only while registration and super.o0 run; the
        // previous one is restored afterwards.
        final ViewInjector previous = ViewInjector.replace(injector);
        inject(savedInstanceState);
        super.o0(savedInstanceState);
        ViewInjector.replace(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // super returns the cached contentView; inflating here happens only if it came back null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_page1, container, false);
        return rootView;
    }

    @Override
    public void v0() {
        super.v0();
        // Views are dropped here and reassigned on the next bindViews.
        rootView = null;
        recyclerView = null;
        titleView = null;
    }
}
