/*
 * Runs the app's main screen as a four-tab FragmentTabHost, choosing the fragments for the order
 * and case tabs by whether AppGlobal.mUser is set, and rebuilding all tabs when that login state
 * changes. It registers with EventBus in onCreate and unregisters in onDestroy; logout events act
 * only while the activity is resumed and its tabs were built logged in, otherwise onResume detects
 * the change later. initViews needs tabHost assigned first, which the subclass does during view
 * binding. A NewVersionEvent with status 1 opens an update dialog whose download first asks for
 * storage permission.
 */
package com.caltarel.elvshi.client.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;

import com.android.agnetty.utils.LogUtil;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.application.AppApplication;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.NewVersionInfo;
import com.caltarel.elvshi.client.pojo.event.LoginEvent;
import com.caltarel.elvshi.client.pojo.event.LogoutEvent;
import com.caltarel.elvshi.client.pojo.event.LogoutedEvent;
import com.caltarel.elvshi.client.pojo.event.NewMessageEvent;
import com.caltarel.elvshi.client.pojo.event.NewVersionEvent;
import com.caltarel.elvshi.client.pojo.event.RequestCheckVersion;
import com.caltarel.elvshi.client.ui.activity.base.ProgressActivity;

import app.home.BindingHomeGridFragment;
import app.home.BindingOrderStatFragment;
import app.home.InjectedHomeFragment;
import app.home.InjectedMinePageFragment;
import app.home.InjectedUnloginFragment;
import app.home.OrderStatFragment;

import util.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTabActivity extends ProgressActivity {

    /**
     * True for 2000 ms after the first back press; a second press inside that window finishes the
     * activity.
     */
    private boolean backPressedOnce;

    View rootView;

    FragmentTabHost tabHost;

    /**
     * Tab index to open once the tabs exist; -1 means none. The subclass fills it from the
     * "home_tab" intent extra, and only initViews reads it.
     */
    int pendingTab = -1;

    /**
     * The five tab arrays are indexed alike: entry i of titles, tags, icons, classes, images and
     * args all describe tab i.
     */
    private String[] tabTitles = new String[]{"首页", "订单", "案件", "我的"};
    /**
     * Filled by setupTabs as title plus "_0" (logged out) or "_1" (logged in), so the tags change
     * with the login state.
     */
    private String[] tabTags = new String[4];
    private int[] tabIcons = new int[]{
            R.drawable.bt_home_selector,
            R.drawable.bt_orders_selector,
            R.drawable.bt_office_selector,
            R.drawable.bt_setting_selector
    };
    /**
     * Entries 1 and 2 are overwritten on every setupTabs call; entries 0 and 3 never change.
     */
    private Class[] tabClasses = new Class[]{
            InjectedHomeFragment.class,
            BindingOrderStatFragment.class,
            BindingHomeGridFragment.class,
            InjectedMinePageFragment.class};
    private ImageView[] tabImages = new ImageView[4];
    /**
     * The argument bundle given to addTab for each tab; setDefaultTabStat adds a key to entry 1
     * when no OrderStatFragment is found.
     */
    private Bundle[] tabArgs = new Bundle[4];
    /**
     * True between onResume and onPause; gates the logout handlers.
     */
    private boolean resumed;
    /**
     * Login state the current tabs were built for, compared with AppGlobal.mUser in onResume.
     */
    private boolean loggedIn;
    /**
     * Non-null while the relogin dialog is open, which stops showReloginDialog from stacking a
     * second one.
     */
    private androidx.appcompat.app.AlertDialog reloginDialog;

    /**
     * Binds the tab host to the support fragment manager with R.id.maincontent as the container,
     * then adds one tab per title; refreshTabs clears the old tabs before calling it again.
     */
    private void setupTabs() {
        tabHost.setup(this, getSupportFragmentManager(), R.id.maincontent);
        String tagSuffix;
        if (AppGlobal.mUser == null) {
            loggedIn = false;
            tagSuffix = "_0";
            // Without a user the order and case tabs show the logged-out page
            tabClasses[1] = InjectedUnloginFragment.class;
            tabClasses[2] = InjectedUnloginFragment.class;
        } else {
            loggedIn = true;
            tagSuffix = "_1";
            tabClasses[1] = BindingOrderStatFragment.class;
            tabClasses[2] = BindingHomeGridFragment.class;
        }

        // Each pass gives tab i its tag, its indicator view and a bundle carrying its title under
        // "title".
        for (int i = 0; i < tabTitles.length; ++i) {
            tabTags[i] = tabTitles[i] + tagSuffix;
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(createTabView(i));
            Bundle bundle = new Bundle();
            bundle.putString("title", tabTitles[i]);
            tabArgs[i] = bundle;
            tabHost.addTab(tabSpec, tabClasses[i], bundle);
        }
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    /**
     * Inflates one indicator from R.layout.tabcontent and keeps its ImageView in tabImages[i].
     */
    private View createTabView(int i) {
        View v = View.inflate(this, R.layout.tabcontent, null);
        ImageView imageView = v.findViewById(R.id.image);
        TextView textView = v.findViewById(R.id.text);
        tabImages[i] = imageView;
        imageView.setImageResource(tabIcons[i]);
        textView.setText(tabTitles[i]);
        return v;
    }

    /**
     * The download only starts from the permission callback; a failed request just prints the
     * stack trace.
     */
    void startDownload(NewVersionInfo info) {
        new permission.PermissionRequester(this)
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe((granted) -> {
                    this.onStoragePermissionResult(info, granted);
                }, Throwable::printStackTrace);

    }

    /**
     * Granted hands the version info to the application's downloadUpdate; denied shows a toast
     * explaining why storage access is needed.
     */
    private void onStoragePermissionResult(NewVersionInfo info, Boolean granted) {
        if (granted) {
            AppApplication app = (AppApplication) getApplication();
            app.downloadUpdate(this, info);
        } else {
            showToastText("需要获取文件存储的权限，用于存储下载最新版本的安装文件。");
        }
    }

    /**
     * Switches to the order tab first, then passes stat straight to a live OrderStatFragment, or,
     * when none is found under tabTags[1], stores it as "default_tab_stat" in that tab's argument
     * bundle.
     */
    public void setDefaultTabStat(int stat) {
        selectTab(1);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(this.tabTags[1]);
        if (fragment instanceof OrderStatFragment) {
            ((OrderStatFragment) fragment).selectTab(stat);
        } else {
            tabArgs[1].putInt("default_tab_stat", stat);
        }
    }

    /**
     * Used as a MessageQueue idle handler; returning false removes it after its first run, so the
     * version check is posted once per initViews call.
     */
    private boolean postCheckVersionEvent() {
        EventBus.getDefault().post(new RequestCheckVersion());
        return false;
    }

    public void selectTab(int i) {
        // Indices outside 0 to 3 are ignored.
        if (i >= 0 && i < 4) {
            tabHost.setCurrentTab(i);
        }
    }

    private void onNewMessage() {

    }

    private ProgressDialog progressDialog;

    @Override
    public void dismissProgress() {
        // Cancelling and clearing the field lets the next showProgress build a fresh dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showProgress() {
        // A dialog that is still showing is reused, so two showProgress calls in a row leave one
        // dialog on screen.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = AppUtil.showProgressDialog(this, R.string.wait_loading);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("HomeActivity onDestroy!!!");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs from the subclass's onViewChanged, after tabHost is bound; the log reads the current
     * tab before any tabs exist.
     */
    void initViews() {
        LogUtil.d("====================+" + tabHost.getCurrentTab());
        setupTabs();
        if (pendingTab != -1) {
            tabHost.setCurrentTab(pendingTab);
        }

        // Defers the version check until the main queue has no pending work, after the first
        // layout.
        Looper.myQueue().addIdleHandler(this::postCheckVersionEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        LogUtil.d("Login event");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        LogUtil.d("logout event");
        // If the activity is paused or the tabs were built logged out, nothing happens here;
        // onResume later compares loggedIn with AppGlobal.mUser and rebuilds.
        if (resumed && loggedIn) {
            showReloginDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutedEvent event) {
        LogUtil.d("logouted event");
        // Same gate as the logout event, but the tabs are rebuilt at once with no dialog.
        if (resumed && loggedIn) {
            refreshTabs();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMessageEvent event) {
        onNewMessage();
    }

    /**
     * Priority 1 makes EventBus deliver this before lower-priority main-thread subscribers;
     * statuses other than 1 are ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEvent(NewVersionEvent event) {
        if (event.status == 1) {
            showUpdateDialog(event.versionInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        // Rebuild the tabs when the login state changed since they were set up
        boolean hasLogin = loggedIn ? AppGlobal.mUser != null : AppGlobal.mUser == null;
        if (!hasLogin) {
            refreshTabs();
        }
    }

    private void showUpdateDialog(NewVersionInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发现新版本" + info.Number);
        builder.setMessage(info.Mark);
        builder.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startDownload(info);
            }
        });
        // With Levels 0 there is no negative button, and since the dialog is not cancelable, the
        // download button is the only way to close it.
        if (info.Levels > 0) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The field is cleared only in onReloginConfirmed, so until OK is pressed further logout
     * events show nothing new.
     */
    public void showReloginDialog() {
        if (reloginDialog != null) {
            return;
        }
        reloginDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.notice)
                .setMessage(R.string.relogin_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> onReloginConfirmed(dialogInterface, i))
                .show();
    }

    private void onReloginConfirmed(DialogInterface dialogInterface, int i) {
        reloginDialog = null;
        refreshTabs();
    }

    /**
     * Remembers the selected index, clears every tab, rebuilds them for the current login state
     * and restores that index.
     */
    private void refreshTabs() {
        int currentTab = tabHost.getCurrentTab();
        tabHost.clearAllTabs();

        setupTabs();
        tabHost.setCurrentTab(currentTab);
        // When the restored tab is 0, looks up its fragment under the new tag and commits an
        // attach for it.
        if (currentTab == 0) {
            String tag = tabTags[currentTab];
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.attach(fragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce = true;
            AppUtil.showToast(this, R.string.main_exit);
            // The Handler binds to the main looper, since onBackPressed runs there, and clears the
            // flag after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

}
