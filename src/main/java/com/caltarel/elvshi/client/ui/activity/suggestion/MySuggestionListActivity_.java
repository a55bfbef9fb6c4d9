package com.caltarel.elvshi.client.ui.activity.suggestion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Suggestion;
import com.caltarel.elvshi.client.ui.view.pulltorefresh.XListView;

import java.util.HashMap;
import java.util.Map;

import v7.a_2;

public final class MySuggestionListActivity_ extends MySuggestionListActivity implements a_2, v7.b_2
{


        private final v7.c_2 injectionHelper = new v7.c_2();
        private final Map<Class<?>, Object> objectsByClass = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        v7.c_2 previous = v7.c_2.c(injectionHelper);
        injectSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        v7.c_2.c(previous);
        setContentView(R.layout.activity_my_suggestion_list);
    }
    

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        injectionHelper.a(this);
    }
    

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a(this);
    }
    

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        injectionHelper.a(this);
    }
    
    

    @Override
    public <T extends View> T j(int id) {
        return (T) findViewById(id);
    }
    
    @Override
    public void k(a_2 finder) {
        // Fields are bound first, then the item click is wired, and initViews runs last because it
        // dereferences these views.
        backButton = finder.j(R.id.base_id_back);
        titleView = finder.j(R.id.base_id_title);
        rightButton = finder.j(R.id.base_right_btn);
        rightTextView = finder.j(R.id.base_right_txt);
        listView = (XListView) finder.j(android.R.id.list);
        emptyView = finder.j(R.id.emptyView);
        // The tapped item comes from the list's own adapter by position i and is passed to
        // openSuggestionDetail as a Suggestion.
        AdapterView objectListView =listView;
        if (objectListView!= null){
            objectListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int i, long l) {
                 MySuggestionListActivity_.this.openSuggestionDetail((Suggestion) adapterView.getAdapter().getItem(i));
                }
            });
        }
        initViews();
        
    }
    

    private void injectSavedState(Bundle savedInstanceState) {
        // The Bundle is not read; only this activity is passed to b.
        v7.c_2.b(this);
    }

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static class IntentBuilder extends u7.a_2<IntentBuilder> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder(Fragment supportFragment) {
            // The context passed to the super constructor comes from the support fragment's i().
            super(supportFragment.i(), MySuggestionListActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public u7.e_2 j(int requestCode) {
            if (supportFragment != null) {
                supportFragment.L1(b, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(b, requestCode, c);
            } else {
                if ((a instanceof Activity)) {
                    t.a_2.m((Activity) a, b, requestCode, c);
                } else {
                                    a.startActivity(b, c);
                }
            }
            return new u7.e_2(a);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These literals must match the request codes in the parent class: 1 from
        // openSuggestionDetail and 2 from the add button.
        switch (requestCode) {
            case 1:
                onReplyResult(resultCode, data);
                break;
            case 2:
                onMakeSuggestionResult(resultCode, data);
                break;
            default:
                break;
        }
    }

}
