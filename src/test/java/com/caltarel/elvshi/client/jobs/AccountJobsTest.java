/*
 * Robolectric tests that drive the account screens as a user would: launcher, Mine tab, chooser,
 * then the login, register or reset form. Each test checks both the app state (AppGlobal.mUser and
 * the rebuilt tabs) and the stub server's "users" list. restartApplication checks what survives
 * storage. Tests that change server data (a new user or a changed SignKey) put it back in finally,
 * so later tests still find PHONE's real key and no NEW_PHONE user.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.ui.activity.HomeActivity_;
import com.caltarel.elvshi.client.ui.activity.HomeTabActivity_;
import com.caltarel.elvshi.client.ui.activity.account.FindPasswordActivity_;
import com.caltarel.elvshi.client.ui.activity.account.LoginActivity_;
import com.caltarel.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.caltarel.elvshi.client.ui.activity.account.RegisterActivity_;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;

import app.home.InjectedUnloginFragment;
import server.StubServer;

/** H2, H3, H4, H10, H16, H23: signing in, up and out, as a user reaches them from the launcher. */
public class AccountJobsTest extends AppTestBase {

    /**
     * No stored user has this number at the start. The register test deletes the user it creates,
     * and registerNeeds... asserts the number is still absent.
     */
    private static final String NEW_PHONE = "13500135000";

    /**
     * The fragment of a tab after the tabs were rebuilt. Robolectric's TabHost keeps the specs of
     * cleared tabs, so a rebuilt tab is picked by its tag (title plus "_0" signed out, "_1" in).
     */
    private Fragment rebuiltTab(Activity home, String tag) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        settle();
        // R.id.maincontent holds the fragment of the tab just selected.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.maincontent);
    }

    /** Launcher → Mine tab → "注册/登录" → the chooser (H23) → its login or register button. */
    private Activity fromChooser(int button) throws Exception {
        // Index 3 is the Mine tab; signed out, its name field reads "注册/登录".
        Activity home = tab(launch(), 3);
        assertEquals("注册/登录", text(home, R.id.username));
        click(home, R.id.username);
        Activity chooser = next(home);
        assertEquals(LoginActivity_.class, chooser.getClass());
        click(chooser, button);
        // The chooser finishes as it opens the next form.
        assertTrue(chooser.isFinishing());
        return next(chooser);
    }

    private JsonObject user(String phone) {
        for (JsonObject u : server().list("users")) {
            // Matches on the "Mobile" field and returns the first match, or null when none
            // matches.
            if (phone.equals(u.get("Mobile").getAsString())) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void logInWithPhoneAndSmsCodeIsKeptAcrossARestart() throws Exception {
        Activity form = fromChooser(R.id.submitBtn);
        assertEquals(LoginFormActivity_.class, form.getClass());
        type(form, R.id.inputPhone, PHONE);
        // The code typed is the one the stub server issued for this phone.
        type(form, R.id.inputPassword, sendCode(form, PHONE));
        click(form, R.id.submitBtn);
        waitUntil("signed in", () -> AppGlobal.mUser != null);
        // Either outcome passes: the form finishes, or it starts HomeTabActivity_.
        assertTrue(form.isFinishing() || HomeTabActivity_.class.getName().equals(startedClass(form)));
        // The key the app keeps must equal the server's SignKey for that user.
        String signKey = user(PHONE).get("SignKey").getAsString();
        assertEquals(signKey, AppGlobal.mUser.SignKey);

        // After the restart the user must be restored from storage, and the Mine tab shows the
        // phone.
        restartApplication();
        assertEquals(PHONE, AppGlobal.mUser.Mobile);
        Activity home = tab(launch(), 3);
        assertEquals(PHONE, text(home, R.id.username));
    }

    @Test
    public void registerWithANewPhoneCreatesTheUserAndOpensAgreementLinks() throws Exception {
        Activity register = fromChooser(R.id.registerBtn);
        assertEquals(RegisterActivity_.class, register.getClass());
        CheckBox agreement = register.findViewById(R.id.yhxy);
        // The agreement text has two clickable spans; the first opens the user agreement in
        // WebActivity_.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(agreement);
        Intent web = shadowOf(register).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("user_agreement.html"));

        type(register, R.id.inputPhone, NEW_PHONE);
        type(register, R.id.inputPassword, sendCode(register, NEW_PHONE));
        agreement.setChecked(true);
        // The finally block deletes the new user even when an assertion fails.
        try {
            click(register, R.id.submitBtn);
            waitUntil("signed up", () -> AppGlobal.mUser != null);
            assertEquals(HomeTabActivity_.class.getName(), startedClass(register));
            assertNotNull(user(NEW_PHONE));
            assertEquals(user(NEW_PHONE).get("ID").getAsInt(), AppGlobal.mUser.ID);
            restartApplication();
            assertEquals(NEW_PHONE, AppGlobal.mUser.Mobile);
        } finally {
            server().list("users").remove(user(NEW_PHONE));
        }
    }

    @Test
    public void resetThePasswordBySmsFromTheLoginForm() throws Exception {
        Activity form = fromChooser(R.id.submitBtn);
        click(form, R.id.findPassword);
        Activity reset = next(form);
        assertEquals(FindPasswordActivity_.class, reset.getClass());
        type(reset, R.id.text1, PHONE);
        String code = sendCode(reset, PHONE);
        // Picks a code sure to differ from the real one: "111111" when the real code is "000000".
        type(reset, R.id.text2, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.text3, "secret99");
        type(reset, R.id.text4, "secret99");
        click(reset, R.id.button1);
        toastSays("验证码错误或已失效");
        // The send-code button stays disabled after the first send, even after the wrong-code
        // failure.
        assertFalse(reset.findViewById(R.id.button2).isEnabled());
        type(reset, R.id.text2, code);
        click(reset, R.id.button1);
        toastSays("密码修改成功");
        assertTrue(reset.isFinishing());
        // The server stores the new password as its MD5 under "_pass".
        assertEquals(StubServer.md5("secret99"), user(PHONE).get("_pass").getAsString());
    }

    @Test
    public void logOutFromTheMineTabIsGoneAfterARestart() throws Exception {
        signedIn();
        Activity home = tab(launch(), 3);
        click(home, R.id.tcdl);
        assertNull(AppGlobal.mUser);
        // The "_0" tags pick the signed-out versions of the rebuilt tabs.
        assertEquals("注册/登录", ((TextView) rebuiltTab(home, "我的_0").getView().findViewById(R.id.username)).getText().toString());
        assertEquals(InjectedUnloginFragment.class, rebuiltTab(home, "订单_0").getClass());
        restartApplication();
        assertNull(AppGlobal.mUser);
    }

    /** The prompt that a refused session brings up, after {@code before}; confirms it. */
    private void confirmRelogin(Dialog before) {
        // Waits for a showing dialog other than before; passing null accepts any dialog.
        waitUntil("the relogin prompt", () -> latestDialog() != before && latestDialog().isShowing());
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) latestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains(app.getString(R.string.relogin_message)));
        // The user is already cleared while the prompt is still open.
        assertNull(AppGlobal.mUser);
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aRefusedSessionAsksToLogInAgainOnSignedInScreensAndOnTheTabs() throws Exception {
        JsonObject me = user(PHONE);
        String signKey = me.get("SignKey").getAsString();
        try {
            signedIn();
            // Changing the server's key makes it refuse the key the app holds.
            me.addProperty("SignKey", "stale");
            Activity screen = start(new Intent(app, HomeActivity_.class));
            confirmRelogin(null);
            Intent relogin = shadowOf(screen).getNextStartedActivity();
            assertEquals(LoginFormActivity_.class.getName(), relogin.getComponent().getClassName());
            // CLEAR_TASK makes the login form replace the whole stack.
            assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            restartApplication();
            assertNull(AppGlobal.mUser);

            // Restores the key to sign in again, then makes it stale once more for the tab case.
            // The current dialog is recorded so the wait needs a new one.
            me.addProperty("SignKey", signKey);
            signedIn();
            me.addProperty("SignKey", "stale");
            Dialog first = latestDialog();
            Activity home = launch();
            confirmRelogin(first);
            // On the tabs, the Orders tab is rebuilt with the signed-out fragment.
            assertEquals(InjectedUnloginFragment.class, rebuiltTab(home, "订单_0").getClass());
        } finally {
            // Restores the real key so later tests can sign in.
            me.addProperty("SignKey", signKey);
        }
    }

    @Test
    public void loginFormRefusesAWrongPhoneOrCodeBeforeAndAtTheServer() throws Exception {
        Activity form = start(LoginFormActivity_.intent(app).get());
        // Records the last code for "12345" to prove that no code is sent for an invalid phone.
        String before = StubServer.lastCode("12345");
        type(form, R.id.inputPhone, "12345");
        click(form, R.id.button2);
        assertEquals("请输入正确的手机号", error(form, R.id.inputPhone));
        assertEquals(before, StubServer.lastCode("12345"));
        // The button stays enabled because nothing was sent.
        assertTrue(form.findViewById(R.id.button2).isEnabled());

        click(form, R.id.submitBtn);
        assertEquals("请输入正确的手机号", error(form, R.id.inputPhone));
        type(form, R.id.inputPhone, PHONE);
        click(form, R.id.submitBtn);
        assertEquals("请输入6位数字验证码", error(form, R.id.inputPassword));
        // Six characters are not enough; the code must be all digits.
        type(form, R.id.inputPassword, "12a456");
        click(form, R.id.submitBtn);
        assertEquals("请输入6位数字验证码", error(form, R.id.inputPassword));

        // The server refuses this code, so no user is set and the form stays open.
        type(form, R.id.inputPassword, "000000");
        click(form, R.id.submitBtn);
        toastSays("验证码错误或已失效");
        assertNull(AppGlobal.mUser);
        assertFalse(form.isFinishing());
    }

    @Test
    public void registerNeedsASixCharacterCodeAndTheAgreementAndKeepsItsCodeButton() throws Exception {
        Activity register = start(RegisterActivity_.intent(app).get());
        type(register, R.id.inputPhone, NEW_PHONE);
        type(register, R.id.inputPassword, "12345");
        click(register, R.id.submitBtn);
        // Register checks only the length: "12345" is refused, while "123456" passes and then
        // stops at the agreement.
        assertEquals("请输入6位短信验证码", error(register, R.id.inputPassword));
        type(register, R.id.inputPassword, "123456");
        click(register, R.id.submitBtn);
        assertEquals("请先阅读并同意相关法律协议", toast());

        ((CheckBox) register.findViewById(R.id.yhxy)).setChecked(true);
        click(register, R.id.submitBtn);
        // No code was sent, so the server refuses. No user is created, and the send button was
        // never disabled.
        toastSays("验证码错误或已失效");
        assertNull(user(NEW_PHONE));
        assertTrue(register.findViewById(R.id.button2).isEnabled());
    }

    @Test
    public void passwordResetChecksLengthAndConfirmationAndAnUnknownPhone() throws Exception {
        Activity reset = start(new Intent(app, FindPasswordActivity_.class));
        type(reset, R.id.text1, PHONE);
        type(reset, R.id.text2, "123456");
        type(reset, R.id.text3, "12345");
        click(reset, R.id.button1);
        // Length is checked before confirmation; "12345" fails the six-or-more rule.
        assertEquals("请输入6位以上密码", error(reset, R.id.text3));
        type(reset, R.id.text3, "secret99");
        type(reset, R.id.text4, "secret98");
        click(reset, R.id.button1);
        assertEquals("请输入正确的确认密码", error(reset, R.id.text4));

        type(reset, R.id.text1, NEW_PHONE);
        click(reset, R.id.button2);
        // An unknown phone is refused when sending the code, and the button stays enabled.
        toastSays("该手机号未注册");
        assertTrue(reset.findViewById(R.id.button2).isEnabled());
    }
}
