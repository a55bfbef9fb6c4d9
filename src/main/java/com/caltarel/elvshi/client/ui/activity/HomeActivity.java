/*
 * Shows the app's home screen: a fixed grid of feature tiles, a banner sized from the screen
 * width, and a bar naming the law firm the user currently works under. The selected firm lives on
 * the shared AppGlobal.mUser. The firm list is kept in a preferences cache that fetchLawyerList
 * refills from the server and refreshLawfirmDisplay parses, picks from and writes back to the
 * user. setupViews must run after the view fields are bound; it builds the grid, shows cached
 * firms, starts the server fetch and posts a version-check request. Update events arrive through
 * EventBus, registered in onCreate and unregistered in onDestroy.
 */
package com.caltarel.elvshi.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.google.gson.JsonSyntaxException;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.application.AppApplication;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.GridItem;
import com.caltarel.elvshi.client.pojo.Lawfirm;
import com.caltarel.elvshi.client.pojo.NewVersionInfo;
import com.caltarel.elvshi.client.pojo.event.NewVersionEvent;
import com.caltarel.elvshi.client.pojo.event.RequestCheckVersion;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.bill.CaseBillListActivity_;
import com.caltarel.elvshi.client.ui.activity.court.notice.CourtNoticeListActivity_;
import com.caltarel.elvshi.client.ui.activity.finance.FinanceListActivity_;
import com.caltarel.elvshi.client.ui.activity.joblog.JobLogListActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.MyCaseListActivity_;
import com.caltarel.elvshi.client.ui.activity.other.CaseTuiFeiActivity_;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.PersonalCenterActivity_;
import com.caltarel.elvshi.client.ui.activity.schedule.ScheduleListActivity_;
import com.caltarel.elvshi.client.ui.activity.suggestion.MySuggestionListActivity_;
import com.caltarel.elvshi.client.ui.activity.zhencha.JianChaListActivity_;
import com.caltarel.elvshi.client.ui.activity.zhencha.ZhenChaListActivity_;
import com.caltarel.elvshi.client.ui.view.MyGridLayout;

import dialog.OptionDialog;
import util.AppUtil;
import util.DensityUtil;
import util.JsonUtil;
import util.PrefsStore;
import permission.PermissionRequester;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {
    /**
     * Help page address pattern; %d takes the tile's position, 1 to 10 in gridItems below.
     */
    private static String helpUrlFormat = "https://help.legal-app.example/app_html/DModel_1_%d.html";

    /**
     * Grid tiles in display order, each with a label, icon, target screen and URL. The last tile's
     * URL holds %s instead, which is filled with the user's mobile number when the tile is
     * clicked.
     */
    public static GridItem[] gridItems = new GridItem[]{
        new GridItem("我的案件", R.mipmap.home_icon1, MyCaseListActivity_.class, String.format(helpUrlFormat, 1)),
        new GridItem("律师日程", R.mipmap.home_icon2, ScheduleListActivity_.class, String.format(helpUrlFormat, 2)),
        new GridItem("服务记录", R.mipmap.home_icon3, JobLogListActivity_.class, String.format(helpUrlFormat, 3)),
        new GridItem("法院开庭", R.mipmap.home_icon4, CourtNoticeListActivity_.class, String.format(helpUrlFormat, 4)),
        new GridItem("侦查机关", R.mipmap.home_icon5, ZhenChaListActivity_.class, String.format(helpUrlFormat, 5)),
        new GridItem("检察机关", R.mipmap.home_icon6, JianChaListActivity_.class, String.format(helpUrlFormat, 6)),
        new GridItem("付款记录", R.mipmap.home_icon7, FinanceListActivity_.class, String.format(helpUrlFormat, 7)),
        new GridItem("开票记录", R.mipmap.home_icon8, CaseBillListActivity_.class, String.format(helpUrlFormat, 8)),
        new GridItem("退费记录", R.mipmap.home_icon10, CaseTuiFeiActivity_.class,  String.format(helpUrlFormat, 9)),
        new GridItem("建议与投诉", R.mipmap.home_icon11, MySuggestionListActivity_.class, String.format(helpUrlFormat, 10)),
        new GridItem("电子签名", R.mipmap.home_icon12, WebActivity_.class, "https://www.legal-app.example/Home/Pttq?Mobile=%s"),
    };
    /**
     * Right-side arrow of the firm name view, captured once in setupViews so it can be put back
     * after being cleared for a single-firm list.
     */
    private Drawable lawfirmArrowDrawable;
    /**
     * Last firm list parsed from the cache, or null; its order matches the rows shown by the
     * picker dialog.
     */
    private Lawfirm[] lawfirms;
    private GridItemClickListener itemClickListener;
    /**
     * True during the two seconds after a first back press; a second press in that window closes
     * the screen.
     */
    private boolean exitPending;
    /**
     * One instance serves every grid cell; each cell carries its GridItem as the view tag, set in
     * populateGrid.
     */
    private class GridItemClickListener implements View.OnClickListener {
        /**
         * Opens the tile's help URL in the in-app web screen; the dialog and button index are not
         * used here.
         */
        private void openHelpPage(GridItem item, DialogInterface dialog, int i) {
            Intent intent = new Intent(HomeActivity.this, WebActivity_.class);
            intent.putExtra("url", item.questionUrl);
            HomeActivity.this.startActivity(intent);
        }

        private static void cancelDialog(DialogInterface dialog, int i) {
            dialog.cancel();
        }

        @Override
        public void onClick(View view) {
            final GridItem item = (GridItem) view.getTag();
            // The web tile skips the firm check below and opens at once, with the user's mobile
            // number substituted into its URL.
            if(item.activity == WebActivity_.class) {
                WebActivity_
                        .intent(HomeActivity.this)
                        .url(String.format(item.questionUrl, AppGlobal.mUser.Mobile))
                        .start();
                return;
            }

            // A Wid of 0 means no firm is selected, for example after a failed firm fetch; instead
            // of opening the screen, offer the tile's help page.
            if(AppGlobal.mUser.Wid == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setTitle("提示");
                builder.setMessage("暂无数据！");
                builder.setPositiveButton("查看帮助", (dialog, which) -> this.openHelpPage(item, dialog, which));
                builder.setNegativeButton(R.string.cancel, HomeActivity.GridItemClickListener::cancelDialog);
                builder.setCancelable(true);
                AlertDialog alertDialog = builder.create();
                // The back key still cancels the dialog, but a touch outside it does not.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                return;
            }
            Intent intent = new Intent(HomeActivity.this, item.activity);
            HomeActivity.this.startActivity(intent);
        }
    }

    MyGridLayout gridLayout;
    ImageView bannerImage;
    ImageView rightButton;
    TextView lawfirmNameView;
    TextView titleView;
    View rootLayout;

    /**
     * Returns the help URL of the first tile whose screen class is clz or a subclass of it, or
     * null when none matches; passing MyCaseListActivity_.class yields help page 1.
     */
    public static String findQuestionUrl(Class clz) {
        for(GridItem item : gridItems) {
            if(clz.isAssignableFrom(item.activity) || clz == item.activity) {
                return item.questionUrl;
            }
        }
        return null;
    }

    /**
     * Resolves which firm to show and brings the user's stored choice into line with it; does
     * nothing until a user is present.
     */
    private void refreshLawfirmDisplay() {
        if(AppGlobal.mUser == null)
            return;
        String lawfirmStr = PrefsStore.getLawfirmCache(this);
        if(!TextUtils.isEmpty(lawfirmStr)) {
            try {
                // A successful parse replaces lawfirms; an empty cache leaves the previous array
                // in place.
                lawfirms = JsonUtil.parseArray(lawfirmStr, Lawfirm.class);
            } catch (JsonSyntaxException ex) {
                // A corrupt cache is wiped so it is not parsed again, but lawfirms keeps its
                // earlier value.
                PrefsStore.setLawfirmCache(this, "");
            }
        }

        if(lawfirms == null || lawfirms.length == 0) {
            lawfirmNameView.setVisibility(View.GONE);
            return;
        }

        lawfirmNameView.setVisibility(View.VISIBLE);
        // With one firm there is nothing to choose, so the arrow is hidden and the view disabled;
        // two or more firms restore the arrow and allow taps.
        if(lawfirms.length == 1) {
            lawfirmNameView.setCompoundDrawables(null, null, null, null);
            lawfirmNameView.setEnabled(false);
        } else {
            lawfirmNameView.setCompoundDrawables(null, null, lawfirmArrowDrawable, null);
            lawfirmNameView.setEnabled(true);
        }

        // Choice order: the firm matching the user's Wid if that Wid is positive, else the first
        // with IsDefault 1, else the first entry. For example, Wid 0 with firms [A, B(default)]
        // picks B.
        Lawfirm selectedFirm = null;
        if(AppGlobal.mUser.Wid > 0) {
            for (Lawfirm item : lawfirms) {
                if (item.Wid == AppGlobal.mUser.Wid) {
                    selectedFirm = item;
                    break;
                }
            }
        }

        if(selectedFirm == null) {
            for (Lawfirm item : lawfirms) {
                if (item.IsDefault == 1) {
                    selectedFirm = item;
                    break;
                }
            }
        }

        if(selectedFirm == null) {
            selectedFirm = lawfirms[0];
        }

        lawfirmNameView.setText("委托律所：" + selectedFirm.LawyerName);
        String lastName = selectedFirm.CustName;
        // Without a customer name the user record is left untouched.
        if(lastName == null)
            return;
        // Saves only when the choice changed; saving a fallback choice lets the next refresh find
        // it by Wid.
        if(selectedFirm.Wid != AppGlobal.mUser.Wid || !lastName.equals(AppGlobal.mUser.WCName)) {
            AppGlobal.mUser.Wid = selectedFirm.Wid;
            AppGlobal.mUser.WCName = selectedFirm.CustName;
            AppGlobal.mUser.save(this);
        }
    }

    /**
     * Starts the application's update download once storage access is granted; otherwise shows a
     * message explaining why access is needed.
     */
    private void handleStoragePermission(NewVersionInfo versionInfo, Boolean granted) {
        if(granted) {
            AppApplication application = (AppApplication) getApplication();
            application.downloadUpdate(this, versionInfo);
            return;
        }
        showToastText("需要获取文件存储的权限，用于存储下载最新版本的安装文件。");
    }

    /**
     * i is the tapped row, used directly as an index into lawfirms, the array the picker was built
     * from. The choice is saved before redrawing so refreshLawfirmDisplay finds it by Wid.
     */
    private void onLawfirmSelected(DialogInterface dialog, int i) {
        Lawfirm selectedFirm = lawfirms[i];
        AppGlobal.mUser.Wid = selectedFirm.Wid;
        AppGlobal.mUser.WCName = selectedFirm.CustName;
        AppGlobal.mUser.save(this);
        refreshLawfirmDisplay();
    }

    /**
     * Rebuilds the grid from gridItems, clearing earlier cells so repeated calls do not duplicate
     * tiles.
     */
    private void populateGrid() {
        if(gridLayout.getChildCount() > 0) {
            gridLayout.removeAllViews();
        }
        for (GridItem item : gridItems) {
            View itemView = LinearLayout.inflate(this, R.layout.home_grid_item, null);
            TextView textView = itemView.findViewById(android.R.id.text1);
            textView.setText(item.name);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, item.image, 0, 0);
            gridLayout.addView(itemView);
            // The tag is how the shared click listener knows which tile was tapped.
            itemView.setTag(item);
            itemView.setOnClickListener(itemClickListener);
        }

        // fill the last row of the 4-column grid with blank cells
        int extraCellCount = gridLayout.getChildCount() % 4;
        if(extraCellCount != 0) {
            // Pads the grid to a full row: the 11 tiles leave 11 % 4 = 3, so 4 - 3 = 1 blank cell
            // is added; a multiple of 4 adds none.
            extraCellCount = 4 - extraCellCount;
        }
        for(int i = 0; i < extraCellCount; i++) {
            View extraView = new View(this);
            extraView.setBackgroundResource(android.R.color.white);
            gridLayout.addView(extraView);
        }
    }

    /**
     * Fetches the user's firms from the server and refreshes the bar when the reply comes.
     */
    private void fetchLawyerList() {
        AppRequest request = new AppRequest.Build("Home/GetLawyerList")
                .create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        AppResponse resp = (AppResponse) result.getAttach();
                        // Status 0 stores the raw result text, which refreshLawfirmDisplay then
                        // parses.
                        if(resp.Status == 0) {
                            String lawfirmsStr = resp.Results;
                            PrefsStore.setLawfirmCache(HomeActivity.this, lawfirmsStr);
                        } else {
                            // Any other status drops the cached and in-memory list and clears the
                            // selected firm in memory only, so later grid taps show the no-data
                            // dialog.
                            PrefsStore.setLawfirmCache(HomeActivity.this, "");
                            lawfirms = null;
                            // Without a user there is nothing to reset or redraw.
                            if(AppGlobal.mUser == null)
                                return;
                            AppGlobal.mUser.Wid = 0;
                        }
                        refreshLawfirmDisplay();
                    }
                })
                .execute();
    }

    /**
     * Offers the update. A dismiss button is added only when Levels is above 0, and the dialog
     * cannot be cancelled any other way, so with Levels 0 downloading is the only choice.
     */
    private void showNewVersionDialog(final NewVersionInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发现新版本" + info.Number);
        builder.setMessage(info.Mark);
        builder.setPositiveButton("下载更新", (dialog, which) -> {
            downloadNewVersion(info);
        });
        if(info.Levels > 0) {
            builder.setNegativeButton("以后再说", (dialog, which) -> {
                dialog.cancel();
            });
        }
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    void downloadNewVersion(final NewVersionInfo versionInfo) {
        // Asks for storage write access first; the answer goes to handleStoragePermission, and
        // errors are only printed.
        new PermissionRequester(this)
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(isGranted -> handleStoragePermission(versionInfo, isGranted), Throwable::printStackTrace);
    }

    void showLawfirmPicker(View view) {
        // The picker opens only with at least two firms, matching the enabled state set in
        // refreshLawfirmDisplay.
        if(lawfirms == null || lawfirms.length < 2)
            return;
        OptionDialog dialog = new OptionDialog(this, "选择委托律所", lawfirms, (d, i) -> this.onLawfirmSelected(d, i));
        dialog.show();
    }

    void openPersonalCenter(View view) {
        Intent intent = new Intent(this, PersonalCenterActivity_.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Two presses within two seconds finish the screen; the first press only shows a hint and
        // sets exitPending.
        if(exitPending) {
            finish();
            return;
        }
        exitPending = true;
        AppUtil.showToast(HomeActivity.this, R.string.main_exit);
        // Clears the flag after 2000 ms so that a later single press starts over.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // 注销事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it builds a dialog; only status 1 shows it, and other
     * statuses are ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEvent(NewVersionEvent event){
        // 事件回调
        if(event.status == 1){
            showNewVersionDialog(event.versionInfo);
        }
    }

    void setupViews() {
        titleView.setText("e律师");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.home_setting);
        // Must exist before populateGrid attaches it to each cell.
        itemClickListener = new GridItemClickListener();
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        // Keeps the banner at a 108:47 width-to-height ratio; a 1080-pixel-wide screen gives 1080
        // * 47 / 108 = 470.
        layoutParams.height = DensityUtil.screenWidth * 47 / 108;
        bannerImage.setLayoutParams(layoutParams);
        // Index 2 is the right-hand drawable; it is read before refreshLawfirmDisplay may clear
        // it.
        lawfirmArrowDrawable = lawfirmNameView.getCompoundDrawables()[2];

        // Shows cached firms first; fetchLawyerList then replaces them with the server's list.
        refreshLawfirmDisplay();
        populateGrid();
        fetchLawyerList();
        // Posts a version-check request on the default EventBus.
        EventBus.getDefault().post(new RequestCheckVersion());
    }
}
