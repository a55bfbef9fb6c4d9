/*
 * Exercises the personal screens: the personal centre, the two-step phone change, no-disturb
 * times, about, the e-signature page, user info and the password form. Screens are reached through
 * the home tabs as a user would, or started directly with an Intent for the narrower validation
 * checks. seededUser returns the server's own first user record, so writes to it change server
 * state. Tests that alter it put the old value back in a finally block.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.ui.activity.HomeTabActivity_;
import com.caltarel.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.caltarel.elvshi.client.ui.activity.base.ProgressActivity;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.AboutActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.ModifyMobile2Activity_;
import com.caltarel.elvshi.client.ui.activity.personal.ModifyMobileActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.ModifyPasswordActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.NoDisturbActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.PersonalCenterActivity_;
import com.caltarel.elvshi.client.ui.activity.personal.UserInfoActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import server.StubServer;
import util.PrefsStore;

/** H11–H14, H21, H22: the personal screens, reached as the app joins them, against the backend stand-in. */
public class PersonalJobsTest extends AppTestBase {

    /**
     * Differs from PHONE. It is the target number of the phone change.
     */
    private static final String NEW_PHONE = "13700137000";

    private JsonObject seededUser() {
        // This is the live JsonObject, not a parsed copy, so it reflects and changes what the
        // server holds.
        return server().list("users").get(0);
    }

    @Test
    public void personalCenterShowsThePhoneAndOpensItsEntries() throws Exception {
        signedIn();
        Activity center = start(new Intent(app, PersonalCenterActivity_.class));
        assertTrue(texts(center).contains("个人中心"));
        assertEquals(PHONE, text(center, R.id.phoneNumber));
        click(center, R.id.sjhm);
        assertEquals(ModifyMobileActivity_.class.getName(), startedClass(center));
        click(center, R.id.wrms);
        assertEquals(NoDisturbActivity_.class.getName(), startedClass(center));
        click(center, R.id.gywm);
        assertEquals(AboutActivity_.class.getName(), startedClass(center));

        click(center, R.id.tcdl);
        // Signing out returns to the home tab. After a restart no user is loaded, so the stored
        // login was cleared too.
        assertEquals(HomeTabActivity_.class.getName(), startedClass(center));
        restartApplication();
        assertNull(AppGlobal.mUser);
    }

    @Test
    public void changingThePhoneVerifiesTheOldNumberThenTheNewOneAndSignsOut() throws Exception {
        signedIn();
        Activity center = start(new Intent(app, PersonalCenterActivity_.class));
        click(center, R.id.sjhm);
        Activity step1 = next(center);
        assertEquals(PHONE, text(step1, R.id.text1));
        // The code that sendCode returns for PHONE is typed straight into the code field.
        type(step1, R.id.text2, sendCode(step1, PHONE));
        click(step1, R.id.button1);
        // Step 2 is started for a result only after the code check answers, so the test waits for
        // it.
        waitUntil("step 2", () -> shadowOf(step1).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forResult = shadowOf(step1).peekNextStartedActivityForResult();
        assertEquals(ModifyMobile2Activity_.class.getName(), forResult.intent.getComponent().getClassName());
        Activity step2 = next(step1);
        try {
            type(step2, R.id.text1, NEW_PHONE);
            String code = sendCode(step2, NEW_PHONE);
            // A wrong code leaves the countdown running: no second code can be asked for yet.
            type(step2, R.id.text2, code.equals("000000") ? "111111" : "000000");
            click(step2, R.id.button1);
            toastSays("验证码错误或已失效");
            assertFalse(step2.findViewById(R.id.button2).isEnabled());
            type(step2, R.id.text2, code);
            click(step2, R.id.button1);
            toastSays("手机号更换成功");
            // With the right code, the server record holds the new number. Step 2 then returns
            // RESULT_OK and opens the login screen with no user signed in.
            assertEquals(NEW_PHONE, seededUser().get("Mobile").getAsString());
            assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
            assertEquals(LoginFormActivity_.class.getName(), startedClass(step2));
            assertNull(AppGlobal.mUser);
            // Handing step 2's result back to step 1 finishes step 1 as well.
            shadowOf(step1).receiveResult(forResult.intent, shadowOf(step2).getResultCode(), null);
            assertTrue(step1.isFinishing());
        } finally {
            // Restores the seeded number so that later comparisons with PHONE still hold.
            seededUser().addProperty("Mobile", PHONE);
        }
    }

    @Test
    public void noDisturbIsSwitchedOnAndItsTimesAreKeptOnTheDevice() throws Exception {
        Activity home = tab(signedInHome(), 3);
        click(home, R.id.wurao);
        Activity screen = next(home);
        assertEquals(NoDisturbActivity_.class, screen.getClass());
        View times = screen.findViewById(R.id.timeLayout);
        assertEquals(View.GONE, times.getVisibility());
        click(screen, R.id.kaiguan);
        assertEquals(View.VISIBLE, times.getVisibility());
        // The setting is stored as one string: on flag, start time, end time. Switching on writes
        // the 23:00 to 07:00 window.
        assertEquals("1,23:00,07:00", PrefsStore.getNoDisturbSettings(app));

        click(screen, R.id.kssjLayout);
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        picker.updateTime(22, 30);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("22:30", text(screen, R.id.kssj));
        // Picking 22:30 rewrites only the start field of the stored string.
        assertEquals("1,22:30,07:00", PrefsStore.getNoDisturbSettings(app));

        // A new instance reads the stored string back, so both the start time and the on state
        // survive.
        Activity again = start(new Intent(app, NoDisturbActivity_.class));
        assertEquals("22:30", text(again, R.id.kssj));
        assertEquals(View.VISIBLE, again.findViewById(R.id.timeLayout).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndOpensAgreementRatingAndCall() throws Exception {
        Activity home = tab(signedInHome(), 3);
        click(home, R.id.about);
        Activity about = next(home);
        assertEquals(AboutActivity_.class, about.getClass());
        assertTrue(texts(about).contains("关于我们"));
        assertEquals("V1.0", text(about, R.id.version));
        assertTrue(text(about, R.id.copyright).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        click(about, R.id.jcgx);
        toastSays("已是最新版本");
        assertFalse(((ProgressActivity) about).isProgressShowing());

        click(about, R.id.yhxy);
        Intent web = started(about);
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals(app.getString(R.string.user_agreement_url), web.getStringExtra("url"));
        click(about, R.id.pinfen);
        // The rating entry opens a market URI for this app's package.
        assertEquals("market://details?id=" + app.getPackageName(), started(about).getDataString());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(about, R.id.lxdh);
        Intent call = started(about);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getDataString().startsWith("tel:"));
    }

    @Test
    public void theESignatureModuleOpensItsPageInTheApp() throws Exception {
        Activity home = tab(signedInHome(), 2);
        click(shown(root(home), "电子签名"));
        Activity web = next(home);
        assertEquals(WebActivity_.class, web.getClass());
        android.webkit.WebView page = web.findViewById(R.id.webView);
        // The loaded page URL carries the signed-in user's phone as its Mobile query parameter.
        assertEquals("http://www.lawdesk.example/Home/Pttq?Mobile=" + PHONE, shadowOf(page).getLastLoadedUrl());
        click(web, R.id.base_id_back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void userInfoShowsTheAccountAndOpensThePasswordForm() throws Exception {
        Activity home = tab(signedInHome(), 3);
        click(home, R.id.username);
        Activity info = next(home);
        assertEquals(UserInfoActivity_.class, info.getClass());
        assertTrue(texts(info).contains(PHONE));
        click(info, R.id.xgmm);
        Activity form = next(info);
        assertEquals(ModifyPasswordActivity_.class, form.getClass());
        assertTrue(texts(form).contains("修改密码"));

        // A wrong old password must leave the stored _pass value unchanged.
        String held = seededUser().get("_pass").getAsString();
        changePassword(form, "000000");
        toastSays("原密码错误");
        assertEquals(held, seededUser().get("_pass").getAsString());
        assertFalse(form.isFinishing());
        changePassword(form, "123456");
        toastSays("密码修改成功");
        // After "123456" is accepted as the old password, the server stores the MD5 of the new
        // password "abcdef".
        assertEquals(StubServer.md5("abcdef"), seededUser().get("_pass").getAsString());
        assertTrue(form.isFinishing());
    }

    /**
     * Types the given old password, then "abcdef" twice, and submits.
     */
    private void changePassword(Activity form, String oldPassword) {
        type(form, R.id.text1, oldPassword);
        type(form, R.id.text2, "abcdef");
        type(form, R.id.text3, "abcdef");
        click(form, R.id.button1);
    }

    @Test
    public void theNewNumberIsCheckedBeforeACodeIsSentOrTheChangeSubmitted() throws Exception {
        signedIn();
        Activity step2 = start(new Intent(app, ModifyMobile2Activity_.class));
        // Ten digits fail the phone format check, so no code is recorded for the number.
        type(step2, R.id.text1, "1380013800");
        click(step2, R.id.button2);
        assertEquals("请输入正确的手机号", error(step2, R.id.text1));
        assertNull(StubServer.lastCode("1380013800"));
        type(step2, R.id.text1, PHONE);
        click(step2, R.id.button2);
        // The current number is refused as the new one. The button keeps its "获取验证码" label because
        // no countdown started.
        assertEquals("请重输入一个新的手机号", toast());
        assertEquals("获取验证码", text(step2, R.id.button2));

        type(step2, R.id.text1, "");
        click(step2, R.id.button1);
        assertEquals("请输入正确的手机号", error(step2, R.id.text1));
        type(step2, R.id.text1, "13600136000");
        // Five digits fail the six-digit code check.
        type(step2, R.id.text2, "12345");
        click(step2, R.id.button1);
        assertEquals("请输入6位短信验证码", error(step2, R.id.text2));
        type(step2, R.id.text2, "123456");
        click(step2, R.id.button1);
        // A valid new number and code are still refused because step 1 was not passed in this
        // session, and the server number stays PHONE.
        toastSays("请先验证原手机号");
        assertEquals(PHONE, seededUser().get("Mobile").getAsString());
    }

    @Test
    public void theOldNumberNeedsTheRightSixDigitCode() throws Exception {
        signedIn();
        Activity step1 = start(new Intent(app, ModifyMobileActivity_.class));
        // An empty code is refused before any code has been sent.
        click(step1, R.id.button1);
        assertEquals("请输入6位短信验证码", error(step1, R.id.text2));
        String code = sendCode(step1, PHONE);
        // Picks a code that surely differs from the one sent.
        type(step1, R.id.text2, code.equals("000000") ? "111111" : "000000");
        click(step1, R.id.button1);
        toastSays("验证码错误或已失效");
        // No step 2 starts, and the resend button stays disabled while the countdown from sendCode
        // runs.
        assertNull(shadowOf(step1).getNextStartedActivity());
        assertFalse(step1.findViewById(R.id.button2).isEnabled());
    }

    @Test
    public void thePasswordFormRefusesEmptyOrUnequalPasswords() throws Exception {
        signedIn();
        Activity form = start(new Intent(app, ModifyPasswordActivity_.class));
        // Empty fields are refused first. The two new passwords must then match.
        click(form, R.id.button1);
        assertEquals("请输入密码", toast());
        type(form, R.id.text1, "old123");
        type(form, R.id.text2, "new1234");
        type(form, R.id.text3, "new12345");
        click(form, R.id.button1);
        assertEquals("两次输入的密码不一致", toast());
    }

    @Test
    public void aVersionCheckTheServerRefusesStillEndsTheWaitWithItsMessage() throws Exception {
        Activity home = tab(signedInHome(), 3);
        click(home, R.id.about);
        Activity about = next(home);
        JsonObject user = seededUser();
        String key = user.get("SignKey").getAsString();
        // An expired SignKey on the server makes the check answer with a session message. The key
        // is restored in finally.
        user.addProperty("SignKey", "expired");
        try {
            click(about, R.id.jcgx);
            toastSays("登录已失效，请重新登录");
            // The progress overlay closes even when the server refuses the request.
            assertFalse(((ProgressActivity) about).isProgressShowing());
        } finally {
            user.addProperty("SignKey", key);
        }
    }
}
