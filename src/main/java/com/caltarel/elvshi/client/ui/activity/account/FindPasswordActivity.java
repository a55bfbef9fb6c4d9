/*
 * Lets a user reset a password: request an SMS code for a phone number, then submit phone, code
 * and new password. Submitting runs the Saripaar validator over the four annotated fields, and
 * only onValidationSucceeded calls submit, which posts pub/MobileEditPass.ashx through
 * HttpFormFuture and finishes on status 0. After a code is sent, the code button stays disabled
 * through a 60-second countdown driven by a LocalFuture, with the button's tag holding the elapsed
 * count. FindPasswordActivity_ assigns the views and calls initViews, which builds the validator.
 */
package com.caltarel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.validation.Phone;
import com.caltarel.elvshi.client.ui.validation.PhoneValidator;

import java.util.List;

import util.AppUtil;

public class FindPasswordActivity extends Activity {

    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightText;

    @Order(1)
    @Phone(message = "请输入正确的手机号")
    EditText phoneEdit;
    /**
     * Exactly six characters are accepted.
     */
    @Length(min = 6, max = 6, message = "请输入6位短信验证码")
    @Order(2)
    EditText codeEdit;
    @Password(message = "请输入6位以上密码")
    @Order(3)
    EditText passwordEdit;
    @ConfirmPassword(message = "请输入正确的确认密码")
    @Order(4)
    EditText confirmPasswordEdit;
    TextView submitButton;
    TextView codeButton;

    /**
     * Created on the first submit and reused afterwards.
     */
    ProgressDialog progressDialog;

    private Validator validator;

    /**
     * The tag counts finished ticks. Example: at count 0 the button shows "60s" and the tag
     * becomes 1; at count 59 it shows "1s"; at count 60 the text resets, the button is enabled and
     * the future is cancelled, which makes 61 callbacks in all.
     */
    private void startCountdown() {
        codeButton.setEnabled(false);
        codeButton.setTag(0);
        LocalFuture future = new LocalFuture.Builder(this).setSchedule(0, 1000, 61).create();
        future.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                int count = (int) codeButton.getTag();
                if (count >= 60) {
                    codeButton.setText("获取验证码");
                    codeButton.setEnabled(true);
                    // Cancelling stops further ticks once the countdown has ended.
                    future.cancel();
                    return;
                }
                codeButton.setText((60-count) + "s");
                codeButton.setTag(count + 1);
            }
        });
        future.execute();
    }

    void onSendCodeClicked(View view) {
        sendVerificationCode();
    }

    void onSubmitClicked(View view) {
        // Results arrive through the listener set in setupValidator; a failure only marks fields.
        validator.validate();
    }

    private void submit() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Disabled so the reset cannot be submitted twice at once. Both completion and exception
        // enable it again.
        submitButton.setEnabled(false);
        AppRequest request = new AppRequest.Build("pub/MobileEditPass.ashx")
                .addParam("Phone", phone)
                .addParam("Code", code)
                .addParam("NewPass", password)
                .create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                if (progressDialog == null) {
                    progressDialog = AppUtil.showProgressDialog(FindPasswordActivity.this, R.string.wait_loading);
                } else if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                // Status 0 is success and closes the screen, status 1 shows the server's Message,
                // and any other status shows a generic error.
                progressDialog.cancel();
                submitButton.setEnabled(true);
                AppResponse response = (AppResponse) agnettyResult.getAttach();
                int status = response.Status;
                if (status == 0) {
                    AppUtil.showToast(FindPasswordActivity.this, "密码修改成功");
                    finish();
                } else if (status == 1) {
                    AppUtil.showToast(FindPasswordActivity.this, response.Message);
                } else {
                    AppUtil.showToast(FindPasswordActivity.this, "系统错误");
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                progressDialog.cancel();
                submitButton.setEnabled(true);
                Exception e = agnettyResult.getException();
                // An AgnettyException gets the check-your-network toast; any other or missing
                // exception gets the unknown-error toast.
                if (e != null && e instanceof AgnettyException) {
                    AppUtil.showToast(FindPasswordActivity.this, "请检查网络");
                } else {
                    AppUtil.showToast(FindPasswordActivity.this, "未知错误");
                }
            }
        }).execute();
    }

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("找回密码");
        setupValidator();
    }

    /**
     * An invalid phone number only focuses the field and shows an error; no request is sent.
     */
    private void sendVerificationCode() {
        String phone = phoneEdit.getText().toString();
        if (!PhoneValidator.getInstance().isValid(phone)) {
            phoneEdit.requestFocus();
            phoneEdit.setError("请输入正确的手机号");
            return;
        }

        AppRequest request = new AppRequest.Build("Login/SendMessageCode")
                .addParam("Uid", "0")
                .addParam("DBType", "0")
                .addParam("Phone", phone)
                .addParam("Type", "0")
                .create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                // Disabled while the request runs; success keeps it disabled into the countdown,
                // and a failed status or an exception enables it again.
                codeButton.setEnabled(false);
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                AppResponse response = (AppResponse) agnettyResult.getAttach();
                if (response.Status == 0) {
                    codeButton.setEnabled(false);
                    startCountdown();
                } else {
                    AppUtil.showToast(FindPasswordActivity.this, response.Message);
                    codeButton.setEnabled(true);
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                codeButton.setEnabled(true);
            }
        }).execute();
    }

    private void setupValidator() {
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                submit();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {

                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());

                    // Display error messages ;)
                    if (view instanceof EditText && view.isFocusable()) {
                        view.requestFocus();
                        ((EditText) view).setError(message);
                    } else {
                        AppUtil.showToast(getBaseContext(), message);
                    }
                }
            }
        });
    }
}
