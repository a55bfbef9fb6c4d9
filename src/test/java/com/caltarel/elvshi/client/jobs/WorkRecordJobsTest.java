/*
 * Drives the record lists reached from the grid of the case tab and checks what each list and its
 * detail screen show. It also checks that a detail's related-case field starts the case detail for
 * the right case, that phone fields start a call, and that each list's help button opens its web
 * page. Each test starts from caseTab() and openCell(...), inherited from CaseScreens, then taps
 * through the screens. Started screens are read one at a time from the Robolectric shadow's queue
 * of started intents, so every helper consumes exactly the intent it expects. Call tests grant
 * CALL_PHONE first, while the permission test answers the system request by hand.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.ui.activity.court.notice.CourtNoticeDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.joblog.JobLogDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;
import com.caltarel.elvshi.client.ui.activity.schedule.ScheduleDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.zhencha.JianChaDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.zhencha.ZhenChaDetailActivity_;

import org.junit.Test;

/** C6–C12: the work records of the user's cases, from the 案件 tab's grid. */
public class WorkRecordJobsTest extends CaseScreens {
   /**
    * Extra keys of the platform's permission-request intent: the screen's request carries the
    * asked permissions under NAMES, and the answer that answerCallPermission feeds back carries
    * them plus the grant codes under RESULTS.
    */
   private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
   private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

   /**
    * Grants CALL_PHONE to the Robolectric application, so the screen's later check finds it
    * granted and a tap on a phone field goes straight to the call; without it the tap yields a
    * permission request, as callAsksForThePermissionAndARefusalOnlyTells shows.
    */
   private void grantCalls() {
      shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
   }

   /** Taps {@code id}; asserts the screen that starts is the case detail of case {@code caseId}. */
   private void opensCase(Activity screen, int id, String caseId) {
      click(screen, id);
      // getNextStartedActivity removes the intent from the shadow's queue, so each helper consumes
      // one started screen; if the click started nothing, this is null and the next line throws.
      Intent started = shadowOf(screen).getNextStartedActivity();
      assertEquals(CaseDetailActivity_.class.getName(), started.getComponent().getClassName());
      // The case travels as the Serializable extra caseItem; comparing its ID checks the record
      // itself, not just which screen opened.
      assertEquals(caseId, ((Case) started.getSerializableExtra("caseItem")).ID);
   }

   /**
    * Taps id and asserts the next started intent is ACTION_CALL with data "tel:" plus the number;
    * CALL_PHONE must be granted first, or the tap starts a permission request instead.
    */
   private void dials(Activity screen, int id, String number) {
      click(screen, id);
      Intent call = shadowOf(screen).getNextStartedActivity();
      assertEquals(Intent.ACTION_CALL, call.getAction());
      assertEquals("tel:" + number, call.getDataString());
   }

   /** The actions (and data) of the screens started from {@code screen} since last asked. */
   private static List<String> startedActions(Activity screen) {
      List<String> actions = new ArrayList<>();
      for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
         // Each entry is the action, followed by a space and the data URI when there is one; the
         // loop drains the queue, so a later call returns only what started since.
         actions.add(i.getAction() + (i.getData() == null ? "" : " " + i.getDataString()));
      }
      return actions;
   }

   @Test
   public void zhenChaRecordOpensWithItsCase() throws Exception {
      Activity list = openCell(caseTab(), "侦查机关");
      String shown = texts(list);
      // The whole list text is the assertion message, so a failure prints what was actually shown.
      assertTrue(shown, shown.contains("(2024)浙0106刑初56号") && shown.contains("侦查案号：杭西公刑字[2024]101号")
            && shown.contains("承办人：刘警官"));
      Activity detail = tapRow(list, "刘警官");
      assertEquals(ZhenChaDetailActivity_.class, detail.getClass());
      assertEquals("0571-80000001", text(detail, R.id.lxdh));
      assertEquals("2024-04-01 - 2024-04-30", text(detail, R.id.zcqx));
      assertEquals("盗窃罪辩护", text(detail, R.id.xgaj));
      assertEquals("(2024)浙0106刑初56号", text(detail, R.id.ah));
      opensCase(detail, R.id.xgaj, "3");
      // Must come before dials: without the grant the tap asks for the permission and no
      // ACTION_CALL is started.
      grantCalls();
      dials(detail, R.id.lxdh, "0571-80000001");
   }

   @Test
   public void jianChaRecordOpensWithItsCase() throws Exception {
      Activity list = openCell(caseTab(), "检察机关");
      String shown = texts(list);
      assertTrue(shown, shown.contains("办案机关：浙江省杭州市西湖区检察院") && shown.contains("审查起诉日期：2024-05-10-2024-06-10"));
      Activity detail = tapRow(list, "陈检察官");
      assertEquals(JianChaDetailActivity_.class, detail.getClass());
      assertEquals("第一检察部", text(detail, R.id.bm));
      assertEquals("盗窃罪辩护", text(detail, R.id.xgaj));
      opensCase(detail, R.id.xgaj, "3");
      grantCalls();
      dials(detail, R.id.lxdh, "0571-80000002");
   }

   @Test
   public void invoiceRecordsShowTheUsersInvoices() throws Exception {
      String shown = texts(openCell(caseTab(), "开票记录"));
      assertTrue(shown, shown.contains("发票类型：增值税专用发票") && shown.contains("发票抬头：杭州某科技有限公司")
            && shown.contains("发票金额：30000.0") && shown.contains("开票状态：已开票"));
   }

   @Test
   public void paymentRecordsShowTheUsersPayments() throws Exception {
      String shown = texts(openCell(caseTab(), "付款记录"));
      assertTrue(shown, shown.contains("费用类型：代理费") && shown.contains("付款(元)：10000.0")
            && shown.contains("费用类型：顾问费") && shown.contains("支付方式：支付宝") && shown.contains("GW2024-008"));
   }

   @Test
   public void workLogsGroupByDayAndOpenWithTheirCase() throws Exception {
      Activity list = openCell(caseTab(), "服务记录");
      // rows reads the entries of the ListView with the platform list id; the indexOf comparisons
      // below check order, not just presence.
      String shown = rows(list.findViewById(android.R.id.list));
      // Holds only if the later day's header precedes its log entry and that entry precedes the
      // earlier day's header, i.e. newer days first with each day followed by its logs; indexOf
      // gives -1 for missing text, so presence rests on the contains check and the row taps that
      // follow.
      assertTrue(shown, shown.indexOf("2024-03-10") < shown.indexOf("起草起诉状")
            && shown.indexOf("起草起诉状") < shown.indexOf("2024-03-05 | ") && shown.contains("客户：张三"));
      Activity detail = tapRow(list, "梳理证据");
      assertEquals(JobLogDetailActivity_.class, detail.getClass());
      assertEquals("2024-03-05 11:00:00", text(detail, R.id.jssj));
      assertEquals("evidence.jpg", text(detail, R.id.xgfj));
      assertEquals("房屋租赁合同纠纷", text(detail, R.id.xgaj));
      // For a log tied to a case, the row holding the customer field is hidden; the customer log
      // checked at the end hides the case row instead.
      assertEquals(View.GONE, ((View) detail.findViewById(R.id.khmc).getParent()).getVisibility());
      opensCase(detail, R.id.xgaj, "1");
      click(detail, R.id.xgfj);
      Intent view = shadowOf(detail).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      // The attachment opens as ACTION_VIEW on a URL under the test server's base URL ending in
      // files/ plus the attachment's name.
      assertTrue(view.getDataString(), view.getDataString().startsWith(server().baseUrl()) && view.getDataString().endsWith("files/evidence.jpg"));

      // A second log, tied to a customer rather than a case, is tapped from the same list.
      Activity customer = tapRow(list, "客户：张三");
      assertEquals("张三", text(customer, R.id.khmc));
      assertEquals(View.GONE, ((View) customer.findViewById(R.id.xgaj).getParent()).getVisibility());
   }

   @Test
   public void scheduleGroupsByDayAndOpensWithItsCase() throws Exception {
      Activity list = openCell(caseTab(), "律师日程");
      String shown = rows(list.findViewById(android.R.id.list));
      // The expected strings are an entry's start time, end time and title joined by " | ", as
      // rows renders them.
      assertTrue(shown, shown.contains("2024-07-01") && shown.contains("09:30 | 11:30 | 一审开庭")
            && shown.contains("14:00 | 15:00 | 约见客户"));
      Activity detail = tapRow(list, "一审开庭");
      assertEquals(ScheduleDetailActivity_.class, detail.getClass());
      assertEquals("西湖区人民法院第三法庭", text(detail, R.id.rcdd));
      assertEquals("房屋租赁合同纠纷", text(detail, R.id.xgaj));
      opensCase(detail, R.id.xgaj, "1");
   }

   @Test
   public void courtReminderOpensWithItsCaseAndCallsTheJudge() throws Exception {
      Activity list = openCell(caseTab(), "法院开庭");
      String shown = texts(list);
      assertTrue(shown, shown.contains("受理法院：西湖区人民法院") && shown.contains("开庭时间：2024-07-01 09:30:00"));
      Activity detail = tapRow(list, "西湖区人民法院");
      assertEquals(CourtNoticeDetailActivity_.class, detail.getClass());
      assertEquals("周法官", text(detail, R.id.zsfg));
      assertEquals("第三法庭", text(detail, R.id.ft));
      assertEquals("房屋租赁合同纠纷", text(detail, R.id.xgaj));
      opensCase(detail, R.id.xgaj, "1");
      grantCalls();
      // Each of the two phone fields dials its own number; the single grant above covers both.
      dials(detail, R.id.fgdh, "0571-80000003");
      dials(detail, R.id.sjydh, "0571-80000004");
   }

   /** Answers the permission request that {@code screen} made, as the system's dialog does. */
   private void answerCallPermission(Activity screen, boolean grant) {
      Intent request = null;
      // Drains every screen started so far and keeps the last permission request, so intents from
      // earlier taps don't interfere and the queue is empty when the answer arrives.
      for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
         request = "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()) ? i : request;
      }
      // Only the first requested permission name is compared.
      assertTrue("CALL_PHONE was not asked for", request != null && request.getStringArrayExtra(NAMES)[0].equals(Manifest.permission.CALL_PHONE));
      // Granting in the shadow before delivering the answer lets any recheck in the screen's
      // callback see it granted; on a refusal the permission stays denied.
      if (grant) {
         grantCalls();
      }
      int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
      // Delivered as the activity result of the request intent, the path by which the platform
      // hands a permission answer to onRequestPermissionsResult.
      shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
            .putExtra(NAMES, new String[]{Manifest.permission.CALL_PHONE}).putExtra(RESULTS, new int[]{result}));
      settle();
   }

   @Test
   public void callAsksForThePermissionAndARefusalOnlyTells() throws Exception {
      Activity detail = tapRow(openCell(caseTab(), "侦查机关"), "刘警官");
      click(detail, R.id.lxdh);
      answerCallPermission(detail, false);
      // After a refusal no ACTION_CALL may appear among the started screens; the toast asserted
      // next is the only feedback.
      assertFalse("no call without the permission", startedActions(detail).toString().contains(Intent.ACTION_CALL));
      assertEquals("请开启播号权限", toast());

      // The second tap asks again because the refusal left CALL_PHONE ungranted.
      click(detail, R.id.lxdh);
      answerCallPermission(detail, true);
      // Exact equality: after the grant, the single screen started is the call to the record's
      // number.
      assertEquals("[" + Intent.ACTION_CALL + " tel:0571-80000001]", startedActions(detail).toString());
   }

   @Test
   public void everyRecordListsHelpOpensItsPage() throws Exception {
      Activity home = caseTab();
      // Order matters: the cell at index i must link to DModel_1_(i+1).html; for example, 服务记录 at
      // index 2 links to DModel_1_3.html.
      String[] cells = {"我的案件", "律师日程", "服务记录", "法院开庭", "侦查机关", "检察机关", "付款记录", "开票记录"};
      for (int i = 0; i < cells.length; i++) {
         Activity list = openCell(home, cells[i]);
         click(list, R.id.base_right_btn);
         Intent help = shadowOf(list).getNextStartedActivity();
         // The cell label is the assertion message, to tell which list failed.
         assertEquals(cells[i], WebActivity_.class.getName(), help.getComponent().getClassName());
         assertTrue(cells[i], help.getStringExtra("url").endsWith("DModel_1_" + (i + 1) + ".html"));
         // Only the first help page is actually started, to check that its WebView loads the same
         // url extra the intent carried.
         if (i == 0) {
            WebView page = start(help).findViewById(R.id.webView);
            assertEquals(help.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
         }
      }
   }
}
