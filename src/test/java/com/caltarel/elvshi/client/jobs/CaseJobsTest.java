/*
 * Drives the case screens under Robolectric and checks them against the case records held by the
 * in-test server: what each list shows, what each detail holds, and which screen each tap starts.
 * Tests reach a screen in one of two ways. They tap a cell on the case tab, or they start
 * CaseDetailActivity_ directly with a Case whose only field set is ID. They then read the rendered
 * texts, click views, and check the intent the shadow recorded as started. CaseScreens adds the
 * row helpers: position draws each adapter row and matches on its text, and row and tapRow build
 * on it. serverCase returns the server's live JSON, so a test can change what later loads receive.
 * tempIdChoosesTheInfoScreen changes TempID that way and puts it back in finally.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.ui.activity.apply_bill.ApplyBillAddActivity_;
import com.caltarel.elvshi.client.ui.activity.apply_bill.ApplyBillListActivity_;
import com.caltarel.elvshi.client.ui.activity.bill.CaseBillListActivity_;
import com.caltarel.elvshi.client.ui.activity.comm.CommonSelectCaseActivity_;
import com.caltarel.elvshi.client.ui.activity.court.notice.CourtNoticeListActivity_;
import com.caltarel.elvshi.client.ui.activity.evaluation.EvaluationEditActivity_;
import com.caltarel.elvshi.client.ui.activity.finance.FinanceListActivity_;
import com.caltarel.elvshi.client.ui.activity.joblog.JobLogListActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.Case1InfoActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.Case2InfoActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.Case3InfoActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.Case5InfoActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.MyCaseListActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.SelectCaseActivity_;
import com.caltarel.elvshi.client.ui.activity.other.CaseTuiFeiActivity_;
import com.caltarel.elvshi.client.ui.activity.pay.PayAdd1Activity_;
import com.caltarel.elvshi.client.ui.activity.schedule.ScheduleListActivity_;
import com.caltarel.elvshi.client.ui.activity.suggestion.MakeSuggestionActivity_;
import com.caltarel.elvshi.client.ui.activity.zhencha.JianChaListActivity_;
import com.caltarel.elvshi.client.ui.activity.zhencha.ZhenChaListActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;

/** C1–C5: my cases, a case's detail and info, and the two case pickers. */
public class CaseJobsTest extends CaseScreens {

   @Test
   public void myCasesListsTheUsersCasesAndOpensOne() throws Exception {
      // The list opened from the case tab's cell must hold the signed-in user's three seeded cases
      // and leave out a case that belongs to another user.
      Activity list = openCell(caseTab(), "我的案件");
      assertEquals(MyCaseListActivity_.class, list.getClass());
      String shown = rows(list.findViewById(android.R.id.list));
      assertTrue(shown, shown.contains("房屋租赁合同纠纷") && shown.contains("常年法律顾问") && shown.contains("盗窃罪辩护"));
      assertFalse("another user's case", shown.contains("民间借贷纠纷"));

      // tapRow item-clicks the row at its adapter position and returns the activity that click
      // started, so the detail is built from that row's case.
      Activity detail = tapRow(list, "盗窃罪辩护");
      assertEquals(CaseDetailActivity_.class, detail.getClass());
      String text = texts(detail);
      // The detail pads its labels to equal width and prints the fee as a double, so 15000 appears
      // as "15000.0元".
      assertTrue(text, text.contains("案　　号：(2024)浙0106刑初56号") && text.contains("收案日期：2024-04-15")
            && text.contains("代 理 费：15000.0元"));
   }

   @Test
   public void caseDetailButtonsOpenItsRecordsOnly() throws Exception {
      signedIn();
      Activity detail = caseDetail("1");
      // Each pair maps a detail button id to the activity class it must start. The loop checks the
      // started class name and that CaseId carries the case's ID as a string.
      Object[][] buttons = {{R.id.button2, CaseTuiFeiActivity_.class}, {R.id.button3, FinanceListActivity_.class},
            {R.id.button4, CaseBillListActivity_.class}, {R.id.button7, JobLogListActivity_.class},
            {R.id.button10, ZhenChaListActivity_.class}, {R.id.button11, JianChaListActivity_.class},
            {R.id.button12, CourtNoticeListActivity_.class}, {R.id.button13, ScheduleListActivity_.class}};
      for (Object[] b : buttons) {
         click(detail, (Integer) b[0]);
         // getNextStartedActivity removes the recorded intent, so each pass through the loop sees
         // only the intent started by its own click.
         Intent started = shadowOf(detail).getNextStartedActivity();
         assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
         assertEquals("1", started.getStringExtra("CaseId"));
      }
      // Clicks button3 again and this time really opens the finance list, to check that it shows
      // only case 1's payments: its fee type is shown and another case's is absent.
      click(detail, R.id.button3);
      Activity finance = next(detail);
      String shown = texts(finance);
      assertTrue(shown, shown.contains("费用类型：代理费"));
      assertFalse("another case's payment", shown.contains("顾问费"));
   }

   @Test
   public void listOpenedFromCaseWithNoRecordsShowsEmptyView() throws Exception {
      signedIn();
      // Case 3 has no bills, so the bill list's adapter stays at zero rows and the empty view
      // shows its placeholder text.
      Activity detail = caseDetail("3");
      click(detail, R.id.button4);
      Activity bills = next(detail);
      assertEquals(0, ((AdapterView<?>) bills.findViewById(android.R.id.list)).getAdapter().getCount());
      assertEquals(View.VISIBLE, bills.findViewById(R.id.emptyView).getVisibility());
      assertTrue(texts(bills).contains("暂无数据"));
   }

   @Test
   public void caseInfoShowsTheTemplateOfItsTempId() throws Exception {
      Activity list = openCell(caseTab(), "我的案件");
      Activity detail = tapRow(list, "房屋租赁合同纠纷");
      // title1 on the detail opens the info screen. For this case the screen is
      // Case1InfoActivity_, and it shows the template's court and party fields.
      click(detail, R.id.title1);
      Activity info = next(detail);
      assertEquals(Case1InfoActivity_.class, info.getClass());
      String text = texts(info);
      assertTrue(text, text.contains("民事诉讼") && text.contains("西湖区人民法院") && text.contains("杭州某物业公司"));
   }

   @Test
   public void tempIdChoosesTheInfoScreen() throws Exception {
      signedIn();
      // Case 2 leads to Case3InfoActivity_ and case 3 to Case2InfoActivity_, so the screen follows
      // each case's template and not its ID. The third element is text that only that screen
      // shows.
      Object[][] cases = {{"2", Case3InfoActivity_.class, "2024-12-31"}, {"3", Case2InfoActivity_.class, "西湖区看守所"}};
      for (Object[] c : cases) {
         Activity detail = caseDetail((String) c[0]);
         click(detail, R.id.text1);
         Activity info = next(detail);
         assertEquals(c[1], info.getClass());
         assertTrue(texts(info).contains((String) c[2]));
      }
      // serverCase returns the server's own object, so addProperty changes what the next
      // caseDetail load receives. The finally block resets TempID to 1 so that later tests see the
      // seeded value.
      JsonObject kase = serverCase("1");
      try {
         kase.addProperty("TempID", "5");
         Activity detail = caseDetail("1");
         click(detail, R.id.text4);
         assertEquals(Case5InfoActivity_.class, next(detail).getClass());
         // TempID 9 matches no info screen, so the click starts nothing and the shadow has no
         // intent to return.
         kase.addProperty("TempID", "9");
         detail = caseDetail("1");
         click(detail, R.id.text4);
         assertNull("unknown template", shadowOf(detail).getNextStartedActivity());
      } finally {
         kase.addProperty("TempID", "1");
      }
   }

   @Test
   public void suggestionPickerReturnsTheChosenCase() throws Exception {
      signedIn();
      Activity form = start(new Intent(app, MakeSuggestionActivity_.class));
      click(form, R.id.xgaj);
      // peek leaves the intent recorded so that next(form) can still start the picker. The same
      // intent is kept so the picker's result can later be delivered back to the form.
      Intent asked = shadowOf(form).peekNextStartedActivity();
      Activity picker = next(form);
      assertEquals(SelectCaseActivity_.class, picker.getClass());
      View row = row(picker.findViewById(android.R.id.list), "常年法律顾问");
      // Each row carries its own button1. Tapping it finishes the picker with RESULT_OK and puts
      // the chosen Case, serialized, under caseItem.
      click(row.findViewById(android.R.id.button1));
      assertTrue(picker.isFinishing());
      assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
      Intent result = shadowOf(picker).getResultIntent();
      assertEquals("2", ((Case) result.getSerializableExtra("caseItem")).ID);

      // receiveResult hands the picker's result intent to the form as the answer to asked. After
      // settle, the form shows the chosen case's title.
      shadowOf(form).receiveResult(asked, Activity.RESULT_OK, result);
      settle();
      assertTrue(texts(form).contains("常年法律顾问"));
   }

   @Test
   public void invoicePickerOffersBilledCasesAndLeadsToTheInvoiceForm() throws Exception {
      Activity home = caseTab();
      // The invoice cell opens CommonSelectCaseActivity_. It lists only cases that have a payment,
      // so the case with nothing paid is missing.
      Activity picker = openCell(home, "申请发票");
      assertEquals(CommonSelectCaseActivity_.class, picker.getClass());
      String shown = rows(picker.findViewById(android.R.id.list));
      assertTrue(shown, shown.contains("房屋租赁合同纠纷") && shown.contains("常年法律顾问"));
      assertFalse("a case with nothing paid", shown.contains("盗窃罪辩护"));

      // The header's right-hand text opens the invoice list instead of picking a case.
      click(picker, R.id.base_right_txt);
      assertEquals(ApplyBillListActivity_.class.getName(),
            shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

      View row = row(picker.findViewById(android.R.id.list), "常年法律顾问");
      click(row.findViewById(android.R.id.button1));
      // Picking a case forwards the Case to the invoice form. A RESULT_OK from that form then
      // finishes the picker as well.
      Intent forward = shadowOf(picker).peekNextStartedActivity();
      assertEquals(ApplyBillAddActivity_.class.getName(), forward.getComponent().getClassName());
      assertEquals("2", ((Case) forward.getSerializableExtra("caseItem")).ID);
      shadowOf(picker).receiveResult(forward, Activity.RESULT_OK, null);
      assertTrue("a filed invoice closes the picker", picker.isFinishing());
   }

   @Test
   public void pickerTypeChoosesCasesActionAndNextScreen() throws Exception {
      Activity home = caseTab();
      // Each row gives the grid cell, the picker's right-hand label, the screen a pick forwards
      // to, and a case that cell's picker must not offer.
      Object[][] cells = {{"代理费支付", "支付记录", PayAdd1Activity_.class, "常年法律顾问"},
            {"在线评价", "评价记录", EvaluationEditActivity_.class, "常年法律顾问"}};
      for (Object[] c : cells) {
         Activity picker = openCell(home, (String) c[0]);
         assertTrue(texts(picker).contains((String) c[1]));
         AdapterView<?> list = picker.findViewById(android.R.id.list);
         assertFalse(c[0] + " offers " + c[3], rows(list).contains((String) c[3]));
         // Draws row 0 fresh and clicks its button1, which picks whatever case comes first in this
         // cell's list.
         click(list.getAdapter().getView(0, null, list).findViewById(android.R.id.button1));
         Intent forward = shadowOf(picker).getNextStartedActivity();
         assertEquals(((Class<?>) c[2]).getName(), forward.getComponent().getClassName());
         assertTrue(forward.getSerializableExtra("caseItem") instanceof Case);
         // A RESULT_CANCELED from the next screen leaves the picker open, unlike the RESULT_OK
         // path in the invoice test.
         shadowOf(picker).receiveResult(forward, Activity.RESULT_CANCELED, null);
         assertFalse("a cancelled step keeps the picker", picker.isFinishing());
      }
   }
}

/** Ways into the case screens shared by the case and work-record tests. */
abstract class CaseScreens extends AppTestBase {

   /** The position of the row whose texts contain {@code text}, as the adapter draws it. */
   protected static int position(AdapterView<?> list, String text) {
      // Draws every row through getView with no recycled view, so rows that are off screen are
      // matched too. The first match wins, and no match fails the test with the text of every row.
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
         if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
            return i;
         }
      }
      throw new AssertionError("no row with " + text + " in " + rows(list));
   }

   /**
    * Returns a freshly drawn row and not the one attached to the list, so clicks on its children
    * reach whatever listeners getView set on that instance.
    */
   protected static View row(AdapterView<?> list, String text) {
      return list.getAdapter().getView(position(list, text), null, list);
   }

   /**
    * Joins the texts of each drawn row, one row per line. The result serves both for contains
    * checks and as the failure message.
    */
   protected static String rows(AdapterView<?> list) {
      StringBuilder all = new StringBuilder();
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
         all.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
      }
      return all.toString();
   }

   /** Taps the row showing {@code text} and returns the screen it starts. */
   protected Activity tapRow(Activity screen, String text) throws Exception {
      AdapterView<?> list = screen.findViewById(android.R.id.list);
      int pos = position(list, text);
      // performItemClick with the drawn row, its position and its adapter id calls the list's item
      // listener as a user tap would. settle lets the start finish before next(screen) collects
      // it.
      list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
      settle();
      return next(screen);
   }

   protected static JsonObject serverCase(String id) {
      // Returns the live object from the server's list, so changes made to it reach later
      // responses. An unknown ID fails the test.
      for (JsonObject c : server().list("cases")) {
         if (c.get("ID").getAsString().equals(id)) {
            return c;
         }
      }
      throw new AssertionError("no case " + id);
   }

   protected Activity caseDetail(String id) throws Exception {
      Case c = new Case();
      c.ID = id;
      // Builds the detail intent through the generated builder with a Case that has only its ID
      // set.
      return start(CaseDetailActivity_.builder(app).setCaseItem(c).get());
   }
}
