/*
 * Shows one guarantee order, loaded by its id from the "BaoHan/Detail" endpoint, across up to four
 * tab fragments. After views are bound, initViews starts the load; a successful response stores
 * the detail, sets the edit label and the fourth tab's visibility, then selects tab 1. Tab
 * fragments are built lazily from the loaded detail, cached in a map and swapped by hiding and
 * showing inside the fragment container. An OrderOperationEvent from the EventBus only sets a
 * flag; on the next resume the cached fragments are removed and the detail is fetched again.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.baohan.OrderDetail;
import com.caltarel.elvshi.client.pojo.baohan.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaohanDetailActivity extends BaseActivity {
    /**
     * Set from the EventBus callback and consumed in onResume, so a reload waits until the screen
     * is visible again.
     */
    private boolean needsReload = false;
    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightText;

    RadioGroup tabs;

    int orderId;
    OrderDetail detail;
    /**
     * Cache from tab id (1 to 4) to its fragment; it is created in onCreate and must exist before
     * loadDetail completes.
     */
    private Map<Integer,Fragment> fragments;
    private Fragment currentFragment;

    /**
     * All cached fragments are removed in one transaction and the map is emptied, so the next
     * getFragment builds fresh ones from the newly loaded detail.
     */
    private void clearFragments(){
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        for( Fragment f : fragments.values()){
            tx.remove(f);
        }
        tx.commit();
        fragments.clear();
    }
    /**
     * A fragment captures the detail at the moment it is built, so a cached one keeps showing old
     * data until clearFragments runs.
     */
    private Fragment getFragment(int tabId){
        Fragment f = fragments.get(tabId);
        if( f == null){
            switch (tabId){
                case 1:
                    f = BaohanDetailTab1Fragment.createBuilder().withDetail(detail).build();
                    break;
                case 2:
                    f = BaohanFileFragmentInjected.builder().setOrder(detail).build();
                    break;
                case 3:
                    f = BaohanStatusFragmentInjected.builder().setOrder(detail).build();
                    break;
                case 4:
                    f = BaohanLogisticsFragmentInjected.builder().setOrder(detail).build();
                    break;
            }
            fragments.put(tabId,f);
        }
        return f;
    }
    /**
     * Any order operation marks the screen stale; the data is not refetched here but in onResume.
     */
    @Subscribe
    public void onEvent(OrderOperationEvent e){
        needsReload = true;
    }
    private void onBackClicked(View v) {
        finish();
    }
    private void onTabChecked(RadioGroup group, int id) {
        // Tab changes are ignored until a detail has loaded, because every tab fragment is built
        // from it.
        if( detail == null){
            return;
        }
        int tabId = 0;
        switch (id){
            case R.id.button1:
                tabId = 1;
                break;
            case R.id.button2:
                tabId = 2;
                break;
            case R.id.button3:
                tabId = 3;
                break;
            case R.id.button4:
                tabId = 4;
                break;
            default:
                return;
        }

        showTab(tabId);
    }
    /**
     * Opens the request form prefilled with the currently loaded detail.
     */
    void onEditClicked(View v) {
        RequestFormActivity_.createBuilder(this).withItem(detail).start();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Created after super.onCreate; in the subclass the layout is only set after this returns,
        // so the map exists before initViews starts a load.
        fragments = new HashMap<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An order operation happened elsewhere: drop the cached tabs and reload
        if( needsReload) {
            clearFragments();
            loadDetail();
            needsReload = false;
        }
    }

    /**
     * Called from onViewChanged once views are bound; views must be assigned first, or the calls
     * below would hit null.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("保函详情");
        backButton.setOnClickListener(v -> onBackClicked(v));
        loadDetail();
        // The listener is attached after the load is started, but the response arrives
        // asynchronously, so tabs.check in onComplete still reaches it. It then runs showTab(1)
        // followed by another showTab(1), and the second call does nothing because currentFragment
        // already equals that fragment.
        tabs.setOnCheckedChangeListener((group, id) -> onTabChecked(group, id));
    }
    private void loadDetail(){
        // orderId is sent as the "pid" string, so an unset id of 0 is sent as "0".
        AppRequest request = new AppRequest.Build("BaoHan/Detail").addParam("pid",""+orderId).create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        BaohanDetailActivity.this.dismissProgress();
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        // Only Status 0 updates the screen; any other status just clears the
                        // progress indicator and leaves the previous detail and tabs in place.
                        if( response.Status == 0 ){
                            detail = response.resultsToObject(OrderDetail.class);
                            // IsEdit 0 hides the edit label; any other value shows it with the
                            // text "修改".
                            if( detail.IsEdit == 0 ){
                                rightText.setVisibility(View.GONE);
                            } else {
                                rightText.setVisibility(View.VISIBLE);
                                rightText.setText("修改");
                            }

                            int stat = detail.Stat;
                            View btn4 = findViewById(R.id.button4);
                            // The fourth tab button is visible only when Stat equals 4 and hidden
                            // for every other value.
                            if( stat == 4 ){
                                btn4.setVisibility(View.VISIBLE);
                            }else {
                                btn4.setVisibility(View.GONE);
                            }

                            // Each successful load, including a reload from onResume, returns to
                            // the first tab, marked checked with it.
                            tabs.check(R.id.button1);
                            showTab(1);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        BaohanDetailActivity.this.dismissProgress();
                    }

                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showProgress();
                    }
                })
                .execute();
    }

    // Hides the current tab and shows the requested one, adding it on first use
    private void showTab(int tabId){
        Fragment f = getFragment(tabId);
        if( currentFragment != f ){
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            if( currentFragment != null){
                tx.hide(currentFragment);
            }
            currentFragment = f;

            // A fragment seen before is already in the container and is only shown again; a new
            // one is added. For example, going from tab 1 to tab 2 the first time hides tab 1 and
            // adds tab 2, and returning to tab 1 hides tab 2 and shows tab 1.
            tx = f.isAdded()?tx.show(f):tx.add(R.id.fragment_container,f);
            tx.commit();
        }
    }
}
