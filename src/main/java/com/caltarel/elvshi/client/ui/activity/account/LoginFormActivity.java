/*
 * Logs a user in with a phone number and an SMS code. Sending a code checks the phone on its own,
 * posts a request and, on success, starts a one-minute countdown that keeps its tick count in the
 * send button's tag. Submitting runs the annotation validator, and its success callback calls
 * login(). A successful login stores the user, sets AppGlobal.mUser, posts a LoginEvent, and then
 * either returns to the home screen or restarts it. The LoginFormActivity_ subclass assigns the
 * view fields and wires the listeners, and it calls initViews only after that, because initViews
 * uses the views directly.
 */
package com.caltarel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.utils.LogUtil;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.User;
import com.caltarel.elvshi.client.pojo.event.LoginEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeTabActivity_;
import com.caltarel.elvshi.client.ui.validation.Phone;
import com.caltarel.elvshi.client.ui.validation.PhoneValidator;

import java.util.List;

import util.AppUtil;
import util.PrefsStore;

import org.greenrobot.eventbus.EventBus;

public class LoginFormActivity extends Activity {
    View backView;
    TextView titleView;
    @Order(1)
    @Phone(message = "请输入正确的手机号")
    EditText phoneInput;
    /**
     * The code must be exactly six digits: "123456" passes, while "12345" and "12a456" fail.
     */
    @Order(2)
    @Pattern(regex = "\\d{6}", message = "请输入6位数字验证码")
    EditText codeInput;
    TextView sendCodeButton;
    TextView registerButton;

    /**
     * It is created by the first login request's onStart and shown again for later requests.
     */
    private ProgressDialog progressDialog;
    private Validator validator;

    void onSendCodeClicked(View v) {
        sendMessageCode();
    }

    /**
     * Every line here uses a bound view, so this must run after the views are assigned.
     */
    void initViews() {
        backView.setOnClickListener(this::onBackClicked);
        titleView.setText("登录");
        // setFlags replaces all of the paint's flags with just the underline flag; it does not add
        // to them.
        registerButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        initValidator();
        restoreSavedPhone();
    }

    void onCodeEditorAction(EditText v, int actionId, KeyEvent event) {
        // DONE comes from the soft keyboard's action key. IME_NULL with a key event is the
        // hardware Enter key, and only its ACTION_UP counts, so one press validates once rather
        // than on both down and up.
        if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_UP)) {
            validator.validate();
        }
    }

    /**
     * This does not call login directly; login runs only from onValidationSucceeded.
     */
    void onSubmitClicked() {
        validator.validate();
    }

    void onRegisterClicked(View v) {
        RegisterActivity_.intent(this).start();
        // Finishing here makes login and registration replace each other instead of stacking on
        // the back stack.
        finish();
    }


    private void startCountdown() {
        sendCodeButton.setEnabled(false);

        // The tag is the tick counter that each listener call reads and increments; setting it to
        // 0 restarts the count on every new send.
        sendCodeButton.setTag(0);

        final LocalFuture future = new LocalFuture.Builder(this).setSchedule(0, 1000, 61).create();

        future.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                int count = (Integer) sendCodeButton.getTag();
                // Trace: counts 0 to 59 show "60s" down to "1s" and increment the tag. The call
                // that sees 60 restores the label, re-enables the button and cancels the future,
                // so a full run takes 61 calls.
                if (count >= 60) {
                    sendCodeButton.setText("验证码");
                    sendCodeButton.setEnabled(true);
                    future.cancel();
                } else {
                    sendCodeButton.setText((60 - count) + "s");
                    sendCodeButton.setTag(++count);
                }
            }
        });

        future.execute();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void login() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // The phone is saved before the request, so it is kept even when login fails, and
        // restoreSavedPhone fills it in next time.
        PrefsStore.savePhone(this, phone);
        AppRequest req = new AppRequest.Build("Login/Login")
                .addParam("Mobile", phone)
                .addParam("Code", code)
                .addParam("Model", "1")
                .addParam("AppVersion", AppUtil.getVersionName(this))
                .create();
        new HttpFormFuture.Builder(this).setData(req).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                // The first request creates and shows the dialog. Later requests reuse it and show
                // it only if it is hidden.
                if (progressDialog == null) {
                    progressDialog = AppUtil.showProgressDialog(LoginFormActivity.this, R.string.wait_loading);
                } else {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                progressDialog.cancel();
                AppResponse resp = (AppResponse) agnettyResult.getAttach();
                // Status 0 is the only success branch. Any other status shows the server message
                // when it is non-empty and leaves the form as it is.
                if (resp.Status == 0) {
                    User user = resp.resultsToObject(User.class);
                    user.save(LoginFormActivity.this);
                    AppGlobal.mUser = user;

                    EventBus.getDefault().post(new LoginEvent());
                    LogUtil.d("login success----------");
                    // If the home screen is still alive, finishing reveals it. Otherwise a new
                    // home task is started, and CLEAR_TASK removes this activity along with the
                    // rest of the old task.
                    if (AppUtil.isHomeActivityAlive(LoginFormActivity.this)) {
                        finish();
                    } else {
                        Intent intent = new Intent(LoginFormActivity.this, HomeTabActivity_.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                } else {
                    if (!TextUtils.isEmpty(resp.Message)) {
                        AppUtil.showToast(LoginFormActivity.this, resp.Message);
                    }
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                progressDialog.cancel();
                AppUtil.showToast(LoginFormActivity.this, "网络异常");
            }
        }).execute();
    }

    private void sendMessageCode() {
        String phone = phoneInput.getText().toString();
        // Only the phone is checked here, outside the annotation validator, so the still-empty
        // code field does not block sending.
        if (!PhoneValidator.getInstance().isValid(phone)) {
            phoneInput.requestFocus();
            phoneInput.setError("请输入正确的手机号");
            return;
        }

        AppRequest req = new AppRequest.Build("Login/SendMessageCode")
                .addParam("Uid", "0")
                .addParam("DBType", "0")
                .addParam("Phone", phone)
                .addParam("Type", "1")
                .create();
        new HttpFormFuture.Builder(this).setData(req).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                // The button is disabled as soon as the request starts, so repeated taps cannot
                // send another code while one is in flight.
                sendCodeButton.setEnabled(false);
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                AppResponse resp = (AppResponse) agnettyResult.getAttach();
                // On success the button stays disabled, and the countdown re-enables it. On a
                // failed status it is re-enabled at once.
                if (resp.Status == 0) {
                    sendCodeButton.setEnabled(false);
                    startCountdown();
                } else {
                    AppUtil.showToast(LoginFormActivity.this, resp.Message);
                    sendCodeButton.setEnabled(true);
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                // A network failure re-enables the button without showing any message.
                sendCodeButton.setEnabled(true);
            }
        }).execute();
    }

    private void restoreSavedPhone() {
        // Focus moves to the phone field only when a saved number was filled in.
        if (PrefsStore.hasPhone(this)) {
            String savedPhone = PrefsStore.getPhone(this);
            phoneInput.setText(savedPhone);
            phoneInput.requestFocus();
        }
    }

    private void initValidator() {
        validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing rule and takes fields in their @Order
        // sequence.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());

                    // A focusable EditText gets focus and an inline error; any other view gets a
                    // toast with the same message.
                    if (view instanceof EditText) {
                        if (view.isFocusable()) {
                            view.requestFocus();
                            ((EditText) view).setError(message);
                        } else {
                            AppUtil.showToast(getBaseContext(), message);
                        }
                    } else {
                        AppUtil.showToast(getBaseContext(), message);
                    }
                }
            }

            @Override
            public void onValidationSucceeded() {
                login();
            }
        });
    }
}
