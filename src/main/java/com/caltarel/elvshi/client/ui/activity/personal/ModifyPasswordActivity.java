package com.caltarel.elvshi.client.ui.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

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
     * Checks the three inputs; the server offers no request for changing a password, so nothing
     * is sent.
     */
    void submit(View view) {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            showToastText("请输入密码");
        } else if (!newPassword.equals(confirmPassword)) {
            showToastText("两次输入的密码不一致");
        }
    }
}
