/*
 * Tests the guarantee-letter screens: the paged list, the request form and its rules, file upload
 * by column, the four-tab detail and delivery addresses. Each test reaches its screens as a user
 * would, through the case tab's grid, or starts an activity with its generated builder, and checks
 * both the screen texts and the records StubServer holds. The server is shared by all tests in the
 * class, so some tests remove the records they add in finally blocks, while others find what the
 * app just sent with newest(). The helpers here find shown views by text or tag and drive the area
 * picker, option lists and date picker through their dialogs.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.baohan.Address;
import com.caltarel.elvshi.client.pojo.baohan.OrderInfo;
import com.caltarel.elvshi.client.pojo.baohan.event.OrderOperationEvent;
import com.caltarel.elvshi.client.ui.activity.baohan.AddressAddActivity_;
import com.caltarel.elvshi.client.ui.activity.baohan.AddressListActivity_;
import com.caltarel.elvshi.client.ui.activity.baohan.BaohanDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.baohan.BaohanFileUploadActivity_;
import com.caltarel.elvshi.client.ui.activity.baohan.BaohanListActivity_;
import com.caltarel.elvshi.client.ui.activity.baohan.RequestFormActivity_;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** O14–O18: guarantee letters listed, requested, edited, their files, their detail, delivery addresses. */
public class BaohanJobsTest extends AppTestBase {

   /**
    * A view counts only if it is visible itself, yet its children are still searched when it is
    * hidden.
    */
   private static View findShown(View view, Predicate<View> test) {
      if (view.getVisibility() == View.VISIBLE && test.test(view)) {
         return view;
      }
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++) {
            View found = findShown(group.getChildAt(i), test);
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   /**
    * Exact text match, taking the first visible TextView in depth-first order, or null if there is
    * none.
    */
   private static View text(View root, String text) {
      return findShown(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
   }

   /** The row of a recycler list whose tag passes {@code test}, scrolled into view. */
   private View row(RecyclerView list, Predicate<Object> test) {
      // Scrolls to each position and settles so the recycler binds that row. A position left
      // unbound gives a null holder and is skipped. Rows are tested by their tag, which the
      // predicates cast to the row's item type.
      for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
         list.scrollToPosition(i);
         settle();
         RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
         if (holder != null && holder.itemView.getTag() != null && test.test(holder.itemView.getTag())) {
            return holder.itemView;
         }
      }
      return null;
   }

   private Activity openListFromGrid() throws Exception {
      // caseTab signs in first. More than one row means the list's first page has loaded.
      Activity list = openCell(caseTab(), "在线保函");
      assertEquals(BaohanListActivity_.class, list.getClass());
      waitUntil("letters", () -> listView(list).getAdapter().getItemCount() > 1);
      return list;
   }

   private static RecyclerView listView(Activity activity) {
      return activity.findViewById(R.id.listView);
   }

   /** Taps the area field and picks province and city in the area picker. */
   private void pickArea(Activity form, String province, String city) {
      click(form, R.id.area_value);
      // The picker is the latest dialog. Province is tapped before city, in the order a user would
      // tap them.
      Dialog picker = latestDialog();
      View pickerRoot = picker.getWindow().getDecorView();
      click(text(pickerRoot, province));
      click(text(pickerRoot, city));
      click(pickerRoot.findViewById(R.id.tvSure));
      // The confirm button must close the picker.
      assertFalse(picker.isShowing());
   }

   private void option(Activity form, int id, int which) {
      click(form, id);
      ListView options = ((AlertDialog) latestDialog()).getListView();
      // Taps the option at index which in the dialog's list, passing which as both position and
      // id.
      options.performItemClick(null, which, which);
      settle();
   }

   private void date(Activity form, int year, int month, int day) {
      click(form, R.id.time_value);
      DatePickerDialog dialog = (DatePickerDialog) latestDialog();
      // DatePicker months are zero-based, so a month argument of 5 is shown as the sixth month.
      dialog.getDatePicker().updateDate(year, month, day);
      click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
   }

   private static String str(JsonObject o, String key) {
      return o.get(key).getAsString();
   }

   /** O14: the list is reached from the grid and from the home tab's shortcut, ten a page. */
   @Test
   public void letterListPagesFromGridAndHomeShortcut() throws Exception {
      // This is the server's live list, so rows added to it change what the app receives. The
      // finally block removes them for later tests.
      List<JsonObject> letters = server().list("baohan");
      List<JsonObject> seeded = new ArrayList<>();
      // New IDs start above the highest existing one, so the copies collide with no seeded letter.
      int first = newest("baohan").get("ID").getAsInt() + 1;
      // The adapter count is one more than the letters loaded. With eleven copies added, page one
      // shows 10 letters plus 1 row, giving 11. Once page two arrives, the count is letters.size()
      // + 1.
      for (int i = 0; i < 11; i++) {
         JsonObject o = letters.get(0).deepCopy();
         o.addProperty("ID", first + i);
         o.addProperty("Wtr", "王五" + i);
         o.addProperty("Stat", 0);
         o.addProperty("StatName", "待提交");
         seeded.add(o);
      }
      letters.addAll(seeded);
      try {
         Activity list = openListFromGrid();
         RecyclerView rows = listView(list);
         assertEquals(11, rows.getAdapter().getItemCount());
         // The first row is the copy with suffix 10, the highest ID, so the list shows the newest
         // letter first.
         assertTrue(texts(list), texts(list).contains("在线保函 | 合同纠纷-王五10 | "));
         assertTrue(texts(list).contains("待提交"));
         // Scrolling to the last row of the first page makes the list request the next page.
         rows.scrollToPosition(10);
         settle();
         int mine = letters.size();
         waitUntil("page 2", () -> rows.getAdapter().getItemCount() == mine + 1);
         // Finding seeded letter 1 checks that rows from the second page are bound.
         assertNotNull(row(rows, t -> ((OrderInfo) t).ID == 1));
         assertTrue(texts(list), texts(list).contains("合同纠纷-张三 | 已出函 | 诉讼中 | 225 元"));

         // A second home screen; the first stays in started and is destroyed after the test.
         Activity home = launch();
         waitUntil("home", () -> home.findViewById(R.id.button3) != null);
         click(home, R.id.button3);
         assertEquals(BaohanListActivity_.class, next(home).getClass());
      } finally {
         letters.removeAll(seeded);
      }
   }

   private static void assertFilled(Activity form) {
      // The regex allows any text between the values, so it checks only that they appear and in
      // what order in the form's " | " text.
      assertTrue(texts(form), texts(form).matches(".*地区 \\| 浙江省宁波市 .* 200000 .* 李明 .* 诉讼前 .* 2025年06月30日 .* 民间借贷 .*"));
   }

   /** O15: a request filled in and sent shows in the list, and reopens prefilled for editing. */
   @Test
   public void requestIsSentListedAndEdited() throws Exception {
      Activity list = openListFromGrid();
      click(list, R.id.base_right_btn);
      // The list is paused as it would be under the form, so back() can resume it later.
      away(list);
      Activity form = next(list);
      assertEquals(RequestFormActivity_.class, form.getClass());
      // The form fetches and shows an address on its own, so the test waits for it before filling
      // in the rest.
      waitUntil("address", () -> texts(form).contains("张三 (13800138000)"));
      assertTrue(texts(form).contains("更换地址"));

      pickArea(form, "浙江省", "宁波市");
      type(form, R.id.jine_value, "200000");
      type(form, R.id.sqr_value, "李明");
      option(form, R.id.jd_value, 0);
      // Month 5 is the sixth month, because DatePicker months are zero-based.
      date(form, 2025, 5, 30);
      option(form, R.id.type_value, 1);
      assertFilled(form);
      click(form, R.id.submitBtn);
      // The form finishes only once the server has accepted the request.
      waitUntil("sent", () -> form.isFinishing());

      JsonObject sent = newest("baohan");
      assertEquals("李明", str(sent, "Wtr"));
      assertEquals(330000, sent.get("Province").getAsInt());
      assertEquals(330200, sent.get("City").getAsInt());
      assertEquals("2025年06月30日", str(sent, "ZwTimes"));
      assertEquals("民间借贷", str(sent, "BdType"));
      assertEquals(1, sent.get("AdressID").getAsInt());
      // After sending, the form starts the file upload screen with the new letter's ID as an
      // extra.
      Intent upload = shadowOf(form).getNextStartedActivity();
      assertEquals(BaohanFileUploadActivity_.class.getName(), upload.getComponent().getClassName());
      assertEquals(sent.get("ID").getAsInt(), upload.getIntExtra("ID", 0));

      back(list);
      // The test expects the resumed list to show the new letter as a row.
      waitUntil("new row", () -> texts(list).contains("民间借贷-李明 | 待提交 | 诉讼前 | 300 元"));
      // The row is picked by the ID in its OrderInfo tag, not by its position.
      click(row(listView(list), t -> ((OrderInfo) t).ID == sent.get("ID").getAsInt()));
      Activity edit = next(list);
      assertEquals(RequestFormActivity_.class, edit.getClass());
      waitUntil("address", () -> texts(edit).contains("张三 (13800138000)"));
      assertFilled(edit);
      type(edit, R.id.sqr_value, "李明明");
      click(edit, R.id.submitBtn);
      waitUntil("edited", () -> edit.isFinishing());
      // The edit changes the held record in place instead of adding one: the newest record is
      // still sent, and sent itself now carries the new name.
      assertEquals(sent, newest("baohan"));
      assertEquals("李明明", str(sent, "Wtr"));
   }

   private File smallFile(String name) throws Exception {
      File file = new File(app.getCacheDir(), name);
      try (FileOutputStream out = new FileOutputStream(file)) {
         out.write(("资料 " + name).getBytes("UTF-8"));
      }
      return file;
   }

   private ViewGroup field(Activity upload, String label) {
      View found = findShown(root(upload), v -> v.getId() == R.id.label && ((TextView) v).getText().toString().equals(label));
      // The label sits two levels below the column's root view, so the parent's parent holds that
      // column's addBtn and container.
      return (ViewGroup) found.getParent().getParent();
   }

   private void uploadTo(Activity upload, String label, File file) {
      ViewGroup field = field(upload, label);
      int before = ((ViewGroup) field.findViewById(R.id.container_layout)).getChildCount();
      click(field.findViewById(R.id.addBtn));
      // The add button starts a chooser for a result. The test answers it directly with a file
      // URI, as if the user had picked that file.
      Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
      // Done when the column shows one more file row, which appears after the upload has answered.
      waitUntil("uploaded", () -> ((ViewGroup) field.findViewById(R.id.container_layout)).getChildCount() == before + 1);
   }

   /**
    * Files belong to a letter through their Pid field.
    */
   private List<JsonObject> filesOf(int letter) {
      List<JsonObject> files = new ArrayList<>();
      for (JsonObject f : server().list("baohanFiles")) {
         if (f.get("Pid").getAsInt() == letter) {
            files.add(f);
         }
      }
      return files;
   }

   /** O16: files go up by column, one is deleted, and the letter is sent once each required column has one. */
   @Test
   public void filesAreUploadedDeletedAndSubmitted() throws Exception {
      signedIn();
      // A letter with the fixed ID 900 is added so that files found by Pid belong to this test. It
      // stays on the class's shared server afterwards.
      JsonObject letter = server().list("baohan").get(0).deepCopy();
      letter.addProperty("ID", 900);
      letter.addProperty("IsEdit", 1);
      letter.addProperty("Stat", 0);
      server().list("baohan").add(letter);
      // Granted up front, so the test never has to answer a permission prompt.
      shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

      Activity upload = start(BaohanFileUploadActivity_.builder(app).withId(900).get());
      waitUntil("columns", () -> texts(upload).contains("其他材料"));
      // Columns marked * are required, and only the first one offers a template download.
      assertTrue(texts(upload), texts(upload).contains("上传资料 | *起诉状 | 下载模板 | + 添加 | *证据材料 | + 添加 | 其他材料"));

      uploadTo(upload, "*起诉状", smallFile("起诉状.pdf"));
      assertEquals(1, filesOf(900).size());
      assertEquals("起诉状.pdf", str(filesOf(900).get(0), "Title"));
      // Only one file is shown, so the first deleteBtn found belongs to it, and the delete removes
      // the record from the server.
      click(upload.findViewById(R.id.deleteBtn));
      assertTrue(filesOf(900).isEmpty());
      assertNull(upload.findViewById(R.id.deleteBtn));

      uploadTo(upload, "*起诉状", smallFile("起诉状.pdf"));
      click(upload, R.id.submitBtn);
      // Submitting while a required column is empty is refused with a toast, and IsEdit stays 1 on
      // the server's record.
      assertEquals("请上传证据材料", toast());
      assertEquals(1, letter.get("IsEdit").getAsInt());
      uploadTo(upload, "*证据材料", smallFile("evidence.jpg"));
      click(upload, R.id.submitBtn);
      waitUntil("submitted", () -> upload.isFinishing());
      // letter is the object the server holds, so the submit's changes are read from it directly.
      assertEquals(0, letter.get("IsEdit").getAsInt());
      assertEquals("待审核", str(letter, "StatName"));

      Activity detail = start(BaohanDetailActivity_.intentBuilder(app).withOrderId(900).get());
      waitUntil("detail", () -> texts(detail).contains("保全申请人"));
      // button2 opens the files tab, which loads its own list from the server.
      click(detail, R.id.button2);
      waitUntil("files", () -> texts(detail).contains("证据材料"));
      assertTrue(texts(detail), texts(detail).contains("起诉状 | 证据材料"));
   }

   /** O17: a sent letter opens read-only from the list, in four tabs. */
   @Test
   public void detailShowsFourTabs() throws Exception {
      Activity list = openListFromGrid();
      click(row(listView(list), t -> ((OrderInfo) t).ID == 1));
      Activity detail = next(list);
      assertEquals(BaohanDetailActivity_.class, detail.getClass());
      waitUntil("fields", () -> texts(detail).contains("保全申请人"));
      String fields = texts(detail);
      // A sent letter offers no control with this text.
      assertFalse(fields, fields.contains("修改"));
      assertTrue(fields, fields.contains("张三"));
      assertTrue(fields, fields.contains("150000 元"));
      assertTrue(fields, fields.contains("浙江省杭州市 |"));
      assertTrue(fields, fields.contains("浙江省杭州市文三路100号"));
      assertTrue(fields, fields.contains("310000"));

      // button2 to button4 switch between the detail's tabs; the third and fourth tabs need no
      // wait.
      click(detail, R.id.button2);
      waitUntil("files", () -> texts(detail).contains("证据材料"));
      assertTrue(texts(detail), texts(detail).contains("起诉状 | 证据材料"));
      click(detail, R.id.button3);
      assertTrue(texts(detail), texts(detail).contains("已出函"));
      assertTrue(texts(detail).contains("资料齐全，审核通过"));
      click(detail, R.id.button4);
      assertTrue(texts(detail), texts(detail).contains("某财产保险公司"));
      assertTrue(texts(detail).contains("SF1000000002"));

      // Reloaded after an operation elsewhere: back on the first tab, marked as checked.
      EventBus.getDefault().post(new OrderOperationEvent());
      away(detail);
      back(detail);
      waitUntil("the first tab", () -> ((RadioGroup) detail.findViewById(R.id.tabs)).getCheckedRadioButtonId() == R.id.button1);
   }

   @Test
   public void leavingADetailBeforeItsFilesAnswerIsQuiet() throws Exception {
      Activity list = openListFromGrid();
      click(row(listView(list), t -> ((OrderInfo) t).ID == 1));
      // Built directly from the started intent rather than through next(), so the test holds the
      // controller that leaveBeforeTheAnswer destroys. It is not recorded in started, so
      // closeScreens does not destroy it a second time.
      ActivityController<BaohanDetailActivity_> detail = Robolectric.buildActivity(BaohanDetailActivity_.class, started(list)).setup();
      waitUntil("fields", () -> texts(detail.get()).contains("保全申请人"));
      leaveBeforeTheAnswer(detail, () -> detail.get().findViewById(R.id.button2).performClick());
   }

   /** O18: from the request form, addresses are listed, added, edited, picked and deleted. */
   @Test
   public void addressesAreManagedAndPicked() throws Exception {
      Activity list = openListFromGrid();
      click(list, R.id.base_right_btn);
      Activity form = next(list);
      waitUntil("address", () -> texts(form).contains("张三 (13800138000)"));
      click(form, R.id.selectBtn);
      Activity addresses = next(form);
      assertEquals(AddressListActivity_.class, addresses.getClass());
      waitUntil("addresses", () -> texts(addresses).contains("张三"));
      assertTrue(texts(addresses), texts(addresses).contains("选择收件地址 | 添加 | 张三 | 联系电话：13800138000 | 收货地址：浙江省杭州市文三路100号"));

      click(addresses, R.id.base_right_txt);
      Activity add = next(addresses);
      assertEquals(AddressAddActivity_.class, add.getClass());
      pickArea(add, "浙江省", "宁波市");
      type(add, R.id.lxr_value, "李四");
      type(add, R.id.phone_value, "13900000000");
      type(add, R.id.address_value, "中山东路1号");
      type(add, R.id.zip_value, "315000");
      click(add, R.id.submitBtn);
      waitUntil("added", () -> add.isFinishing());
      JsonObject added = newest("addresses");
      assertEquals("李四", str(added, "Lxr"));
      assertEquals(330200, added.get("City").getAsInt());
      // A newly added address is not the default.
      assertEquals(0, added.get("Default").getAsInt());
      // The add form has finished with a result, and handing it to the list makes the list show
      // the new address.
      returnResult(add, addresses);
      assertTrue(texts(addresses), texts(addresses).contains("李四 | 联系电话：13900000000 | 收货地址：浙江省宁波市中山东路1号"));

      // Rows are matched by the Lxr of their Address tag, and the edit button inside that row is
      // tapped.
      click(row(listView(addresses), t -> ((Address) t).Lxr.equals("李四")).findViewById(R.id.editBtn));
      Activity edit = next(addresses);
      assertTrue(texts(edit), texts(edit).contains("浙江省宁波市 | *收件人 | 李四"));
      type(edit, R.id.address_value, "中山东路2号");
      click(edit, R.id.submitBtn);
      waitUntil("edited", () -> edit.isFinishing());
      // added is the server's own record, so the edit shows up in it.
      assertEquals("中山东路2号", str(added, "Adress"));
      returnResult(edit, addresses);
      assertTrue(texts(addresses), texts(addresses).contains("收货地址：浙江省宁波市中山东路2号"));

      // Picking from the row finishes the list, and its result goes back to the form.
      click(row(listView(addresses), t -> ((Address) t).Lxr.equals("李四")).findViewById(R.id.selectBtn));
      returnResult(addresses, form);
      assertTrue(texts(form), texts(form).contains("李四 (13900000000)"));

      click(form, R.id.selectBtn);
      Activity again = next(form);
      waitUntil("addresses", () -> texts(again).contains("李四"));
      click(row(listView(again), t -> ((Address) t).Lxr.equals("李四")).findViewById(R.id.deleteBtn));
      // This dialog is the framework AlertDialog, unlike the androidx one that option() reads.
      click(((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
      waitUntil("deleted", () -> !texts(again).contains("李四"));
      // JsonObject equality compares content, so this checks that no record with the same fields
      // is left.
      assertFalse(server().list("addresses").contains(added));
   }

   /** The request form's required fields, in order, with their messages; no address leads to adding one. */
   @Test
   public void requestFormRequiresEachFieldInTurn() throws Exception {
      signedIn();
      // The addresses are copied, then cleared so the form has none, and the finally block
      // restores them.
      List<JsonObject> saved = new ArrayList<>(server().list("addresses"));
      server().list("addresses").clear();
      try {
         Activity form = start(RequestFormActivity_.createBuilder(app).get());
         // Each submit reports only the first rule that fails, so the fields are filled one at a
         // time in the form's order.
         click(form, R.id.submitBtn);
         assertEquals("地区不能为空", toast());
         pickArea(form, "浙江省", "杭州市");
         click(form, R.id.submitBtn);
         assertEquals("不能为空", error(form, R.id.sqr_value));
         type(form, R.id.sqr_value, "李明");
         // A decimal amount such as 12.345 is rejected, while an empty amount passes on to the
         // next rule.
         type(form, R.id.jine_value, "12.345");
         click(form, R.id.submitBtn);
         assertEquals("诉讼标的金额必须为数字", error(form, R.id.jine_value));
         type(form, R.id.jine_value, "");
         click(form, R.id.submitBtn);
         assertEquals("案件阶段不能为空", toast());
         option(form, R.id.jd_value, 1);
         click(form, R.id.submitBtn);
         assertEquals("最晚出函时间不能为空", toast());
         date(form, 2025, 0, 5);
         click(form, R.id.submitBtn);
         assertEquals("案件类型不能为空", toast());
         option(form, R.id.type_value, 5);
         // The count taken before the last submit shows that the refused request added no letter.
         int letters = server().list("baohan").size();
         click(form, R.id.submitBtn);
         assertEquals("保函收件地址不能为空", toast());
         assertEquals(letters, server().list("baohan").size());

         // With no address at all, the select button opens the add form instead of the list.
         click(form, R.id.selectBtn);
         assertEquals(AddressAddActivity_.class.getName(),
               shadowOf(form).getNextStartedActivity().getComponent().getClassName());
      } finally {
         server().list("addresses").clear();
         server().list("addresses").addAll(saved);
      }
   }

   /** The address form: phone and the other texts must be filled in, the zip is six digits or none. */
   @Test
   public void addressFormRules() throws Exception {
      signedIn();
      Activity add = start(AddressAddActivity_.intentBuilder(app).get());
      pickArea(add, "浙江省", "温州市");
      type(add, R.id.lxr_value, "赵六");
      type(add, R.id.address_value, "人民路3号");
      click(add, R.id.submitBtn);
      // The contact and address are filled in, so the empty phone is the first field refused.
      assertEquals("不能为空", error(add, R.id.phone_value));
      // A phone number with a dash is accepted exactly as typed.
      type(add, R.id.phone_value, "0577-88886666");
      // A five-digit zip is refused, and nothing is stored.
      type(add, R.id.zip_value, "32500");
      int count = server().list("addresses").size();
      click(add, R.id.submitBtn);
      assertEquals("请输入6位邮政编码", error(add, R.id.zip_value));
      assertEquals(count, server().list("addresses").size());
      // An empty zip is allowed, so this submit saves the address.
      type(add, R.id.zip_value, "");
      click(add, R.id.submitBtn);
      waitUntil("saved", () -> add.isFinishing());
      JsonObject saved = newest("addresses");
      try {
         assertEquals("0577-88886666", str(saved, "Phone"));
         // The result intent carries the saved Address, with province and city names filled in
         // from the picker.
         Address result = (Address) shadowOf(add).getResultIntent().getSerializableExtra("item");
         assertEquals("浙江省", result.ProvinceName);
         assertEquals("温州市", result.CityName);
      } finally {
         // Removes the address this test added from the server that the class shares.
         server().list("addresses").remove(saved);
      }
   }
}
