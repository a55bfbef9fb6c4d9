/*
 * Subclass of MinePageFragment that finds its views and wires their click handlers once the view
 * exists. During onCreate it installs its own OnViewChangedNotifier as the current one, so the
 * registration in injectViews lands there, and then restores the previous notifier. onCreateView
 * keeps the root returned by the superclass. onViewCreated fires the notifier, and onViewChanged
 * then looks up each view in that root, attaches listeners that forward to the superclass
 * handlers, and finishes with bindUserInfo. onDestroyView drops the root and the view fields, so
 * the next view creation looks them up again.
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

public final class InjectedMinePageFragment extends MinePageFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Notifier that holds this fragment as its listener; the listener is registered in onCreate
     * and the notifier is fired on each onViewCreated.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap();

    public InjectedMinePageFragment() {
    }

    /**
     * Called only while viewInjector is the current notifier, so this static registration attaches
     * the fragment to viewInjector and not to whichever notifier was current before.
     */
    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has handled the view and after onCreateView has set rootView,
        // so onViewChanged can find the views.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result type is inferred from the assignment target, so storing it in a TextView
        // field throws ClassCastException if the id names another widget type. Before
        // onCreateView, or after onDestroyView, it returns null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    /**
     * Any lookup may return null, so a listener is attached only to views that exist. The local
     * views wurao, about, tousu and lawfirm are wired here but not kept in fields.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.titleView = finder.internalFindViewById(R.id.base_id_title);
        this.userNameView = finder.internalFindViewById(R.id.username);
        this.logoutView = finder.internalFindViewById(R.id.tcdl);
        this.orderStat1View = finder.internalFindViewById(R.id.stat1);
        this.orderStat2View = finder.internalFindViewById(R.id.stat2);
        this.orderStat3View = finder.internalFindViewById(R.id.stat3);
        View wurao = finder.internalFindViewById(R.id.wurao);
        View about = finder.internalFindViewById(R.id.about);
        View tousu = finder.internalFindViewById(R.id.tousu);
        View lawfirm = finder.internalFindViewById(R.id.lawfirmName);
        if(this.userNameView != null) {
            this.userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedMinePageFragment.this.onLoginClick(view);
                }
            });
        }

        if(this.orderStat1View != null) {
            this.orderStat1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedMinePageFragment.this.onOrderStatClick(view);
                }
            });
        }

        if(this.orderStat2View != null) {
            this.orderStat2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedMinePageFragment.this.onOrderStatClick(view);
                }
            });
        }

        if(this.orderStat3View != null) {
            this.orderStat3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedMinePageFragment.this.onOrderStatClick(view);
                }
            });
        }

        if(wurao != null) {
            wurao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedMinePageFragment.this.onNoDisturbClick(view);
                }
            });
        }

        if(about != null) {
            about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedMinePageFragment.this.onAboutClick(view);
                }
            });
        }

        if(tousu != null) {
            tousu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedMinePageFragment.this.onSuggestionClick(view);
                }
            });
        }

        if(lawfirm != null) {
            lawfirm.setOnClickListener(InjectedMinePageFragment.this::onLawfirmClick);
        }

        if(this.logoutView != null) {
            this.logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedMinePageFragment.this.onLogoutClick(view);
                }
            });
        }

        // Called after all listeners are set. When the view is recreated from the retained
        // contentView, bindUserInfo returns at once because that view is already tagged, so only
        // the lookups and listeners are redone.
        this.bindUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and it is put back after
        // super.onCreate so later injection elsewhere is not routed to this fragment.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MinePageFragment returns its retained contentView, so the inflate below is only a
        // fallback for a null result.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_page4, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls only the references kept here. The superclass still holds contentView, so the next
        // onCreateView hands the same view back.
        this.rootView = null;
        this.titleView = null;
        this.userNameView = null;
        this.logoutView = null;
        this.orderStat1View = null;
        this.orderStat2View = null;
        this.orderStat3View = null;
    }
}
