/*
 * Checks the app's HTTP layer from end to end. Each test builds an AppRequest, sends it through
 * HttpFormFuture to the loopback server that AppTestBase provides, then inspects the parameters
 * the request gained and what the server returned or stored. Every test goes through send, which
 * fills the shared result field from the listener callbacks, blocks in waitUntil until one of them
 * fires, and asserts that the callback ran on the main looper. Tests also change the static
 * AppGlobal.mUser and ApiConfig.BASE_URL directly.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.User;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

import config.ApiConfig;
import util.JsonUtil;
import util.PrefsStore;

/** Issue 4 and L3: AppRequest's signature, and HttpFormFuture against a server on loopback. */
public class HttpLayerTest extends AppTestBase {

   /**
    * Set by either listener callback and polled by send. It is reset to null before each request,
    * so an answer left over from an earlier call cannot end the wait.
    */
   private AgnettyResult result;
   /**
    * Written in the same callback as result, so send reads it only after result is set.
    */
   private boolean onMainThread;

   /**
    * Round-trips the server's first user record through JSON into the app's User type, so requests
    * carry the SignKey that the server holds.
    */
   private User seededUser() {
      return JsonUtil.fromJson(server().list("users").get(0).toString(), User.class);
   }

   /**
    * Files passed here go through the builder's setUploadFiles. This route is separate from files
    * attached to the AppRequest with addFile, and the second test covers both.
    */
   private AgnettyResult send(AppRequest request, FormUploadFile... builderFiles) {
      result = null;
      HttpFormFuture.Builder builder = new HttpFormFuture.Builder(app).setData(request);
      if (builderFiles.length > 0) {
         builder.setUploadFiles(builderFiles);
      }
      builder.setListener(new AgnettyFutureListener() {
         @Override
         public void onComplete(AgnettyResult r) {
            // Both callbacks record the thread, so a failure delivered off the main thread trips
            // the check in send just as a success would.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            result = r;
         }

         @Override
         public void onException(AgnettyResult r) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            result = r;
         }
      }).execute();
      // Without this wait, send would return before the asynchronous future completes.
      waitUntil("an answer", () -> result != null);
      assertTrue("callback off the main thread", onMainThread);
      return result;
   }

   private static String md5(String text) throws Exception {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      // %032X pads the result to 32 upper-case hex digits, because BigInteger drops leading zero
      // bytes. For example, a digest that starts with byte 0x0A still gives a string that starts
      // with "0A".
      return String.format("%032X", new BigInteger(1, digest));
   }

   @Test
   public void signAddsSessionKeysAndDigestsNonEmptyValuesInCaseInsensitiveKeyOrder() throws Exception {
      AppGlobal.mUser = seededUser();
      // Keys are added out of order and in mixed case. The signed string sorts them ignoring case:
      // A, b, DBType, SignKey, timestamp, Uid.
      AppRequest request = new AppRequest.Build("Case/GetCaseList").addParam("b", "2").addParam("A", "1")
            .addParam("Memo", "").create();
      assertEquals(0, ((AppResponse) send(request).getAttach()).Status);
      HashMap<String, String> p = request.getParam();
      assertEquals("1", p.get("Uid"));
      assertEquals(AppGlobal.mUser.SignKey, p.get("SignKey"));
      assertEquals("1001", p.get("DBType"));
      // The timestamp is 13 digits, a space, and then 1 to 4 more digits.
      assertTrue(p.get("timestamp"), p.get("timestamp").matches("\\d{13} \\d{1,4}"));
      assertEquals("", p.get("Memo"));
      String salt = "SIGN_SALT_PLACEHOLDER";
      // The digest covers the salt, then each non-empty key followed by its value in sorted order,
      // then the salt again. Memo is therefore absent, and Uid adds "Uid1".
      assertEquals(md5(salt + "A1j9ERUsey7644XwbzIqt" + p.get("SignKey") + "timestamp" + p.get("timestamp")
            + "Uid1" + salt), p.get("Sign"));

      // With no user, signing still runs: Uid becomes "0" and SignKey becomes an empty string.
      AppGlobal.mUser = null;
      AppRequest anonymous = new AppRequest.Build("Home/GetBanner").create();
      assertEquals(0, ((AppResponse) send(anonymous).getAttach()).Status);
      assertEquals("0", anonymous.getParam().get("Uid"));
      assertEquals("", anonymous.getParam().get("SignKey"));
   }

   @Test
   public void paramsAndFilesReachTheServerAndTheAnswerArrivesAsAppResponse() throws Exception {
      AppGlobal.mUser = seededUser();
      // This is the server's live list, so new entries show up in it. The subList clear at the end
      // removes them again.
      List<JsonObject> suggestions = server().list("suggestions");
      int before = suggestions.size();
      byte[] photo = "photo-bytes".getBytes(StandardCharsets.UTF_8);
      AppRequest request = new AppRequest.Build("Suggest/AddSuggest").addParam("Des", "门口的灯坏了").create();
      // The photo goes through the builder's upload files with an empty field name, and the server
      // records its path in FileList.
      AppResponse response = (AppResponse) send(request, new FormUploadFile("", "lamp.jpg", photo)).getAttach();
      assertEquals(0, response.Status);
      assertEquals("提交成功", response.Message);

      JsonObject stored = suggestions.get(suggestions.size() - 1);
      assertEquals("门口的灯坏了", stored.get("Des").getAsString());
      String path = stored.get("FileList").getAsString();
      assertTrue(path, path.endsWith("/lamp.jpg"));
      // Fetching BASE_URL plus the stored path lets the served bytes be compared with the bytes
      // sent.
      try (InputStream in = new URL(ApiConfig.BASE_URL + path).openStream()) {
         assertArrayEquals(photo, in.readAllBytes());
      }

      byte[] receipt = "receipt-bytes".getBytes(StandardCharsets.UTF_8);
      AppRequest withFile = new AppRequest.Build("Suggest/AddSuggest").addParam("Des", "附件")
            .addFile(new FormUploadFile("file", "receipt.png", receipt)).create();
      assertEquals(0, ((AppResponse) send(withFile).getAttach()).Status);
      path = suggestions.get(suggestions.size() - 1).get("FileList").getAsString();
      try (InputStream in = new URL(ApiConfig.BASE_URL + path).openStream()) {
         assertArrayEquals(receipt, in.readAllBytes());
      }
      // Removes only the entries this test appended.
      suggestions.subList(before, suggestions.size()).clear();
   }

   @Test
   public void aRefusedConnectionArrivesAsAgnettyException() throws Exception {
      // Port 0 binds a free port. Closing the socket at once leaves that port with nothing
      // listening, so the request is refused.
      try (ServerSocket closed = new ServerSocket(0)) {
         ApiConfig.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
      }
      AgnettyResult refused = send(new AppRequest.Build("Home/GetBanner").create());
      assertTrue(String.valueOf(refused.getException()), refused.getException() instanceof AgnettyException);
   }

   @Test
   public void aRefusedSessionLogsTheStoredUserOut() {
      // The stored user gets a SignKey that the server no longer accepts. restartApplication then
      // loads that user into AppGlobal.mUser.
      User user = seededUser();
      user.SignKey = "expired";
      user.save(app);
      restartApplication();
      assertEquals("expired", AppGlobal.mUser.SignKey);

      AppResponse response = (AppResponse) send(new AppRequest.Build("Case/GetCaseList").create()).getAttach();
      assertEquals(2, response.Status);
      // Lets the logout that follows the Status 2 answer finish before the global user and the
      // stored login are checked.
      settle();
      assertNull(AppGlobal.mUser);
      assertEquals("", PrefsStore.getLoginUser(app));
   }
}
