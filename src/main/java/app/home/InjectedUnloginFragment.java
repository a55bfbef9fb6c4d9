/*
 * Subclass of UnloginFragment that reads the title argument during onCreate. Once the view exists,
 * it finds the title and the submit button, wires the submit click and calls refreshView. Around
 * super.onCreate it installs its own OnViewChangedNotifier so its registration lands there, then
 * restores the previous one; onViewCreated fires that notifier. onDestroyView drops the root and
 * title references.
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

public final class InjectedUnloginFragment extends UnloginFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap();

    public InjectedUnloginFragment() {
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs inside onCreate, before any view exists, so titleText is already set by the time
        // refreshView copies it into titleView.
        this.readTitleArgument();
    }

    private void readTitleArgument() {
        Bundle bundle = this.getArguments();
        // Without arguments, or without a "title" key, titleText keeps its default empty string.
        if(bundle != null && bundle.containsKey("title")) {
            this.titleText = bundle.getString("title");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.titleView = finder.internalFindViewById(R.id.base_id_title);
        View submitBtn = finder.internalFindViewById(R.id.submitBtn);
        if(submitBtn != null) {
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedUnloginFragment.this.onSubmitClick(view);
                }
            });
        }

        // refreshView acts only the first time for each retained contentView. On later view
        // recreations the same TextView keeps the text it already has.
        this.refreshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_unlogin, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.titleView = null;
    }
}
