/*
 * Drives the order features through the app's real screens under Robolectric: placing orders from
 * a home product, paying, details, cancelling, order files and ratings. Views are found by their
 * tags (IProduct, OrderInfo, OrderFile), and status tabs by the badge beside their label.
 * seedOrder writes orders straight into the server's list, so a test can start from a chosen
 * status without the form. serverOrder and newestOrder read back the live server records after
 * each screen action. Status 1 is unpaid, 3 is paid, and cancelling sets 4.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.IProduct;
import com.caltarel.elvshi.client.pojo.OrderFile;
import com.caltarel.elvshi.client.pojo.OrderInfo;
import com.caltarel.elvshi.client.ui.activity.base.ProgressActivity;
import com.caltarel.elvshi.client.ui.activity.order.AppraisalDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.order.FileListActivity_;
import com.caltarel.elvshi.client.ui.activity.order.OrderAppraisalActivity_;
import com.caltarel.elvshi.client.ui.activity.order.OrderConfirmActivity_;
import com.caltarel.elvshi.client.ui.activity.order.OrderDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.order.OrderFormActivity_;
import com.caltarel.elvshi.client.ui.activity.order.OrderPayActivity_;
import com.caltarel.elvshi.client.ui.activity.order.OrderSuccessActivity_;
import com.caltarel.elvshi.client.ui.activity.other.PhotoActivity_;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.home.BindingOrderListFragment;
import config.ApiConfig;
import util.JsonUtil;

/** O1–O7: orders placed, paid, seen, cancelled, their files and ratings, from the launcher on. */
public class OrderJobsTest extends AppTestBase {

   /**
    * Clicks the view whose tag is the IProduct with this title. It returns the next activity once
    * that activity's price label has text, which shows the product has loaded.
    */
   private Activity openProduct(Activity home, String title) throws Exception {
      waitUntil("products", () -> texts(home).contains(title));
      click(find(root(home), v -> v.getTag() instanceof IProduct && title.equals(((IProduct) v.getTag()).Title)));
      Activity form = next(home);
      waitUntil("price", () -> ((TextView) form.findViewById(R.id.price_label)).length() > 0);
      return form;
   }

   /**
    * Tab 1 holds the orders. Its status labels appear only once loaded, so waiting for "待付款" keeps
    * count from reading too early.
    */
   private void openOrderTab(Activity home) {
      tab(home, 1);
      waitUntil("order tabs", () -> texts(home).contains("待付款"));
   }

   /** The count badge of a status tab, "0" when hidden. */
   private static String count(Activity home, String statName) {
      // Matches only a label TextView whose parent also holds a flag view, so the same text inside
      // a list row is ignored.
      View name = find(root(home), v -> v.getId() == R.id.text && v instanceof TextView
            && statName.equals(((TextView) v).getText().toString()) && v.getParent() instanceof ViewGroup
            && ((View) v.getParent()).findViewById(R.id.flag) != null);
      TextView flag = ((View) name.getParent()).findViewById(R.id.flag);
      // A hidden badge reads as "0", so callers can always parse the result as an int.
      return flag.getVisibility() == View.VISIBLE ? flag.getText().toString() : "0";
   }

   /**
    * Order pages are child fragments of the fragment in R.id.maincontent. Each page keeps its
    * status in the intent_int_position argument.
    */
   private static View pageOf(Activity home, int stat) {
      Fragment outer = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.maincontent);
      for (Fragment f : outer.getChildFragmentManager().getFragments()) {
         if (f instanceof BindingOrderListFragment && f.getArguments().getInt("intent_int_position") == stat) {
            return f.getView();
         }
      }
      // A missing page fails at once, unlike row, which returns null.
      throw new AssertionError("no order page for status " + stat);
   }

   private View row(Activity home, int stat, String number) {
      // Null while the order is not on that page. Callers rely on this to wait for a row both to
      // appear and to disappear.
      return find(pageOf(home, stat), v -> v.getTag() instanceof OrderInfo && number.equals(((OrderInfo) v.getTag()).Number));
   }

   private Activity openOrder(Activity home, int stat, String number) throws Exception {
      waitUntil("order " + number, () -> row(home, stat, number) != null);
      click(row(home, stat, number));
      return next(home);
   }

   /** A fresh order of the seeded user in status {@code stat}, newest of all. */
   private JsonObject seedOrder(int stat, int lever, String leverMark) {
      List<JsonObject> orders = server().list("orders");
      // The new ID is one more than the largest existing ID, and at least 1. For example, with IDs
      // 1, 2 and 7 the copy gets ID 8 and Number T2024100008.
      int id = 1;
      for (JsonObject o : orders) {
         id = Math.max(id, o.get("ID").getAsInt() + 1);
      }
      // Copies the first order so every field the app reads is present, then overrides the fields
      // that define its state.
      JsonObject o = orders.get(0).deepCopy();
      o.addProperty("ID", id);
      o.addProperty("Number", "T2024" + (100000 + id));
      o.addProperty("Stat", stat);
      // Only status 3 is marked as paid.
      o.addProperty("IsPay", stat == 3 ? 1 : 0);
      o.addProperty("Lever", lever);
      o.addProperty("LeverMark", leverMark);
      o.addProperty("Mark", "测试订单" + id);
      orders.add(o);
      return o;
   }

   /**
    * Returns the live server object, or null when no order has this number.
    */
   private static JsonObject serverOrder(String number) {
      for (JsonObject o : server().list("orders")) {
         if (number.equals(o.get("Number").getAsString())) {
            return o;
         }
      }
      return null;
   }

   /**
    * Takes the largest ID rather than the last element of the list.
    */
   private static JsonObject newestOrder() {
      JsonObject newest = null;
      for (JsonObject o : server().list("orders")) {
         if (newest == null || o.get("ID").getAsInt() > newest.get("ID").getAsInt()) {
            newest = o;
         }
      }
      return newest;
   }

   private static int imageOf(Activity activity, int id) {
      // Reports which resource the ImageView's drawable was built from, for comparison with
      // R.mipmap ids.
      return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
   }

   private File pictureFile() throws Exception {
      // The file name is the one the form is expected to list once the picture is picked.
      File file = new File(app.getCacheDir(), "合同照片.jpg");
      Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(0xff3366cc);
      try (FileOutputStream out = new FileOutputStream(file)) {
         bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      return file;
   }

   @Test
   public void placeOrderWithImageFromHomeProduct() throws Exception {
      Activity home = signedInHome();
      openOrderTab(home);
      // Read before ordering, so the later wait can expect exactly one more.
      int unpaid = Integer.parseInt(count(home, "待付款"));
      tab(home, 0);

      Activity form = openProduct(home, "法律咨询");
      away(home);
      assertEquals(OrderFormActivity_.class, form.getClass());
      assertTrue(texts(form), texts(form).contains("法律咨询 | 价 格：200元/次"));

      shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
      click(form, R.id.uploadBtn);
      ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
      assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
      // Answers the chooser the way a picker would, with a file URI to the generated JPEG.
      shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pictureFile())));
      settle();
      assertTrue(texts(form).contains("合同照片.jpg"));

      type(form, R.id.make, "公司拖欠工资，想咨询仲裁");
      click(form, R.id.submitBtn);
      // The checks that follow read the newest order on the server, so they wait until the form
      // has finished.
      waitUntil("order placed", form::isFinishing);

      Activity confirm = next(form);
      assertEquals(OrderConfirmActivity_.class, confirm.getClass());
      JsonObject order = newestOrder();
      assertEquals("公司拖欠工资，想咨询仲裁", order.get("Mark").getAsString());
      assertEquals(1, order.get("Stat").getAsInt());
      String number = order.get("Number").getAsString();
      assertTrue(texts(confirm), texts(confirm).contains(number));
      assertTrue(texts(confirm).contains("￥200.00元/次"));
      boolean uploaded = false;
      for (JsonObject f : server().list("orderFiles")) {
         // Files link to their order through _o. The OR makes any single matching entry enough.
         uploaded |= f.get("_o").getAsInt() == order.get("ID").getAsInt() && f.get("Title").getAsString().equals("合同照片.jpg");
      }
      assertTrue("image stored with the order", uploaded);

      back(home);
      openOrderTab(home);
      // The badge updates asynchronously, hence the wait for the earlier count plus one.
      waitUntil("count follows", () -> count(home, "待付款").equals(String.valueOf(unpaid + 1)));
      waitUntil("listed", () -> row(home, 1, number) != null);
   }

   @Test
   public void productWithoutPaymentEndsOnSuccessPage() throws Exception {
      // This product goes from the form straight to the success page. Confirm and payment are
      // skipped, and the order is stored with status 2.
      Activity form = openProduct(signedInHome(), "顾问律师");
      assertTrue(texts(form), texts(form).contains("顾问律师：王明"));
      type(form, R.id.make, "需要常年法律顾问");
      click(form, R.id.submitBtn);
      waitUntil("order placed", form::isFinishing);

      Activity success = next(form);
      assertEquals(OrderSuccessActivity_.class, success.getClass());
      assertTrue(texts(success).contains("顾问律师"));
      assertEquals(R.mipmap.img_jindu2_n, imageOf(success, R.id.statImage));
      assertEquals(2, newestOrder().get("Stat").getAsInt());
   }

   @Test
   public void payingTellsUnpaidAndShowsSuccessOnlyWhenPaid() throws Exception {
      signedIn();
      // A status-1 order is handed to the confirm screen directly, bypassing the form.
      JsonObject seeded = seedOrder(1, 0, "");
      OrderInfo info = JsonUtil.fromJson(seeded.toString(), OrderInfo.class);
      Activity confirm = start(OrderConfirmActivity_.builder(app).setOrderInfo(info).setUnit("/次").get());

      click(confirm, R.id.submitBtn);
      Activity pay = next(confirm);
      assertEquals(OrderPayActivity_.class, pay.getClass());
      waitUntil("pay answered", pay::isFinishing);
      // Unless setPaidForTest(true) is set, the pay screen finishes with RESULT_CANCELED and a
      // toast containing "未支付".
      assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
      assertTrue(toast(), toast().contains("未支付"));
      // A cancelled payment result leaves the confirm screen open and the server order in status
      // 1.
      returnResult(pay, confirm);
      assertFalse(confirm.isFinishing());
      assertEquals(1, serverOrder(info.Number).get("Stat").getAsInt());

      PayTask.setPaidForTest(true);
      try {
         click(confirm, R.id.submitBtn);
         Activity paid = next(confirm);
         waitUntil("pay answered", paid::isFinishing);
         returnResult(paid, confirm);
      } finally {
         // Reset in finally so that a failure cannot leave later tests paying successfully.
         PayTask.setPaidForTest(false);
      }
      // Only a paid result leads to the success page, which shows img_jindu3 as its progress
      // image.
      Activity success = next(confirm);
      assertEquals(OrderSuccessActivity_.class, success.getClass());
      assertEquals(R.mipmap.img_jindu3, imageOf(success, R.id.statImage));
   }

   @Test
   public void orderDetailFromOrderTab() throws Exception {
      String number = seedOrder(2, 0, "").get("Number").getAsString();
      Activity home = signedInHome();
      openOrderTab(home);
      // The status-2 order is looked up on page 0 of the order tab.
      Activity detail = openOrder(home, 0, number);
      assertEquals(OrderDetailActivity_.class, detail.getClass());
      waitUntil("detail", () -> texts(detail).contains(number));
      String shown = texts(detail);
      assertTrue(shown, shown.contains("进行中") && shown.contains("合同审查") && shown.contains("￥800.00元/份"));
      assertTrue(shown, shown.contains(serverOrder(number).get("Mark").getAsString()));
      // An order in this state shows only the cancel button. Pay and rate stay hidden.
      assertEquals(View.VISIBLE, detail.findViewById(R.id.delBtn).getVisibility());
      assertEquals(View.GONE, detail.findViewById(R.id.payBtn).getVisibility());
      assertEquals(View.GONE, detail.findViewById(R.id.pjBtn).getVisibility());
   }

   @Test
   public void cancelOrderMovesItToCancelledTab() throws Exception {
      String number = seedOrder(1, 0, "").get("Number").getAsString();
      Activity home = signedInHome();
      openOrderTab(home);
      int unpaid = Integer.parseInt(count(home, "待付款"));
      int cancelled = Integer.parseInt(count(home, "已取消"));
      Activity detail = openOrder(home, 1, number);
      away(home);
      waitUntil("detail", () -> texts(detail).contains(number));

      click(detail, R.id.delBtn);
      AlertDialog dialog = (AlertDialog) latestDialog();
      click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
      waitUntil("cancelled", detail::isFinishing);
      assertEquals("订单已取消", toast());
      // Confirming the dialog sets the server status to 4.
      assertEquals(4, serverOrder(number).get("Stat").getAsInt());

      back(home);
      waitUntil("counts follow", () -> count(home, "待付款").equals(String.valueOf(unpaid - 1))
            && count(home, "已取消").equals(String.valueOf(cancelled + 1)));
      // The row must show on page 4 and be gone from page 1.
      waitUntil("lists follow", () -> row(home, 4, number) != null && row(home, 1, number) == null);
   }

   @Test
   public void orderFilesListPreviewAndDownload() throws Exception {
      JsonObject seeded = seedOrder(3, 0, "");
      String number = seeded.get("Number").getAsString();
      int id = seeded.get("ID").getAsInt();
      // Two files are linked to the seeded order through _o. Type 1 is listed under customer files
      // and Type 2 under lawyer files. Their IDs are the order ID plus 900 and plus 950.
      JsonObject image = new JsonObject();
      image.addProperty("ID", 900 + id);
      image.addProperty("_o", id);
      image.addProperty("Type", 1);
      image.addProperty("Title", "证据照片.jpg");
      image.addProperty("FilePath", "files/evidence.jpg");
      JsonObject doc = image.deepCopy();
      doc.addProperty("ID", 950 + id);
      doc.addProperty("Type", 2);
      doc.addProperty("Title", "律师意见.docx");
      doc.addProperty("FilePath", "files/opinion.docx");
      server().list("orderFiles").add(image);
      server().list("orderFiles").add(doc);

      Activity home = signedInHome();
      openOrderTab(home);
      Activity detail = openOrder(home, 3, number);
      // Each group of files has one entry, so the detail shows "共1份文件".
      waitUntil("detail", () -> texts(detail).contains("共1份文件"));

      click(detail, R.id.custFile);
      Activity files = next(detail);
      assertEquals(FileListActivity_.class, files.getClass());
      waitUntil("customer files", () -> texts(files).contains("证据照片.jpg"));
      // Picks the tagged view that is not a TextView, so the click lands on the row rather than
      // its title.
      View imageRow = find(root(files), v -> v.getTag() instanceof OrderFile && !(v instanceof TextView));
      click(imageRow);
      Intent preview = shadowOf(files).getNextStartedActivity();
      assertEquals(PhotoActivity_.class.getName(), preview.getComponent().getClassName());
      // Images preview in PhotoActivity, using the full URL built from BASE_URL and FilePath.
      assertEquals(ApiConfig.BASE_URL + "files/evidence.jpg", preview.getStringArrayExtra("photos")[0]);

      shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      click(files, R.id.downloadBtn);
      assertEquals("文件开始下载", toast());
      DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
      // Exactly one request was handed to the system DownloadManager.
      assertEquals(1, shadowOf(dm).getRequestCount());

      click(detail, R.id.laywerFile);
      Activity lawyerFiles = next(detail);
      waitUntil("lawyer files", () -> texts(lawyerFiles).contains("律师意见.docx"));
      click(find(root(lawyerFiles), v -> v.getTag() instanceof OrderFile && !(v instanceof TextView)));
      // The .docx file cannot be previewed, so clicking it only shows a toast.
      assertEquals(app.getString(R.string.file_nonsupport_preview), toast());
   }

   @Test
   public void rateFinishedOrder() throws Exception {
      String number = seedOrder(3, 0, "").get("Number").getAsString();
      Activity home = signedInHome();
      openOrderTab(home);
      Activity detail = openOrder(home, 3, number);
      waitUntil("detail", () -> texts(detail).contains(number));
      assertEquals(View.VISIBLE, detail.findViewById(R.id.pjBtn).getVisibility());

      click(detail, R.id.pjBtn);
      Activity rate = next(detail);
      assertEquals(OrderAppraisalActivity_.class, rate.getClass());
      ((RatingBar) rate.findViewById(R.id.dafen)).setRating(4f);
      // Setting four stars changes the label to "满意".
      assertTrue(texts(rate).contains("满意"));
      type(rate, R.id.pingjia, "回复及时，很专业");
      click(rate, R.id.submitBtn);
      waitUntil("rated", rate::isFinishing);
      assertEquals("评价成功", toast());
      JsonObject order = serverOrder(number);
      assertEquals(4, order.get("Lever").getAsInt());
      assertEquals("回复及时，很专业", order.get("LeverMark").getAsString());

      // Delivering the rating's result reloads the detail. After that the rating block shows and
      // the rate button is hidden.
      returnResult(rate, detail);
      waitUntil("detail reloaded", () -> detail.findViewById(R.id.pjLayout).getVisibility() == View.VISIBLE);
      assertEquals(View.GONE, detail.findViewById(R.id.pjBtn).getVisibility());
   }

   @Test
   public void seeRatingOfOrder() throws Exception {
      // Seeded with two stars and a remark, so the detail shows its rating block without any
      // rating step.
      String number = seedOrder(3, 2, "处理有些慢").get("Number").getAsString();
      Activity home = signedInHome();
      openOrderTab(home);
      Activity detail = openOrder(home, 3, number);
      waitUntil("rating shown", () -> detail.findViewById(R.id.pjLayout).getVisibility() == View.VISIBLE);

      click(detail, R.id.pjDetail);
      Activity rating = next(detail);
      assertEquals(AppraisalDetailActivity_.class, rating.getClass());
      assertEquals(2f, ((RatingBar) rating.findViewById(R.id.dafen)).getRating(), 0f);
      assertTrue(texts(rating), texts(rating).contains("服务评分 | 差 |") && texts(rating).contains("处理有些慢"));
   }

   @Test
   public void orderFormRefusesMissingProductAndEmptyDescription() throws Exception {
      signedIn();
      int before = server().list("orders").size();
      // With no product id, the form finishes at once and shows "产品不存在".
      Activity noProduct = start(OrderFormActivity_.builder(app).withTitle("法律咨询").get());
      waitUntil("refused", noProduct::isFinishing);
      assertEquals("产品不存在", toast());

      Activity form = start(OrderFormActivity_.builder(app).withProductId(1).withTitle("法律咨询").withUnit("/次").get());
      click(form, R.id.submitBtn);
      // An empty description is refused with a field error, and the order count on the server
      // stays the same.
      assertEquals("需求描述不能为空！", error(form, R.id.make));
      assertFalse(form.isFinishing());
      assertEquals(before, server().list("orders").size());
   }

   @Test
   public void ratingWithoutStarsCountsAsOneStar() throws Exception {
      signedIn();
      String number = seedOrder(3, 0, "").get("Number").getAsString();
      int id = serverOrder(number).get("ID").getAsInt();
      Activity rate = start(OrderAppraisalActivity_.builder(app).setOrderId(id).get());
      RatingBar stars = rate.findViewById(R.id.dafen);
      // Zero stars is raised to one, labelled "非常差", and stored as Lever 1.
      stars.setRating(0f);
      assertEquals(1f, stars.getRating(), 0f);
      assertTrue(texts(rate).contains("非常差"));
      click(rate, R.id.submitBtn);
      waitUntil("rated", rate::isFinishing);
      assertEquals(1, serverOrder(number).get("Lever").getAsInt());
   }

   @Test
   public void cancelWithoutNetworkClosesProgressAndSaysSo() throws Exception {
      signedIn();
      String number = seedOrder(1, 0, "").get("Number").getAsString();
      int id = serverOrder(number).get("ID").getAsInt();
      Activity detail = start(OrderDetailActivity_.builder(app).setOrderId(id).get());
      waitUntil("detail", () -> texts(detail).contains(number));
      String base = ApiConfig.BASE_URL;
      // Port 1 on loopback has nothing listening, so the cancel request fails. The original URL is
      // restored in finally.
      ApiConfig.BASE_URL = "http://127.0.0.1:1/";
      try {
         click(detail, R.id.delBtn);
         click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
         waitUntil("network error", () -> app.getString(R.string.network_exception_message).equals(toast()));
      } finally {
         ApiConfig.BASE_URL = base;
      }
      // After the failure the progress overlay is closed, the screen stays open and the order
      // keeps status 1.
      assertFalse(((ProgressActivity) detail).isProgressShowing());
      assertFalse(detail.isFinishing());
      assertEquals(1, serverOrder(number).get("Stat").getAsInt());
   }
}
