/*
 * Backs the personal page: a title, the logged-in user's mobile number or a login prompt, a logout
 * entry, and three order-status shortcuts filled from a server request. bindUserInfo runs once per
 * content view, stores the host activity and starts loadOrderStats, whose reply tags each shortcut
 * with its OrderSite. Most click handlers check AppGlobal.mUser and send a user without one to a
 * login screen before opening the target screen. The inflated content view is kept across view
 * recreation and dropped only in onDestroy.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.OrderSite;
import com.caltarel.elvshi.client.pojo.event.LogoutedEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeTabActivity;
import com.caltarel.elvshi.client.ui.activity.HomeActivity_;
import com.caltarel.elvshi.client.ui.activity.account.LoginActivity_;
import com.caltarel.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.AboutActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.NoDisturbActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.UserInfoActivity_;
import com.caltarel.elvshi.client.ui.activity.suggestion.MySuggestionListActivity_;

import base.BaseFragment;
import util.PrefsStore;

import org.greenrobot.eventbus.EventBus;

public class MinePageFragment extends BaseFragment {

    /**
     * Set in bindUserInfo. The handlers that build intents or call the host use it, so they rely
     * on bindUserInfo having run first.
     */
    private Activity activity;

    TextView titleView;

    TextView userNameView;

    TextView logoutView;

    TextView orderStat1View;

    TextView orderStat2View;

    TextView orderStat3View;

    /**
     * Needs at least three sites and uses only the first three. With null or fewer sites, the
     * shortcuts keep their current text and get no tag, so their clicks do nothing. The tag set
     * here is what onOrderStatClick reads back.
     */
    private void showOrderStats(OrderSite[] sites) {
        if (sites == null || sites.length < 3) {
            return;
        }
        orderStat1View.setText(sites[0].StatName);
        orderStat1View.setTag(sites[0]);
        orderStat2View.setText(sites[1].StatName);
        orderStat2View.setTag(sites[1]);
        orderStat3View.setText(sites[2].StatName);
        orderStat3View.setTag(sites[2]);
    }

    /**
     * 拉取订单统计数据
     */
    private void loadOrderStats() {
        ((HomeTabActivity) activity).showProgress();
        // The host must be a HomeTabActivity, because the progress calls here and in both
        // callbacks cast to it.
        AppRequest request = new AppRequest.Build("Order/GetOrderStat2").create();
        new HttpFormFuture.Builder(activity).setData(request)
            .setListener(new AgnettyFutureListener() {
                @Override
                public void onComplete(AgnettyResult result) {
                    ((HomeTabActivity) activity).dismissProgress();
                    AppResponse response = (AppResponse) result.getAttach();
                    // Status 0 is treated as success; any other status leaves the shortcuts
                    // untouched, although the progress indicator is still dismissed.
                    if (response.Status == 0) {
                        OrderSite[] sites = response.resultsToArray(OrderSite.class);
                        showOrderStats(sites);
                    }
                }

                @Override
                public void onException(AgnettyResult result) {
                    ((HomeTabActivity) activity).dismissProgress();
                }
            }).execute();
    }

    void onAboutClick(View v) {
        AboutActivity_.intent(this).start();
    }

    public void bindUserInfo() {
        // The tag marks contentView as bound, so a view handed back again by onCreateView isn't
        // rebound. After onDestroy drops contentView, a freshly inflated view is bound again.
        if (contentView.getTag() != null) {
            return;
        }
        activity = getActivity();
        contentView.setTag(new Object());

        titleView.setText("我的");
        // The login state is read once here. Later changes to AppGlobal.mUser don't update these
        // views while this contentView is kept.
        if (AppGlobal.mUser == null) {
            userNameView.setText("注册/登录");
            logoutView.setVisibility(View.GONE);
        } else {
            userNameView.setText(AppGlobal.mUser.Mobile);
            logoutView.setVisibility(View.VISIBLE);
        }
        loadOrderStats();
    }

    /**
     * 订单统计点击事件
     */
    void onOrderStatClick(View view) {
        if (AppGlobal.mUser == null) {
            // 登录检查
            LoginFormActivity_.intent(this).start();
            return;
        }
        // Only showOrderStats sets this tag, so a click before the stats reply arrives does
        // nothing. Otherwise the host switches to the tab for that site's Stat.
        OrderSite site = (OrderSite) view.getTag();
        if (site == null) {
            return;
        }
        ((HomeTabActivity)activity).setDefaultTabStat(site.Stat);
    }

    void onLogoutClick(View view) {
        // Clears the session in memory and in stored prefs (by writing empty strings), then posts
        // LogoutedEvent. This method changes no views itself.
        AppGlobal.mUser = null;
        PrefsStore.setLoginUser(activity, "");
        PrefsStore.setLoginToken(activity, "");
        EventBus.getDefault().post(new LogoutedEvent());
    }

    void onSuggestionClick(View view) {
        if (AppGlobal.mUser == null) { // 登录检查
            LoginFormActivity_.intent(this).start();
            return;
        }
        MySuggestionListActivity_.intent(this).start();
    }

    void onLoginClick(View view) {
        if (AppGlobal.mUser == null) { // 登录检查
            // Unlike the other handlers, an anonymous user goes to LoginActivity_ here rather than
            // LoginFormActivity_. A logged-in user opens UserInfoActivity_.
            startActivity(new Intent(activity, LoginActivity_.class));
            return;
        }
        startActivity(new Intent(activity, UserInfoActivity_.class));
    }

    void onNoDisturbClick(View view) {
        if (AppGlobal.mUser == null) { // 登录检查
            LoginFormActivity_.intent(this).start();
            return;
        }
        NoDisturbActivity_.intent(this).start();
    }

    void onLawfirmClick(View view) {
        if (AppGlobal.mUser == null) { // 登录检查
            LoginFormActivity_.intent(this).start();
            return;
        }
        startActivity(new Intent(activity, HomeActivity_.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and reuses the view on later calls. It is detached from any old
        // parent first, because a view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_page4, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Dropping contentView makes the next onCreateView inflate a fresh, untagged view, so
        // bindUserInfo runs again.
        contentView = null;
        super.onDestroy();
    }
}
