/*
 * First step of changing the account's phone number: it shows the current number read-only, sends
 * an SMS code to it, and checks that code with the server. A tap on the send button posts the
 * stored mobile with Type "0" and, on success, runs a 60-second countdown kept in the button's
 * tag. A tap on submit runs the Saripaar validator, and on success verifyOldPhone posts the number
 * and code. Status 0 opens the new-number screen for a result with request code 0. When that
 * screen returns RESULT_OK, handleActivityResult closes this one too, so both steps leave the
 * stack together.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

import android.content.Intent;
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
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.validation.Phone;

import util.AppUtil;

import java.util.List;

/**
 * Fields and handlers are package-private so the subclass can bind views to them and route clicks
 * and results to them.
 */
public class ModifyMobileActivity extends BaseActivity {
    View backButton;
    TextView titleText;
    ImageView rightIcon;
    TextView rightText;

    /**
     * On this screen the field is not focusable, so a failure on it goes to the AppUtil.showToast branch
     * of onValidationFailed.
     */
    @Order(1)
    @Phone(message = "请输入正确的手机号")
    EditText phoneInput;

    /**
     * Exactly six characters are required; "12345" fails with the six-digit prompt.
     */
    @Order(2)
    @Length(min = 6, max = 6, message = "请输入6位短信验证码")
    EditText codeInput;

    TextView submitButton;

    TextView sendCodeButton;

    /**
     * Built by setupValidator inside initViews, so validateForm needs initViews to have run first.
     */
    private Validator validator;

    void validateForm(View view) {
        validator.validate();
    }

    void onSendCodeClick(View v) {
        sendCodeForOldPhone();
    }

    /**
     * Same countdown as the second step. Tag values 0 to 59 show "60s" down to "1s". The call that
     * reads 60 restores the label, re-enables the button and cancels, which makes 61 calls in all.
     */
    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTag(0);
        final LocalFuture countdown = new LocalFuture.Builder(this)
                .setSchedule(0, 1000, 61)
                .create();
        countdown.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                // The tag holds an Integer, set to 0 before the future starts, so the unboxing
                // cast does not see null.
                int n = (int) sendCodeButton.getTag();
                if (n >= 60) {
                    sendCodeButton.setText("获取验证码");
                    sendCodeButton.setEnabled(true);
                    countdown.cancel();
                } else {
                    sendCodeButton.setText((60 - n) + "s");
                    sendCodeButton.setTag(n + 1);
                }
            }
        });
        countdown.execute();
    }

    /**
     * Sends the read-only number and the typed code. Only status 0 moves on; 1 shows the server's
     * message and any other status shows a generic error.
     */
    private void verifyOldPhone() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // Stays disabled until the completion or exception callback re-enables it, so only one
        // check is in flight at a time.
        submitButton.setEnabled(false);
        AppRequest appRequest = new AppRequest.Build("Login/CheckPhoneCode")
                .addParam("Phone", phone)
                .addParam("Code", code)
                .create();
        new HttpFormFuture.Builder(this)
                .setData(appRequest)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissProgress();
                        submitButton.setEnabled(true);
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        switch (response.Status) {
                            case 0:
                                //跳转到设置新手机号页面
                                Intent intent = new Intent(ModifyMobileActivity.this, ModifyMobile2Activity_.class);
                                startActivityForResult(intent, 0);
                                break;
                            case 1:
                                AppUtil.showToast(ModifyMobileActivity.this, response.Message);
                                break;
                            default:
                                AppUtil.showToast(ModifyMobileActivity.this, "系统错误");
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissProgress();
                        submitButton.setEnabled(true);
                        Exception e = agnettyResult.getException();
                        if (e != null && e instanceof AgnettyException) {
                            AppUtil.showToast(ModifyMobileActivity.this, "请检查网络");
                        } else {
                            AppUtil.showToast(ModifyMobileActivity.this, "未知错误");
                        }
                    }
                })
                .execute();
    }

    /**
     * Sends to the number stored for the logged-in user, not the field text; the two agree because
     * initViews copies that number into the read-only field.
     */
    private void sendCodeForOldPhone() {
        AppRequest appRequest = new AppRequest.Build("Login/SendMessageCode")
                .addParam("Phone", AppGlobal.mUser.Mobile)
                .addParam("Type", "0")
                .create();
        new HttpFormFuture.Builder(this)
                .setData(appRequest)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        // Disabled while the request is in flight, so repeated taps send only one
                        // request.
                        sendCodeButton.setEnabled(false);
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            sendCodeButton.setEnabled(false);
                            startCountdown();
                        } else {
                            AppUtil.showToast(ModifyMobileActivity.this, response.Message);
                            // On a server rejection the button is re-enabled at once so the user
                            // can retry; no countdown starts.
                            sendCodeButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        sendCodeButton.setEnabled(true);
                    }
                })
                .execute();
    }

    /**
     * Any result other than RESULT_OK, such as coming back with the back button, leaves this
     * screen open; data is not read.
     */
    void handleActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("修改手机号");
        // Prefilled from the global user, so the phone rule is checked against the stored number
        // on submit.
        phoneInput.setText(AppGlobal.mUser.Mobile);
        phoneInput.setFocusable(false);
        // A null key listener blocks typing and the field cannot take focus, so the number cannot
        // be changed on this screen.
        phoneInput.setKeyListener(null);
        setupValidator();
    }

    private void setupValidator() {
        validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing field in @Order sequence, so the phone rule on
        // the prefilled number is checked before the code.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                verifyOldPhone();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for (ValidationError error : errors) {
                    final View view = error.getView();
                    final String message = error.getCollatedErrorMessage(getBaseContext());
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
