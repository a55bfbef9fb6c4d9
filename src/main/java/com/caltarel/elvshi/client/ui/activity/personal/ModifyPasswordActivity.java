/*
 * Screen for changing the password. setupViews sets up the title bar, and submit checks the inputs
 * before send posts MobileModifyPass.ashx through an HttpFormFuture. The progress dialog is shown
 * when the request starts and is dismissed in both outcomes. The server's Message is always shown
 * as a toast, and the screen closes only on Status 0.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtil;

/**
 * Change-password form: old password, new password and its confirmation.
 */
public class ModifyPasswordActivity extends BaseActivity {

    View backButton;
    TextView titleText;
    ImageView rightButton;
    TextView rightText;
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;

    void setupViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> finish());
        titleText.setText("修改密码");
    }

    /**
     * Checks the three inputs, then sends the old and the new password for the signed-in user.
     */
    void submit(View view) {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // The confirmation is not checked for emptiness on its own. A filled new password with an
        // empty confirmation fails the equality check and gets the mismatch message.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            showToastText("请输入密码");
        } else if (!newPassword.equals(confirmPassword)) {
            showToastText("两次输入的密码不一致");
        } else {
            // The inputs are sent as typed, with no trimming, so leading and trailing spaces
            // count.
            send(oldPassword, newPassword);
        }
    }

    private void send(String oldPassword, String newPassword) {
        AppRequest request = new AppRequest.Build("pub/MobileModifyPass.ashx")
                .addParam("OldPass", oldPassword)
                .addParam("NewPass", newPassword)
                .create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                dismissProgress();
                // The attach is the AppResponse that the default handler passed to commitComplete.
                AppResponse response = (AppResponse) agnettyResult.getAttach();
                AppUtil.showToast(ModifyPasswordActivity.this, response.Message);
                // On any other status the screen stays open with its inputs, so the user can
                // correct them and try again.
                if (response.Status == 0) {
                    finish();
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                dismissProgress();
                Exception e = agnettyResult.getException();
                // Network and HTTP failures from post arrive as AgnettyException. Anything else,
                // such as a body that is not a JSON object, falls to the generic message.
                if (e != null && e instanceof AgnettyException) {
                    AppUtil.showToast(ModifyPasswordActivity.this, "请检查网络");
                } else {
                    AppUtil.showToast(ModifyPasswordActivity.this, "未知错误");
                }
            }
        }).execute();
    }
}
