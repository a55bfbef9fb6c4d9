/*
 * Drives the finance screens end to end under Robolectric: each job starts from the launcher or
 * the case grid, fills a form through the AppTestBase helpers, submits it, and then reads back the
 * record that server() received. All tests share the collections in server(). seed adds records to
 * them directly, and newest reads the latest one back, so assertions check server JSON as well as
 * screen text. Screens are entered with next and unwound with returnResult. Replies and launches
 * arrive later, so most steps are followed by waitUntil or settle. The helpers at the end find
 * rows by their visible text and climb the view tree to the row or button that takes the click.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.ui.activity.apply_bill.ApplyBillAddActivity_;
import com.caltarel.elvshi.client.ui.activity.jianmian.JianMianAddActivity_;
import com.caltarel.elvshi.client.ui.activity.pay.PayAdd2Activity_;
import com.caltarel.elvshi.client.ui.activity.pay.PayAdd3Activity_;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import util.JsonUtil;

/** O8–O13: invoices, agency-fee receipts and fee reductions, from the launcher on. */
public class FinanceJobsTest extends AppTestBase {

   /**
    * Case numbers that picker rows are matched on. The CaseId assertions below show that CASE1
    * belongs to case ID 1 and CASE3 to case ID 3.
    */
   private static final String CASE1 = "(2024)浙0106民初1234号";
   private static final String CASE3 = "(2024)浙0106刑初56号";

   // ---- the jobs ----

   @Test
   public void personalInvoiceIsAppliedForFromTheCaseGrid() throws Exception {
      // The case-tab cell opens a case picker. pickCase presses the chosen row's select button and
      // returns the invoice form that opens for that case.
      Activity form = pickCase(openCell(caseTab(), "申请发票"), CASE1);
      assertTrue(texts(form).contains("开具发票 | ") && texts(form).contains(CASE1));
      type(form, R.id.fptt, "张三");
      type(form, R.id.kpje, "1200");
      click(form, R.id.kpxm);
      choose(1);
      // Index 1 of the kplx list makes the buyer a person (BComTypeName 个人 in the record below).
      // That hides the nsrsbh field, so no tax number is asked for.
      click(form, R.id.kplx);
      choose(1);
      assertFalse(form.findViewById(R.id.nsrsbh).isShown());
      click(form, android.R.id.button1);
      // The form finishing is what the test waits on as the sign that the bill was accepted.
      waitUntil("the invoice to be sent", form::isFinishing);

      // CaseId 1 shows that the picked case travelled with the request. BillColsName is whatever
      // the form starts with, because fplx is never touched here.
      JsonObject bill = newest("bills");
      assertEquals("张三", str(bill, "BTitle"));
      assertEquals("个人 | 咨询服务费 | 增值税专用发票 | 1",
            str(bill, "BComTypeName") + " | " + str(bill, "BillTypeName") + " | " + str(bill, "BillColsName") + " | " + str(bill, "CaseId"));
      assertEquals(1200, bill.get("Price").getAsDouble(), 0);
      assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
   }

   @Test
   public void invoiceRecordsAreListedOpenedEditedAndDeleted() throws Exception {
      // The test keeps this exact object and reads BTitle from it after the edit. That only passes
      // if the edit changes the same record inside the server list.
      JsonObject bill = seed("bills", "BTitle", "待改抬头", "Stat", "n", "StatName", "待开票", "CaseId", "1",
            "Price", 800, "BillType", 1, "BillTypeName", "法律服务费", "BillCols", 2, "BillColsName", "增值税普通发票",
            "BComType", 1, "BComTypeName", "企业", "Addtime", "2024-06-01 10:00:00");
      Activity home = signedInHome();
      waitUntil("shortcut buttons", () -> textView(home, "申请发票") != null);
      click(textView(home, "申请发票"));
      Activity shortcut = next(home);
      // The home shortcut and the case-tab cell both reach a screen whose right title text opens
      // the records list. Only the intent is captured here, so that it can be compared with the
      // activity reached the second way.
      click(shortcut, R.id.base_right_txt);
      Intent records = shadowOf(shortcut).getNextStartedActivity();
      Activity picker = openCell(tab(home, 2), "申请发票");
      click(picker, R.id.base_right_txt);
      Activity list = next(picker);
      assertEquals(records.getComponent(), list.getIntent().getComponent());
      assertTrue(texts(list).contains("申请发票"));

      Activity detail = openRow(list, "发票抬头：待改抬头");
      assertTrue(texts(detail).contains("发票详情") && texts(detail).contains("800.0元") && texts(detail).contains(CASE1));
      // Popup item button1 on the detail screen opens the edit form, prefilled from the record.
      Activity edit = menu(detail, R.id.button1);
      assertEquals("待改抬头", ((EditText) edit.findViewById(R.id.fptt)).getText().toString());
      type(edit, R.id.fptt, "已改抬头");
      click(edit, android.R.id.button1);
      waitUntil("the edit to be sent", edit::isFinishing);
      assertEquals("已改抬头", str(bill, "BTitle"));
      // The detail screen finishes once the edit's result reaches it. Passing its own result on to
      // the list is what makes the list reload.
      returnResult(edit, detail);
      assertTrue(detail.isFinishing());
      returnResult(detail, list);
      waitUntil("the list to reload", () -> texts(list).contains("发票抬头：已改抬头"));

      Activity again = openRow(list, "发票抬头：已改抬头");
      // button2 is the delete item, and positive confirms it in the dialog that follows.
      menu(again, R.id.button2);
      positive();
      waitUntil("the delete to be sent", again::isFinishing);
      // contains compares JsonObject contents, so this proves the seeded record itself left the
      // collection.
      assertFalse(server().list("bills").contains(bill));
      returnResult(again, list);
      waitUntil("the list to reload", () -> !texts(list).contains("已改抬头"));
   }

   @Test
   public void agencyFeeReceiptIsFiledThroughThreeSteps() throws Exception {
      Activity home = signedInHome();
      Activity picker = openCell(tab(home, 2), "代理费支付");
      Activity step1 = pickCase(picker, CASE3);
      assertTrue(texts(step1).contains(CASE3) && texts(step1).contains("￥15000.00元"));
      click(step1, android.R.id.button1);
      Activity step2 = next(step1);
      assertTrue(texts(step2).contains("王明"));
      // On step 2, button1 saves the payee code (see the last test), so button2 is the one that
      // moves on to step 3.
      click(step2, android.R.id.button2);
      Activity step3 = next(step2);
      type(step3, R.id.price, "5000");
      click(step3, R.id.payTime);
      // The date dialog is accepted unchanged, which is why PayTimeTxt below is expected to be
      // today in yyyy-MM-dd.
      positive();
      type(step3, R.id.des, "第二期");
      // photo writes contents that are unique to each call, so the byte comparison below can only
      // match this upload.
      File receipt = photo("回单.jpg");
      pickPhoto(step3, receipt);
      assertTrue(texts(step3).contains("回单.jpg"));
      click(step3, android.R.id.button1);
      waitUntil("the receipt to be sent", step3::isFinishing);

      JsonObject pay = newest("casePays");
      assertEquals("3 | 5000.0 | 第二期 | " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
            str(pay, "CaseId") + " | " + str(pay, "Price") + " | " + str(pay, "Des") + " | " + str(pay, "PayTimeTxt"));
      // served fetches the stored upload by the FilePath the server recorded. Byte equality proves
      // the whole file arrived.
      assertArrayEquals(Files.readAllBytes(receipt.toPath()), served(str(pay, "FilePath")));
      // Each step hands its result back to the one before it. The picker finishing shows the
      // result travelled all the way back.
      returnResult(step3, step2);
      returnResult(step2, step1);
      returnResult(step1, picker);
      assertTrue(picker.isFinishing());

      Activity records = openCell(tab(home, 2), "代理费支付");
      click(records, R.id.base_right_txt);
      Activity list = next(records);
      // The amount is shown with two decimals, so 5000 is expected as 5000.00.
      waitUntil("the new receipt listed", () -> texts(list).contains("付款金额：5000.00"));
   }

   @Test
   public void paymentReceiptsAreListedOpenedAndDeleted() throws Exception {
      // This seed has no BTitle-style label. The list row is found by its amount: Price 777 shows
      // as 付款金额：777.00.
      JsonObject pay = seed("casePays", "CaseId", "2", "Stat", 0, "StatName", "待审核", "PayTime", "2024-06-02",
            "PayTimeTxt", "2024-06-02", "Price", 777, "Des", "尾款", "Des2", "", "FilePath", "files/receipt1.jpg");
      Activity home = signedInHome();
      waitUntil("shortcut buttons", () -> textView(home, "代理费支付") != null);
      click(textView(home, "代理费支付"));
      Activity picker = next(home);
      click(picker, R.id.base_right_txt);
      Activity list = next(picker);

      Activity detail = openRow(list, "付款金额：777.00");
      assertTrue(texts(detail).contains("代理费支付详情") && texts(detail).contains("777.00元")
            && texts(detail).contains("尾款") && texts(detail).contains("GW2024-008"));
      // GW2024-008 is shown on the detail for this record's case 2. Tapping it starts a case
      // screen whose caseItem extra must carry ID "2", a String field.
      click(textView(detail, "GW2024-008"));
      Intent caseDetail = shadowOf(detail).getNextStartedActivity();
      assertEquals("2", ((Case) caseDetail.getSerializableExtra("caseItem")).ID);
      menu(detail, R.id.button2);
      positive();
      waitUntil("the delete to be sent", detail::isFinishing);
      assertFalse(server().list("casePays").contains(pay));
      returnResult(detail, list);
      waitUntil("the list to reload", () -> !texts(list).contains("付款金额：777.00"));
   }

   @Test
   public void feeReductionIsAppliedForWithAnAttachment() throws Exception {
      Activity home = signedInHome();
      Activity form = openCell(tab(home, 2), "费用减免");
      assertTrue(texts(form).contains("申请费用减免"));
      type(form, R.id.des, "收入骤减");
      chooseCase(form, CASE1);
      // After a case is chosen, the xgaj field shows the case's cause text, not its case number.
      assertEquals("房屋租赁合同纠纷", ((EditText) form.findViewById(R.id.xgaj)).getText().toString());
      type(form, R.id.price, "500");
      File proof = photo("证明.jpg");
      pickPhoto(form, proof);
      click(form, android.R.id.button1);
      waitUntil("the request to be sent", form::isFinishing);
      // The success toast is read only after the form has finished.
      assertEquals("提交成功", toast());

      JsonObject lessen = newest("lessens");
      // Price reads back as 500.0, a decimal, not the typed 500.
      assertEquals("1 | 收入骤减 | 500.0", str(lessen, "CaseId") + " | " + str(lessen, "Des") + " | " + str(lessen, "Price"));
      assertArrayEquals(Files.readAllBytes(proof.toPath()), served(str(lessen, "FilePath")));

      Activity again = openCell(tab(home, 2), "费用减免");
      click(again, R.id.base_right_txt);
      Activity list = next(again);
      waitUntil("the new request listed", () -> texts(list).contains("减免事由：收入骤减"));
   }

   @Test
   public void aPhotoTakenWhileTheFeeReductionFormWasRecreatedIsAttached() throws Exception {
      signedIn();
      // Both permissions are granted up front, so the camera button goes straight to starting the
      // capture activity.
      shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      ActivityController<JianMianAddActivity_> form = Robolectric.buildActivity(JianMianAddActivity_.class).setup();
      click(form.get(), R.id.cameraBtn);
      // The EXTRA_OUTPUT Uri is where the camera would write. Registering a stream for it lets the
      // form read "photo" back from that Uri.
      Uri target = shadowOf(form.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
      shadowOf(app.getContentResolver()).registerInputStream(target, new ByteArrayInputStream("photo".getBytes()));
      // recreate destroys and rebuilds the activity. The test passes only if the rebuilt form
      // still knows the capture Uri when the result arrives.
      form.recreate();
      // The result is delivered by reflection with request code 1, RESULT_OK and no data Intent,
      // because the photo is expected at the EXTRA_OUTPUT Uri rather than in the result.
      ReflectionHelpers.callInstanceMethod(form.get(), "onActivityResult", ClassParameter.from(int.class, 1),
            ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
      // Exactly one attachment view must appear in fujian.
      assertEquals(1, ((ViewGroup) form.get().findViewById(R.id.fujian)).getChildCount());
      form.pause().stop().destroy();
   }

   @Test
   public void feeReductionsAreListedOpenedAndDeleted() throws Exception {
      // Price 1500 is expected on the detail screen as 1500.0元.
      JsonObject lessen = seed("lessens", "CaseId", "2", "Stat", 0, "StatName", "待审批", "Des", "顾问费过高",
            "Des2", "", "Price", 1500, "AddTimeTxt", "2024-06-03 09:00:00", "FilePath", "");
      Activity form = openCell(caseTab(), "费用减免");
      click(form, R.id.base_right_txt);
      Activity list = next(form);
      assertTrue(texts(list).contains("费用减免"));

      Activity detail = openRow(list, "减免事由：顾问费过高");
      assertTrue(texts(detail).contains("费用减免详情") && texts(detail).contains("1500.0元")
            && texts(detail).contains("GW2024-008"));
      menu(detail, R.id.button2);
      positive();
      waitUntil("the delete to be sent", detail::isFinishing);
      assertFalse(server().list("lessens").contains(lessen));
      returnResult(detail, list);
      waitUntil("the list to reload", () -> !texts(list).contains("顾问费过高"));
   }

   // ---- the rules they rest on ----

   @Test
   public void invoiceFormNamesEachMissingFieldAndSendsNothingUntilComplete() throws Exception {
      signedIn();
      // The bill count taken here is compared after the failed submits, to prove none of them
      // reached the server.
      int before = server().list("bills").size();
      // The case is passed as the caseItem extra, so no picker step is needed.
      Activity form = start(ApplyBillAddActivity_.createIntentBuilder(app).get().putExtra("caseItem", seededCase("1")));
      EditText title = form.findViewById(R.id.fptt), amount = form.findViewById(R.id.kpje);
      EditText taxNumber = form.findViewById(R.id.nsrsbh);

      // Each submit reports only the first field still missing: the title, then the amount, then
      // the project (as a toast), and then the tax number. The buyer type is left as 企业, so the
      // tax number stays required.
      click(form, android.R.id.button1);
      assertEquals("发票抬头不能为空", String.valueOf(title.getError()));
      type(form, R.id.fptt, "某公司");
      click(form, android.R.id.button1);
      assertEquals("开票金额不能为空", String.valueOf(amount.getError()));
      type(form, R.id.kpje, "300");
      click(form, android.R.id.button1);
      assertEquals("开票项目不能为空", toast());
      click(form, R.id.kpxm);
      choose(0);
      click(form, android.R.id.button1);
      assertEquals("纳税人识别号不能为空", String.valueOf(taxNumber.getError()));
      assertEquals(before, server().list("bills").size());

      // fplx index 1 switches to 增值税普通发票, which no longer needs a tax number. The submit then goes
      // through with SwNums empty.
      click(form, R.id.fplx);
      choose(1);
      click(form, android.R.id.button1);
      waitUntil("a plain invoice without tax number to be sent", form::isFinishing);
      // str turns a missing or null key into "", so the trailing empty part matches either way.
      assertEquals("企业 | 增值税普通发票 | ", str(newest("bills"), "BComTypeName") + " | "
            + str(newest("bills"), "BillColsName") + " | " + str(newest("bills"), "SwNums"));
   }

   @Test
   public void receiptNeedsAnAmountADateAndAPhoto() throws Exception {
      signedIn();
      int before = server().list("casePays").size();
      Activity form = start(PayAdd3Activity_.intentBuilder(app).withCaseItem(seededCase("3")).get());
      EditText price = form.findViewById(R.id.price);
      // The bad inputs are empty, negative, a bare decimal part and non-digit text. The error is
      // cleared each round so that a stale message cannot satisfy the check, and the input is used
      // as the assertion message.
      for (String bad : new String[]{"", "-5", ".5", "五百"}) {
         price.setError(null);
         type(form, R.id.price, bad);
         click(form, android.R.id.button1);
         assertEquals(bad, "请输入正确的支付金额", String.valueOf(price.getError()));
      }
      // 12.5 passes the amount check. The later toasts show that the date and then the photo are
      // checked next, in that order.
      type(form, R.id.price, "12.5");
      click(form, android.R.id.button1);
      assertEquals("请选择支付时间", toast());
      click(form, R.id.payTime);
      positive();
      click(form, android.R.id.button1);
      assertEquals("请上传支付凭证", toast());
      assertEquals(before, server().list("casePays").size());
   }

   @Test
   public void feeReductionNeedsReasonAndCaseButNoAmount() throws Exception {
      signedIn();
      Activity form = start(new Intent(app, JianMianAddActivity_.class));
      click(form, android.R.id.button1);
      assertEquals("请尽量详细地描述减免原因", toast());
      type(form, R.id.des, "经济困难");
      click(form, android.R.id.button1);
      assertEquals("请选择相关案件", toast());
      chooseCase(form, CASE3);
      // A non-numeric amount is rejected, yet clearing the field lets the request go through with
      // Price 0.0. No photo was attached, so FilePath is empty.
      type(form, R.id.price, "一千");
      click(form, android.R.id.button1);
      assertEquals("请输入正确的减免金额", String.valueOf(((EditText) form.findViewById(R.id.price)).getError()));

      type(form, R.id.price, "");
      click(form, android.R.id.button1);
      waitUntil("a request without amount to be sent", form::isFinishing);
      JsonObject lessen = newest("lessens");
      assertEquals("3 | 经济困难 | 0.0 | ", str(lessen, "CaseId") + " | " + str(lessen, "Des") + " | "
            + str(lessen, "Price") + " | " + str(lessen, "FilePath"));
   }

   @Test
   public void payeeCodeIsNotReportedSavedWhenTheFileCannotBeWritten() throws Exception {
      signedIn();
      shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      Activity step2 = start(PayAdd2Activity_.intent(app).caseItem(seededCase("1")).get());
      // Any existing image directory is removed first, because createNewFile returns false when
      // the path already exists. A plain file then stands where the directory should be, so saving
      // into it fails.
      File dir = new File(app.getExternalFilesDir(null), "image");
      deleteAll(dir);
      assertTrue(dir.createNewFile());
      click(step2, android.R.id.button1);
      // The test waits for any toast, then requires the failure text and requires that the success
      // toast was never shown.
      waitUntil("the save to fail", () -> toast() != null);
      assertEquals("文件未发现", toast());
      assertFalse(ShadowToast.showedToast("保存成功"));
   }

   // ---- helpers ----

   /** Taps the select button of the case shown with this case number. */
   private Activity pickCase(Activity picker, String caseNumber) throws Exception {
      // Labels use a full-width space after 案号, so the match must use exactly this character.
      String label = "案号　：" + caseNumber;
      waitUntil("case " + caseNumber, () -> textView(picker, label) != null);
      View row = textView(picker, label);
      // The loop climbs from the label to the first ancestor that contains a button1. That
      // ancestor is the row, and its button1 is the row's select button.
      while (row.findViewById(android.R.id.button1) == null) {
         row = (View) row.getParent();
      }
      click(row.findViewById(android.R.id.button1));
      return next(picker);
   }

   /** The related-case field of the fee-reduction form: its picker, a case, and back. */
   private void chooseCase(Activity form, String caseNumber) throws Exception {
      click(form, R.id.xgaj);
      Activity select = next(form);
      waitUntil("case " + caseNumber, () -> textView(select, "案号　：" + caseNumber) != null);
      View row = textView(select, "案号　：" + caseNumber);
      while (row.findViewById(android.R.id.button1) == null) {
         row = (View) row.getParent();
      }
      click(row.findViewById(android.R.id.button1));
      // The select screen finishes by itself after the choice. returnResult then delivers its
      // result to the form, which fills xgaj.
      assertTrue(select.isFinishing());
      returnResult(select, form);
   }

   private Activity openRow(Activity list, String text) throws Exception {
      waitUntil(text, () -> textView(list, text) != null);
      ListView listView = list.findViewById(android.R.id.list);
      View row = textView(list, text);
      // performItemClick and getPositionForView need the list's direct child, so the loop climbs
      // until the parent is the ListView.
      while (row.getParent() != listView) {
         row = (View) row.getParent();
      }
      listView.performItemClick(row, listView.getPositionForView(row), 0);
      settle();
      Activity detail = next(list);
      // The greedy pattern removes everything up to the last full-width colon. For example,
      // "发票抬头：待改抬头" becomes "待改抬头", which the detail screen must show.
      waitUntil("detail", () -> !detail.isFinishing() && texts(detail).contains(text.replaceAll(".*：", "")));
      return detail;
   }

   /** Opens the ⋮ menu of a detail screen and taps one of its items. */
   private Activity menu(Activity detail, int item) throws Exception {
      click(detail, R.id.base_right_btn);
      PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
      assertNotNull(popup.getMenu().findItem(item));
      ((PopupMenu.OnMenuItemClickListener) detail).onMenuItemClick(popup.getMenu().findItem(item));
      settle();
      Intent next = shadowOf(detail).peekNextStartedActivity();
      // The return is null when the item opens no activity, for example a delete that only shows a
      // confirmation dialog.
      return next == null ? null : next(detail);
   }

   /** Picks entry {@code index} of the open choice list. */
   private void choose(int index) {
      ListView items = ((androidx.appcompat.app.AlertDialog) latestDialog()).getListView();
      // getView builds a fresh row for the index, and the index is also passed as the item id.
      items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
      settle();
   }

   private void positive() {
      ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      settle();
   }

   /** The gallery button, storage granted, and the picked photo handed back as Android would. */
   private void pickPhoto(Activity form, File photo) {
      shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
      click(form, R.id.imageBtn);
      ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
      assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
      // The photo comes back as a file Uri in the result's data, the way the gallery's ACTION_PICK
      // result carries it.
      shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
      settle();
   }

   private File photo(String name) throws Exception {
      File file = new File(app.getCacheDir(), name);
      // nanoTime makes each file's bytes unique, even when two calls use the same name.
      Files.write(file.toPath(), ("photo " + name + " " + System.nanoTime()).getBytes("UTF-8"));
      return file;
   }

   private static TextView textView(Activity activity, String text) {
      // The text must match exactly, and hidden views are skipped so that text on other tabs or
      // pages cannot match.
      return (TextView) find(root(activity), v -> v instanceof TextView && v.isShown()
            && text.equals(((TextView) v).getText().toString()));
   }

   private static Case seededCase(String id) {
      // Looks the case up by its ID as a string and converts it with JsonUtil. If there is no such
      // case, AssertionError is thrown.
      for (JsonObject c : server().list("cases")) {
         if (id.equals(str(c, "ID"))) {
            return JsonUtil.fromJson(c.toString(), Case.class);
         }
      }
      throw new AssertionError("no case " + id);
   }

   /** A record of the signed-in user, added to the server's state as if filed earlier. */
   private static JsonObject seed(String coll, Object... kv) {
      List<JsonObject> list = server().list(coll);
      JsonObject o = new JsonObject();
      // The ID is one more than the largest existing ID, and at least 1. For IDs 1 and 3 the new
      // ID is 4, and for an empty collection it is 1.
      int id = 1;
      for (JsonObject x : list) {
         id = Math.max(id, x.get("ID").getAsInt() + 1);
      }
      o.addProperty("ID", id);
      o.addProperty("_u", 1);
      // kv holds key and value pairs. Gson keeps the value's type, so 800 is stored as a number
      // and "1" as a string. An odd count fails at the last key with
      // ArrayIndexOutOfBoundsException.
      for (int i = 0; i < kv.length; i += 2) {
         o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
      }
      list.add(o);
      return o;
   }

   private static String str(JsonObject o, String key) {
      // Returns "" both for a missing key and for a JSON null.
      return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
   }

   private static void deleteAll(File file) {
      // listFiles returns null for a plain file or a missing path, so recursion stops there.
      // Children are deleted first so that each directory is empty when its own delete runs, and
      // failed deletes are ignored.
      File[] children = file.listFiles();
      if (children != null) {
         for (File child : children) {
            deleteAll(child);
         }
      }
      file.delete();
   }
}
