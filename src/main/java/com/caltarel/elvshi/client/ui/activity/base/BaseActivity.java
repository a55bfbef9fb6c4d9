/*
 * Guards screens that need a signed-in user. On every resume it checks the global user: when none
 * is held it shows a relogin dialog, otherwise it registers a subscriber with the default EventBus
 * so that a LogoutEvent shows the same dialog. The subscriber is unregistered in onPause, so only
 * the foreground screen reacts to logout events. The dialog's only button runs logout, which
 * clears the stored session and restarts at the login screen.
 */
package com.caltarel.elvshi.client.ui.activity.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.event.LogoutEvent;
import com.caltarel.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;

import permission.PermissionRequester;
import util.AppUtil;
import util.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends ProgressActivity {

    /**
     * Created in onCreate, registered in onResume only when a user is present, and unregistered in
     * onPause.
     */
    private LogoutSubscriber logoutSubscriber;
    /**
     * Once assigned it is never cleared here, so each activity instance builds and shows the
     * relogin dialog at most once.
     */
    private AlertDialog noticeDialog;

    /**
     * Clears the in-memory user and overwrites the stored user and token with empty strings.
     * NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot return
     * to signed-in screens.
     */
    protected void logout() {
        AppGlobal.mUser = null;
        PrefsStore.setLoginUser(this, "");
        PrefsStore.setLoginToken(this, "");
        Intent intent = new Intent(this, LoginFormActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The address travels under the "url" extra to WebActivity_.
     */
    protected void openWebPage(String url) {
        Intent intent = new Intent(this, WebActivity_.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Runs {@code call} once CALL_PHONE is granted, asking for it when missing; a refusal only
     * shows a message.
     */
    protected void withCallPermission(Runnable call) {
        // The requester reports a boolean grant result; an error is only printed, and neither the
        // call nor the toast runs.
        new PermissionRequester(this).request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
            if (granted) {
                call.run();
            } else {
                AppUtil.showToast(this, "请开启播号权限");
            }
        }, Throwable::printStackTrace);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logoutSubscriber = new LogoutSubscriber();
    }

    @Override protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(logoutSubscriber);
    }

    @Override protected void onResume() {
        super.onResume();
        // Checked on every return to the foreground, so a user cleared elsewhere is caught when
        // the screen comes back.
        if (AppGlobal.mUser == null) {
            showReloginDialog();
        } else {
            EventBus.getDefault().register(logoutSubscriber);
        }
    }

    public void showReloginDialog() {
        // Repeated resumes or events reuse the existing dialog instead of stacking new ones.
        if (noticeDialog != null) {
            return;
        }
        // Because it is not cancelable, back or an outside tap cannot dismiss it; logging out is
        // the only way forward.
        noticeDialog = new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(R.string.relogin_message).setCancelable(false)
                .setPositiveButton(R.string.relogin, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }).show();
    }

    /**
     * A separate object is registered rather than the activity, so registration follows resume and
     * pause on its own.
     */
    public class LogoutSubscriber {

        /**
         * Delivered on the main thread because the handler builds and shows a dialog.
         */
        @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(LogoutEvent e) {
            showReloginDialog();
        }
    }
}
