/*
 * Covers evaluations and suggestions end to end: listing and opening them, filling in forms,
 * picking photos, sending to the in-test server, paging and refreshing. Tests add records and send
 * new ones, so saveRecords deep-copies the evaluation and suggestion lists before each test.
 * restoreRecords first tears down any activity controller a test kept, then puts the lists back.
 * Helpers find rows by their text and open a suggestion while keeping its start intent in asked
 * for a later result. pickPhoto answers the gallery pick with a registered content Uri backed by a
 * file of PNG bytes. copies appends copies of the first seeded record with IDs from 100.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.ui.activity.evaluation.EvaluationDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.evaluation.EvaluationEditActivity_;
import com.caltarel.elvshi.client.ui.activity.evaluation.EvaluationListActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.suggestion.MakeSuggestionActivity_;
import com.caltarel.elvshi.client.ui.activity.suggestion.MySuggestionListActivity_;
import com.caltarel.elvshi.client.ui.activity.suggestion.ReplySuggestionActivity_;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import config.ApiConfig;

/** C13–C17: my evaluations, writing one, my suggestions, making one with photos, reading and replying. */
public class EvaluationSuggestionJobsTest extends AppTestBase {
   /**
    * Fixed image bytes. They are written into every picked file and compared with what the server
    * later serves.
    */
   private static final byte[] PNG = Base64.decode(
         "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
   /**
    * saved is filled and restored in this same order, so its index i belongs to RECORDS[i].
    */
   private static final String[] RECORDS = {"evaluations", "suggestions"};

   private final List<List<JsonObject>> saved = new ArrayList<>();
   /**
    * Controllers a test builds itself. restoreRecords pauses, stops and destroys each one before
    * the lists are restored.
    */
   private final List<ActivityController<?>> kept = new ArrayList<>();
   /**
    * The intent that started the reply screen. tapSuggestion sets it so a test can later deliver
    * the reply screen's result back to the list.
    */
   private Intent asked;

   @Before
   public void saveRecords() {
      for (String name : RECORDS) {
         List<JsonObject> copy = new ArrayList<>();
         // deepCopy keeps later edits to the live objects, such as replies appended to children,
         // out of the saved state.
         server().list(name).forEach(o -> copy.add(o.deepCopy()));
         saved.add(copy);
      }
   }

   @After
   public void restoreRecords() {
      kept.forEach(c -> c.pause().stop().destroy());
      for (int i = 0; i < RECORDS.length; i++) {
         // clear followed by addAll keeps the list object the server holds and restores only its
         // contents.
         server().list(RECORDS[i]).clear();
         server().list(RECORDS[i]).addAll(saved.get(i));
      }
   }

   /** 投诉建议 on the 我的 tab. */
   private Activity suggestionList() throws Exception {
      // Tab 3 of the signed-in home holds the tousu view, which opens the suggestion list. The
      // list counts as ready once a row shows a reply count.
      Activity home = tab(signedInHome(), 3);
      click(home, R.id.tousu);
      Activity list = next(home);
      waitUntil("suggestions", () -> rows(list).contains("回复（"));
      return list;
   }

   private static String rows(Activity list) {
      return texts(list.findViewById(android.R.id.list));
   }

   private static View child(ViewGroup parent, String text) {
      // Only attached children are searched, so the wanted row must already be laid out.
      for (int i = 0; i < parent.getChildCount(); i++) {
         if (texts(parent.getChildAt(i)).contains(text)) {
            return parent.getChildAt(i);
         }
      }
      throw new AssertionError("no row with " + text + " in " + texts(parent));
   }

   private Activity tapSuggestion(Activity list, String text) throws Exception {
      ListView view = list.findViewById(android.R.id.list);
      View row = child(view, text);
      // getPositionForView maps the attached row back to its adapter position for the item click.
      int pos = view.getPositionForView(row);
      view.performItemClick(row, pos, view.getItemIdAtPosition(pos));
      settle();
      // peek leaves the intent in place for next(list) and keeps it in asked for receiveResult
      // later.
      asked = shadowOf(list).peekNextStartedActivity();
      return next(list);
   }

   /** Answers the gallery picker the tap on {@code button} opened with a content Uri of a small image. */
   private void pickPhoto(Activity screen, View button, String name) throws Exception {
      // Grants read permission first so the tap goes to the gallery picker and not to a permission
      // request.
      shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
      click(button);
      Intent pick = shadowOf(screen).getNextStartedActivity();
      assertEquals(Intent.ACTION_PICK, pick.getAction());
      File file = new File(app.getFilesDir(), name);
      try (FileOutputStream out = new FileOutputStream(file)) {
         out.write(PNG);
      }
      // The Uri is registered with the shadow resolver to stream the file just written, so the app
      // reads the PNG bytes through it.
      Uri uri = Uri.parse("content://" + app.getPackageName() + ".test/photos/" + name);
      shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
         try {
            return new FileInputStream(file);
         } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
         }
      });
      shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
      settle();
   }

   /** Adds {@code count} copies of the first seeded record, with IDs from 100 on. */
   private static void copies(String records, int count, Consumer<JsonObject> change) {
      // Each copy deep-copies the first seeded record, takes ID 100+i and is then adjusted by
      // change. For example, count 11 adds IDs 100 to 110.
      JsonObject first = server().list(records).get(0);
      for (int i = 0; i < count; i++) {
         JsonObject copy = first.deepCopy();
         copy.addProperty("ID", 100 + i);
         change.accept(copy);
         server().list(records).add(copy);
      }
   }

   @Test
   public void myEvaluationsListAndOpenOne() throws Exception {
      Activity picker = openCell(caseTab(), "在线评价");
      // The picker's right-hand text opens the list of the user's evaluations.
      click(picker, R.id.base_right_txt);
      Activity list = next(picker);
      assertEquals(EvaluationListActivity_.class, list.getClass());
      RecyclerView rows = list.findViewById(R.id.listView);
      waitUntil("evaluations", () -> texts(rows).contains("律师：赵敏"));
      assertTrue(texts(rows), texts(rows).contains("案号：GW2024-008") && texts(rows).contains("没有更多了"));

      click(child(rows, "律师：赵敏"));
      Activity detail = next(list);
      assertEquals(EvaluationDetailActivity_.class, detail.getClass());
      waitUntil("detail", () -> texts(detail).contains("耐心细致"));
      String shown = texts(detail);
      assertTrue(shown, shown.contains("赵敏") && shown.contains("GW2024-008") && shown.contains("服务态度")
            && shown.contains("办案效率"));
      ViewGroup items = detail.findViewById(R.id.container);
      assertEquals(3, items.getChildCount());
      // The detail shows three rated items, and the third one holds four stars.
      assertEquals(4f, ((RatingBar) items.getChildAt(2).findViewById(R.id.dafen)).getRating(), 0);

      click(detail, R.id.anh);
      // The case-number view opens the evaluation's case, and the Case it passes has ID 2.
      Intent caseDetail = shadowOf(detail).getNextStartedActivity();
      assertEquals(CaseDetailActivity_.class.getName(), caseDetail.getComponent().getClassName());
      assertEquals("2", ((Case) caseDetail.getSerializableExtra("caseItem")).ID);
   }

   @Test
   public void writingAnEvaluationSendsItAndListsIt() throws Exception {
      Activity picker = openCell(caseTab(), "在线评价");
      AdapterView<?> cases = picker.findViewById(android.R.id.list);
      click(child(cases, "房屋租赁合同纠纷").findViewById(android.R.id.button1));
      Intent forward = shadowOf(picker).getNextStartedActivity();
      // The forward intent was taken from the shadow, so the test starts the form itself.
      Activity form = start(forward);
      assertEquals(EvaluationEditActivity_.class, form.getClass());
      ViewGroup items = form.findViewById(R.id.container);
      // Rating items load asynchronously. The form shows three, one per item.
      waitUntil("rating items", () -> items.getChildCount() == 3);
      assertTrue(texts(form).contains("(2024)浙0106民初1234号"));
      ((RatingBar) items.getChildAt(1).findViewById(R.id.dafen)).setRating(3);
      ((EditText) items.getChildAt(1).findViewById(R.id.content)).setText("回复及时");

      click(form, android.R.id.button1);
      waitUntil("sent", form::isFinishing);
      JsonObject sent = newest("evaluations");
      assertEquals("1", sent.get("CaseId").getAsString());
      // With the second item set to three stars, the sent Number is 13.
      assertEquals(13, sent.get("Number").getAsInt());
      JsonArray marks = sent.getAsJsonArray("ItemList");
      assertEquals("回复及时", marks.get(1).getAsJsonObject().get("Remark").getAsString());
      assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
      // Returning RESULT_OK to the picker closes it, as in the invoice flow.
      shadowOf(picker).receiveResult(forward, Activity.RESULT_OK, null);
      assertTrue("the picker closes after an evaluation", picker.isFinishing());

      // After sending, the form starts the evaluation list, which shows the new record's case
      // number and lawyer.
      Activity list = next(form);
      assertEquals(EvaluationListActivity_.class, list.getClass());
      waitUntil("new evaluation", () -> texts(list).contains("案号：(2024)浙0106民初1234号"));
      assertTrue(texts(list).contains("律师：王明"));
   }

   @Test
   public void mySuggestionsOpenFromTheMineTab() throws Exception {
      Activity list = suggestionList();
      assertEquals(MySuggestionListActivity_.class, list.getClass());
      View row = child(list.findViewById(android.R.id.list), "希望及时告知开庭时间");
      // A row joins its time and reply count with a bar. A reply not yet read shows the image
      // marker.
      assertTrue(texts(row), texts(row).contains("2024-06-02 10:00:00 | 回复（1）"));
      assertEquals("an unread answer is marked", View.VISIBLE, row.findViewById(R.id.image).getVisibility());
   }

   @Test
   public void suggestionWithFourPhotosReachesTheServerAndTheList() throws Exception {
      Activity list = suggestionList();
      click(list, R.id.base_right_btn);
      Intent asked = shadowOf(list).peekNextStartedActivity();
      Activity form = next(list);
      assertEquals(MakeSuggestionActivity_.class, form.getClass());
      // The contact field is filled in already with the signed-in user's mobile number.
      assertEquals("13800138000", text(form, R.id.lxdh));
      type(form, R.id.content, "希望每周告知案件进展");
      // Four picks reach the limit. A fifth tap only shows a toast and starts no picker.
      for (int i = 1; i <= 4; i++) {
         pickPhoto(form, form.findViewById(R.id.imageBtn), "photo" + i + ".png");
      }
      assertTrue(texts(form), texts(form).contains("photo4.png"));
      click(form, R.id.imageBtn);
      assertEquals("最多添加4个附件", toast());
      assertNull(shadowOf(form).getNextStartedActivity());

      click(form, android.R.id.button1);
      waitUntil("sent", form::isFinishing);
      JsonObject sent = newest("suggestions");
      assertEquals("希望每周告知案件进展", sent.get("Des").getAsString());
      assertEquals("张三", sent.get("CustName").getAsString());
      // FileList joins the uploaded paths with commas, in pick order. The first path's served
      // bytes equal PNG.
      String[] files = sent.get("FileList").getAsString().split(",");
      assertEquals(4, files.length);
      assertTrue(files[3], files[3].endsWith("photo4.png"));
      assertTrue(Arrays.equals(PNG, served(files[0])));

      // Passing the form's own result code back to the list makes it reload and show the new
      // suggestion.
      shadowOf(list).receiveResult(asked, shadowOf(form).getResultCode(), null);
      waitUntil("new suggestion", () -> rows(list).contains("希望每周告知案件进展"));
   }

   @Test
   public void readingASuggestionAndReplyingWithTextAndPhoto() throws Exception {
      Activity list = suggestionList();
      Activity reply = tapSuggestion(list, "希望及时告知开庭时间");
      assertEquals(ReplySuggestionActivity_.class, reply.getClass());
      waitUntil("detail", () -> texts(reply).contains("开庭时间为7月1日"));
      String shown = texts(reply);
      assertTrue(shown, shown.contains("客户名称：张三") && shown.contains("相关案件：(2024)浙0106民初1234号")
            && shown.contains("王明：开庭时间为7月1日上午9:30") && shown.contains("回复（1）"));

      type(reply, R.id.content, "收到，谢谢");
      pickPhoto(reply, reply.findViewById(R.id.imageBtn), "reply.png");
      click(reply, android.R.id.button1);
      waitUntil("reply shown", () -> texts(reply).contains("回复（2）"));
      // The reply is appended to the suggestion's children array on the server, so the newest
      // reply is last.
      JsonArray replies = server().list("suggestions").get(0).getAsJsonArray("children");
      JsonObject sent = replies.get(replies.size() - 1).getAsJsonObject();
      assertEquals("收到，谢谢", sent.get("Des").getAsString());
      assertTrue(Arrays.equals(PNG, served(sent.get("FileList").getAsString())));
      assertTrue(texts(reply).contains("张三：收到，谢谢"));
      // A sent reply clears the input field.
      assertEquals("", text(reply, R.id.content));

      // Returning to the list reloads it, and the answered row's marker becomes invisible.
      shadowOf(list).receiveResult(asked, shadowOf(reply).getResultCode(), null);
      waitUntil("list reloaded", () -> rows(list).contains("回复（2）"));
      assertEquals("read", View.INVISIBLE, child(list.findViewById(android.R.id.list), "希望及时告知开庭时间")
            .findViewById(R.id.image).getVisibility());
   }

   @Test
   public void suggestionNeedsContentAndAMobileNumberIfAnyIsGiven() throws Exception {
      signedIn();
      Activity form = start(new Intent(app, MakeSuggestionActivity_.class));
      // Taking the size before any submit lets the test prove that a rejected submit adds no
      // record.
      int before = server().list("suggestions").size();
      click(form, android.R.id.button1);
      assertEquals("请您详细描述问题内容", toast());

      type(form, R.id.content, "开庭前请电话联系");
      EditText phone = form.findViewById(R.id.lxdh);
      // A number that the form doesn't accept sets an error on the field, and nothing reaches the
      // server.
      phone.setText("0571-8888");
      click(form, android.R.id.button1);
      assertEquals("请输入正确的电话号码", String.valueOf(phone.getError()));
      settle();
      assertEquals(before, server().list("suggestions").size());

      // An empty number is allowed, and the sent record stores an empty Mobile.
      phone.setText("");
      click(form, android.R.id.button1);
      waitUntil("sent", form::isFinishing);
      assertEquals("", newest("suggestions").get("Mobile").getAsString());
   }

   @Test
   public void evaluationListLoadsAShortLastPageAndRefreshesOnReturn() throws Exception {
      // Eleven copies plus the seed give more than one page. The first load shows 11 items, a far
      // scroll raises the count to 13, and a further scroll only brings the end-of-list footer.
      copies("evaluations", 11, e -> e.addProperty("LawyerName", "律师" + e.get("ID")));
      signedIn();
      ActivityController<EvaluationListActivity_> screen =
            Robolectric.buildActivity(EvaluationListActivity_.class, EvaluationListActivity_.builder(app).get()).setup();
      kept.add(screen);
      RecyclerView rows = screen.get().findViewById(R.id.listView);
      waitUntil("page 1", () -> rows.getAdapter().getItemCount() == 11);
      rows.scrollBy(0, 100000);
      waitUntil("page 2", () -> rows.getAdapter().getItemCount() == 13);
      rows.scrollBy(0, 100000);
      settle();
      assertTrue(texts(rows), texts(rows).contains("律师：赵敏 | ") && texts(rows).contains("没有更多了"));

      // Opening a row and then calling pause and resume acts as coming back to the list. The list
      // reloads and shows the record added in the meantime.
      click(child(rows, "律师：赵敏"));
      copies("evaluations", 1, e -> {
         e.addProperty("ID", 300);
         e.addProperty("LawyerName", "孙丽");
      });
      screen.pause().resume();
      waitUntil("reloaded", () -> {
         // Scrolls to the top on each poll so the new first row is bound and its text can be read.
         rows.scrollToPosition(0);
         return texts(rows).contains("律师：孙丽");
      });

      // Reloaded once the server holds none: no old row stays as if current.
      click(child(rows, "律师：孙丽"));
      // Empties the server's evaluations, so the next reload must drop every old row and not keep
      // it as if current.
      server().list("evaluations").clear();
      screen.pause().resume();
      waitUntil("an empty list", () -> !texts(rows).contains("律师："));
   }

   @Test
   public void suggestionPagingStopsOnNoMoreDataAndRefreshStopsOnAnError() throws Exception {
      // Nine copies are added. Scrolling to the last row keeps loading until no more-data text
      // remains, which leaves 12 rows in the list.
      copies("suggestions", 9, o -> o.addProperty("Title", "建议" + o.get("ID")));
      Activity list = suggestionList();
      ListView view = list.findViewById(android.R.id.list);
      view.setSelection(view.getCount() - 1);
      settle();
      waitUntil("no more pages", () -> !texts(view).contains("查看更多") && !texts(view).contains("正在加载"));
      assertEquals(12, view.getCount());

      // Repoints the base URL so that the refresh request fails.
      ApiConfig.BASE_URL = "http://127.0.0.1:9/";
      view.scrollListBy(-100000);
      settle();
      // A drag from y 10 down to y 400 at the top of the list pulls the header down and starts a
      // refresh. The header shows its refreshing text until the failure stops it.
      view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
      view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
      view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
      View header = view.getAdapter().getView(0, null, view);
      assertTrue(texts(header).contains("正在刷新..."));
      waitUntil("refresh stopped", () -> !texts(header).contains("正在刷新..."));
   }

   @Test
   public void replyNeedsTextOrPhotoAndItsCountScrollsToTheReplies() throws Exception {
      // Fifteen copies of the first reply bring the count to 16. The reply form is the list's last
      // row.
      JsonArray replies = server().list("suggestions").get(0).getAsJsonArray("children");
      for (int i = 0; i < 15; i++) {
         replies.add(replies.get(0).deepCopy());
      }
      Activity list = suggestionList();
      Activity reply = tapSuggestion(list, "希望及时告知开庭时间");
      waitUntil("detail", () -> texts(reply).contains("回复（16）"));
      ListView view = reply.findViewById(android.R.id.list);
      View form = view.getAdapter().getView(view.getCount() - 1, null, view);
      click(form.findViewById(android.R.id.button1));
      // A reply with neither text nor photo is refused with a toast, and the server's replies stay
      // at 16.
      assertEquals("请填写内容或添加附件！", toast());
      settle();
      assertEquals(16, replies.size());

      // Tapping text6, the reply count, scrolls the list so that position 1 becomes the first
      // visible row.
      click(reply, R.id.text6);
      assertEquals(1, view.getFirstVisiblePosition());
   }
}
