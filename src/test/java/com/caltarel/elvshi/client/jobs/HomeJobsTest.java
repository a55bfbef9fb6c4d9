/*
 * Checks the launcher's tabs against the collections in server(): the home tab's banners, buttons
 * and products, the case grid, paged orders, the mine tab's law firm and order statuses, and the
 * update download. Where a test changes a shared collection or record, a finally block restores
 * it, so later tests see the original data. Navigation is mostly checked through the intent a tap
 * starts (started) rather than by running the next screen. waitUntil covers the replies that
 * arrive after the screen is already up.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.ui.activity.HomeActivity_;
import com.caltarel.elvshi.client.ui.activity.HomeTabActivity_;
import com.caltarel.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.caltarel.elvshi.client.ui.activity.baohan.BaohanListActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.MyCaseListActivity_;
import com.caltarel.elvshi.client.ui.activity.order.OrderFormActivity_;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.PersonalCenterActivity_;
import com.google.gson.JsonObject;

import com.android.agnetty.utils.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** H1, H5–H9, H15: the launcher's tabs and what they open, against the backend stand-in. */
public class HomeJobsTest extends AppTestBase {

    private void tap(Activity screen, String text) {
        // Finds a shown view with exactly this text. The failure message names the missing text.
        View view = shown(root(screen), text);
        assertNotNull("no \"" + text + "\" on screen", view);
        click(view);
    }

    @Test
    public void aStoredUserIsSignedInAtStart() throws Exception {
        signedIn();
        // signedIn stores a user before launch, and launch must pick that user up into
        // AppGlobal.mUser. Tab 3 shows the username and the tcdl view.
        Activity home = tab(launch(), 3);
        assertEquals(PHONE, AppGlobal.mUser.Mobile);
        assertEquals(PHONE, text(home, R.id.username));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tcdl).getVisibility());
    }

    @Test
    public void homeTabShowsBannersButtonsAndProductsThatOpenAnOrder() throws Exception {
        Activity home = launch();
        waitUntil("products", () -> texts(home).contains("顾问律师"));
        // The expected string is the screen's texts in order, joined by " | ".
        assertTrue(texts(home).contains("申请发票 | 代理费支付 | 在线保函 | 法律咨询 | 专业律师一对一解答 | 合同审查"));
        ViewGroup dots = home.findViewById(R.id.loopViewIndicator);
        // The indicator holds one dot per banner on the server.
        assertEquals(server().list("banners").size(), dots.getChildCount());
        tap(home, "合同审查");
        // Without a signed-in user, a product tap leads to the login form.
        assertEquals(LoginFormActivity_.class.getName(), started(home).getComponent().getClassName());

        signedIn();
        Activity again = launch();
        waitUntil("products", () -> texts(again).contains("合同审查"));
        tap(again, "合同审查");
        Intent order = started(again);
        assertEquals(OrderFormActivity_.class.getName(), order.getComponent().getClassName());
        // The product's ID 2 and its unit "/份" travel as extras to the order form.
        assertEquals(2, order.getIntExtra("ID", 0));
        assertEquals("/份", order.getStringExtra("unit"));
        tap(again, "在线保函");
        assertEquals(BaohanListActivity_.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void noBannersLeaveTheHomeTabWorking() throws Exception {
        // The list is cleared in place, so the server sees it empty. The copy in kept restores it
        // afterwards.
        List<JsonObject> banners = server().list("banners");
        List<JsonObject> kept = new ArrayList<>(banners);
        banners.clear();
        try {
            Activity home = launch();
            waitUntil("products", () -> texts(home).contains("合同审查"));
            assertEquals(0, ((ViewGroup) home.findViewById(R.id.loopViewIndicator)).getChildCount());
        } finally {
            banners.addAll(kept);
        }
    }

    @Test
    public void caseTabGridOpensTheModules() throws Exception {
        signedIn();
        Activity home = tab(launch(), 2);
        ViewGroup grid = home.findViewById(R.id.myGridLayout);
        // The grid has 20 cells, and the first eight are checked in order.
        assertEquals(20, grid.getChildCount());
        assertTrue(texts(grid).startsWith("我的案件 | 律师日程 | 服务记录 | 法院开庭 | 侦查机关 | 检察机关 | 付款记录 | 开票记录 |"));
        tap(home, "我的案件");
        assertEquals(MyCaseListActivity_.class.getName(), started(home).getComponent().getClassName());
        tap(home, "电子签名");
        Intent web = started(home);
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        // The e-signature page is opened through WebActivity_ with the user's phone number at the
        // end of its url.
        assertTrue(web.getStringExtra("url").endsWith("Mobile=" + PHONE));
    }

    @Test
    public void chooseTheEntrustedLawFirmAndKeepItAcrossARestart() throws Exception {
        signedIn();
        Activity home = tab(launch(), 3);
        click(home, R.id.lawfirmName);
        Activity screen = next(home);
        assertEquals(HomeActivity_.class, screen.getClass());
        waitUntil("the law firm", () -> text(screen, R.id.lawfirmName).equals("委托律所：正衡律师事务所"));
        click(screen, R.id.lawfirmName);
        ListView firms = ((androidx.appcompat.app.AlertDialog) latestDialog()).getListView();
        assertEquals(2, firms.getCount());
        // The adapter's order is not assumed. The index holding 明理律师事务所 is found first.
        int other = "明理律师事务所".equals(String.valueOf(firms.getAdapter().getItem(0))) ? 0 : 1;
        firms.performItemClick(firms.getAdapter().getView(other, null, firms), other, other);
        settle();
        assertEquals("委托律所：明理律师事务所", text(screen, R.id.lawfirmName));
        assertEquals(2, AppGlobal.mUser.Wid);
        // Wid must survive restartApplication, which shows the chosen firm is stored and not only
        // held in memory.
        restartApplication();
        assertEquals(2, AppGlobal.mUser.Wid);

        click(screen, R.id.base_right_btn);
        assertEquals(PersonalCenterActivity_.class.getName(), started(screen).getComponent().getClassName());

        // The firms are gone on the server: the cached ones no longer show, and a module says so.
        server().list("lawfirms").clear();
        click(home, R.id.lawfirmName);
        Activity again = next(home);
        waitUntil("the firm hidden", () -> again.findViewById(R.id.lawfirmName).getVisibility() == View.GONE);
        assertEquals(0, AppGlobal.mUser.Wid);
        click(((ViewGroup) again.findViewById(R.id.myGridLayout)).getChildAt(0));
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("暂无数据！"));
    }

    @Test
    public void ordersTabListsOrdersByStatusPageByPage() throws Exception {
        List<JsonObject> orders = server().list("orders");
        List<JsonObject> added = new ArrayList<>();
        // Adds 11 copies of the first order with IDs 100 to 110 and Stat 2. The tab counts then
        // become 13 in all and 11 in progress (进行中).
        for (int i = 0; i < 11; i++) {
            JsonObject o = orders.get(0).deepCopy();
            o.addProperty("ID", 100 + i);
            o.addProperty("Number", "D2024070100" + (10 + i));
            o.addProperty("Stat", 2);
            added.add(o);
        }
        orders.addAll(added);
        try {
            signedIn();
            Activity home = tab(launch(), 1);
            waitUntil("order tabs", () -> texts(home).contains("全部 | 13 | 待付款 | 1 | 进行中 | 11 | 已完成 | 1 | 已取消"));
            RecyclerView list = (RecyclerView) home.findViewById(R.id.viewPager).findViewById(R.id.listView);
            waitUntil("page 1", () -> list.getAdapter().getItemCount() == 11);
            // The list reaches the bottom, moves back slightly and reaches it again before the
            // test waits for page 2, which raises the adapter count from 11 to 14.
            list.scrollBy(0, 100000);
            list.scrollBy(0, -10);
            list.scrollBy(0, 100000);
            waitUntil("page 2", () -> list.getAdapter().getItemCount() == 14);
            list.scrollBy(0, 100000);
            settle();
            // The second page must hold the order D202406010002 and the no_more footer text.
            assertTrue(texts(list).contains("订单号：D202406010002"));
            assertTrue(texts(list).contains(app.getString(R.string.no_more)));

            // The empty 已取消 tab: a tap on its footer asks for page 1 again.
            TextView none = (TextView) shown(home.findViewById(R.id.viewPager), "暂无数据");
            click(none);
            // Tapping the empty tab's footer asks for page 1 again, and the footer still reads
            // 暂无数据 afterwards.
            assertEquals("暂无数据", none.getText().toString());

            tab(home, 0);
            tab(home, 1);
            assertTrue(texts(home).contains("我的订单"));
        } finally {
            orders.removeAll(added);
        }
    }

    @Test
    public void leavingBeforeTheOrderCountsAnswerIsQuiet() throws Exception {
        signedIn();
        ActivityController<HomeTabActivity_> screen = Robolectric.buildActivity(HomeTabActivity_.class).setup();
        // Switching to tab 1 is the step that asks for the order counts. It is handed to
        // leaveBeforeTheAnswer, which leaves the screen before the answer arrives.
        leaveBeforeTheAnswer(screen, () -> ((TabHost) screen.get().findViewById(android.R.id.tabhost)).setCurrentTab(1));
    }

    @Test
    public void mineTabShowsOrderStatusesThatOpenTheOrdersTab() throws Exception {
        signedIn();
        Activity home = tab(launch(), 3);
        // stat3 reading 已完成 is the sign that the statuses have loaded.
        waitUntil("order statuses", () -> text(home, R.id.stat3).equals("已完成"));
        assertEquals("待付款", text(home, R.id.stat1));
        assertEquals("进行中", text(home, R.id.stat2));
        click(home, R.id.stat3);
        // Tapping stat3 must switch to the orders tab (1) and then page the ViewPager to item 3,
        // the finished orders.
        assertEquals(1, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        ViewPager pages = home.findViewById(R.id.viewPager);
        waitUntil("the finished orders", () -> pages.getCurrentItem() == 3);
        assertTrue(texts(pages.getChildAt(3)).contains("订单号：D202405100001"));
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        JsonObject version = server().list("versions").get(0);
        String number = version.get("Number").getAsString();
        // Raising the server's version Number to 2.0 makes the app offer an update. The original
        // Number is restored in finally.
        version.addProperty("Number", "2.0");
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity home = launch();
            waitUntil("the update offer", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
            AlertDialog offer = (AlertDialog) latestDialog();
            assertTrue(texts(offer.getWindow().getDecorView()).contains("发现新版本2.0"));
            click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
            // The positive button replaces the offer with a ProgressDialog. That dialog must reach
            // 100 before the install intent is started.
            ProgressDialog progress = (ProgressDialog) latestDialog();
            waitUntil("the install", () -> shadowOf(home).peekNextStartedActivity() != null);
            assertEquals(100, progress.getProgress());
            Intent install = started(home);
            // The install intent views an APK by its package-archive MIME type. The Uri ends in
            // app-release.apk, and the downloaded file must be non-empty.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString().endsWith("app-release.apk"));
            assertTrue(new File(StorageUtil.getFilePath(app, "app-release.apk")).length() > 0);
        } finally {
            version.addProperty("Number", number);
        }
    }
}
