/*
 * Second step of changing the account's phone number: the user enters a new number, requests an
 * SMS code for it, and submits both. A tap on the send button runs sendVerificationCode. It checks
 * the number locally, posts it to the server and, on success, starts a 60-second countdown on the
 * button, with the counter kept in the button's tag. A tap on submit runs the Saripaar validator,
 * and only a passing form reaches submitPhoneChange, which posts the old number, the new number
 * and the code. initViews must run after the view fields are bound, because it dereferences them
 * and builds the validator that validateForm uses.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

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
import com.caltarel.elvshi.client.ui.validation.PhoneValidator;

import util.AppUtil;

import java.util.List;

//设置新手机号及验证码
public class ModifyMobile2Activity extends BaseActivity {
    /**
     * View fields are package-private and unassigned here; the subclass fills them from the layout
     * before initViews runs.
     */
    View backButton;

    TextView titleText;
    ImageView rightIcon;
    TextView rightText;
    @Order(1)
    @Phone(message = "请输入正确的手机号")
    EditText phoneInput;

    /**
     * The code must be exactly six characters; "12345" or "1234567" fails with the six-digit
     * prompt.
     */
    @Order(2)
    @Length(min = 6, max = 6, message = "请输入6位短信验证码")
    EditText codeInput;

    TextView submitButton;

    TextView sendCodeButton;

    /**
     * Created in setupValidator, so validateForm depends on initViews having run first.
     */
    private Validator validator;

    /**
     * Submit handler; the outcome arrives through the listener set in setupValidator, not as a
     * return value.
     */
    void validateForm(View view) {
        validator.validate();
    }

    void onSendCodeClick(View v) {
        sendVerificationCode();
    }

    /**
     * Disables the send button and counts down once per callback, using the button's tag as the
     * counter. Trace: tag 0 shows "60s" and tag 59 shows "1s". The callback that reads tag 60
     * restores the label, re-enables the button and cancels the future, so 61 callbacks cover the
     * whole cycle.
     */
    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        // The counter must be 0 before the first callback, because onComplete unboxes the tag and
        // a null tag would fail the cast.
        sendCodeButton.setTag(0);
        final LocalFuture countdown = new LocalFuture.Builder(this)
                .setSchedule(0, 1000, 61)
                .create();
        countdown.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                int n = (int) sendCodeButton.getTag();
                if (n >= 60) {
                    sendCodeButton.setText("获取验证码");
                    sendCodeButton.setEnabled(true);
                    // Stops the scheduled future after the reset tick so the label is not touched
                    // again.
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
     * Sends the account's current number with the new number and the code. Status 0 means success,
     * 1 carries a server message to show, and any other status shows a generic error.
     */
    private void submitPhoneChange() {
        String newPhone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // While the change request is in flight, it cannot be submitted again. The completion and
        // exception paths both re-enable the button.
        submitButton.setEnabled(false);
        // The old number comes from the logged-in user in AppGlobal, not from this form, so mUser
        // must be set.
        AppRequest appRequest = new AppRequest.Build("Login/UpdatePhone")
                .addParam("Phone", AppGlobal.mUser.Mobile)
                .addParam("NewPhone", newPhone)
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
                                AppUtil.showToast(ModifyMobile2Activity.this, "手机号更换成功");
                                // RESULT_OK tells the first-step screen, which started this one
                                // for a result, that the change went through; it is set before
                                // logout() runs.
                                setResult(RESULT_OK);
                                logout();
                                break;
                            case 1:
                                AppUtil.showToast(ModifyMobile2Activity.this, response.Message);
                                break;
                            default:
                                AppUtil.showToast(ModifyMobile2Activity.this, "系统错误");
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissProgress();
                        submitButton.setEnabled(true);
                        Exception e = agnettyResult.getException();
                        // An AgnettyException is reported as a network problem; any other
                        // exception, or none, gets the unknown-error toast.
                        if (e != null && e instanceof AgnettyException) {
                            AppUtil.showToast(ModifyMobile2Activity.this, "请检查网络");
                        } else {
                            AppUtil.showToast(ModifyMobile2Activity.this, "未知错误");
                        }
                    }
                })
                .execute();
    }

    /**
     * Checks the typed number with PhoneValidator before any request, and refuses the account's
     * current number because a different one is required.
     */
    private void sendVerificationCode() {
        String phone = phoneInput.getText().toString();
        if (PhoneValidator.getInstance().isValid(phone)) {
            if (phone.equals(AppGlobal.mUser.Mobile)) {
                AppUtil.showToast(this, "请重输入一个新的手机号");
            } else {
                AppRequest appRequest = new AppRequest.Build("Login/SendMessageCode")
                        .addParam("Phone", phone)
                        .addParam("Type", "1")
                        .create();
                new HttpFormFuture.Builder(this)
                        .setData(appRequest)
                        .setListener(new AgnettyFutureListener() {
                            @Override
                            public void onStart(AgnettyResult agnettyResult) {
                                // Disabling at start keeps repeated taps from sending several code
                                // requests while one is in flight.
                                sendCodeButton.setEnabled(false);
                            }

                            @Override
                            public void onComplete(AgnettyResult agnettyResult) {
                                AppResponse response = (AppResponse) agnettyResult.getAttach();
                                if (response.Status == 0) {
                                    sendCodeButton.setEnabled(false);
                                    // From here the button stays disabled until the countdown's
                                    // final tick re-enables it.
                                    startCountdown();
                                } else {
                                    AppUtil.showToast(ModifyMobile2Activity.this, response.Message);
                                    sendCodeButton.setEnabled(true);
                                }
                            }

                            @Override
                            public void onException(AgnettyResult agnettyResult) {
                                // A failed request only re-enables the button; no message is
                                // shown.
                                sendCodeButton.setEnabled(true);
                            }
                        })
                        .execute();
            }
        } else {
            // This path runs outside validator.validate(), so the invalid number is flagged on the
            // field directly.
            phoneInput.requestFocus();
            phoneInput.setError("请输入正确的手机号");
        }
    }

    /**
     * Must run after the view fields are set, because every statement here dereferences them.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("修改手机号");
        setupValidator();
    }

    private void setupValidator() {
        validator = new Validator(this);
        // In IMMEDIATE mode Saripaar stops at the first failing field, taken in @Order sequence,
        // so only that field is reported.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                submitPhoneChange();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // getCollatedErrorMessage joins one field's messages. A focusable EditText gets
                // the text inline; anything else gets a toast.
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
