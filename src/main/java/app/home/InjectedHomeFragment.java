/*
 * Subclass of HomeFragment that looks up its two views once the fragment's view exists and then
 * runs initViews. onCreate registers this fragment as a listener on its own notifier.
 * onViewCreated fires that notifier, and onViewChanged then looks the ids up inside rootView, the
 * view returned by onCreateView. onDestroyView drops rootView and both view fields, so they hold
 * views only between onCreateView and onDestroyView.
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

/**
 * Fills recyclerView and titleView through the injector's onViewChanged, which then runs initViews.
 */
public final class InjectedHomeFragment
        extends HomeFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector;
    private final Map<Class<?>, Object> instanceCache;

    private View rootView;

    public InjectedHomeFragment() {
        injector = new OnViewChangedNotifier();
        instanceCache = new HashMap<>();
    }

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged, so initViews runs after each onCreateView; HomeFragment's tag guard
        // skips setup when the view is reused.
        injector.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // recyclerView and titleView must be set here before initViews runs, because initViews
        // uses both.
        recyclerView = finder.internalFindViewById(R.id.listView);
        titleView = finder.internalFindViewById(R.id.base_id_title);

        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's injector is current only while registration and super.onCreate run; the
        // previous one is restored afterwards.
        final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_page1, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped here and reassigned on the next onViewChanged.
        rootView = null;
        // initViews still skips setup for a reused, already tagged view, but these fields are
        // found again on the next onViewChanged.
        recyclerView = null;
        titleView = null;
    }
}
