/*
 * Registers a user by phone and SMS code, with an agreement checkbox that must be ticked. Sending
 * a code checks the phone and starts a countdown kept in the send button's tag. Submitting runs
 * the validator, and its success callback calls register(). register() posts to the Login/Login
 * path with the same parameters as the login form. On success it saves the user, posts a
 * LoginEvent and always restarts the home screen in a fresh task. initViews also rewrites the
 * links in the checkbox label so that they open in WebActivity_.
 */
package com.caltarel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.utils.LogUtil;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.User;
import com.caltarel.elvshi.client.pojo.event.LoginEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeTabActivity_;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;
import com.caltarel.elvshi.client.ui.validation.Phone;
import com.caltarel.elvshi.client.ui.validation.PhoneValidator;

import java.util.List;

import util.AppUtil;
import util.PrefsStore;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends Activity {
    View backView;
    TextView titleView;
    ImageView rightImageButton;
    TextView rightTextView;
    @Order(1)
    @Phone(message = "请输入正确的手机号")
    EditText phoneInput;
    @Length(min = 6, max = 6, message = "请输入6位短信验证码")
    @Order(2)
    EditText codeInput;
    TextView sendCodeButton;
    @Order(3)
    @Checked(message = "请先阅读并同意相关法律协议")
    CheckBox agreementCheckBox;

    TextView loginButton;

    /**
     * It is created by the first register request's onStart and shown again for later requests.
     */
    ProgressDialog progressDialog;
    private Validator validator;

    void onSendCodeClicked(View v) {
        sendMessageCode();
    }

    /**
     * This must run after the views are bound, since it uses backView, titleView, loginButton and
     * agreementCheckBox directly.
     */
    void initViews() {
        backView.setOnClickListener(this::onBackClicked);
        titleView.setText("注册");
        // setFlags replaces all of the paint's flags with just the underline flag.
        loginButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // LinkMovementMethod is what makes the clickable spans added below respond to taps.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = agreementCheckBox.getText();
        // The cast requires the label to be Spannable already; a plain String label would throw
        // ClassCastException here.
        Spannable spannable = (Spannable) agreementCheckBox.getText();
        final URLSpan[] spans = spannable.getSpans(0, text.length(), URLSpan.class);
        // The builder copies both text and spans, then clearSpans removes all of them, any
        // non-link styling included, so only the spans added below remain.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.clearSpans();
        // Replace each URL span with one that opens the link in the in-app web page
        for (final URLSpan span : spans) {
            ClickableSpan clickable = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Each ClickableSpan captures its own URLSpan, so each link opens its own
                    // address.
                    WebActivity_.intent(RegisterActivity.this).url(span.getURL()).start();
                }
            };
            // The positions come from the original spannable, which still holds the URL spans: a
            // link over characters 7 to 13 gets a clickable span over 7 to 13.
            ssb.setSpan(clickable, spannable.getSpanStart(span),
                    spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreementCheckBox.setText(ssb);
        initValidator();
    }

    /**
     * Finishing here makes registration and login replace each other instead of stacking.
     */
    void onLoginClicked(View v) {
        LoginFormActivity_.intent(this).start();
        finish();
    }

    /**
     * Registration runs only from onValidationSucceeded, after all three rules pass.
     */
    void onSubmitClicked(View v) {
        validator.validate();
    }

    private void startCountdown() {
        sendCodeButton.setEnabled(false);

        // The tag is the shared tick counter, and it resets to 0 on each new send.
        sendCodeButton.setTag(0);

        final LocalFuture future = new LocalFuture.Builder(this).setSchedule(0, 1000, 61).create();

        future.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                int count = (Integer) sendCodeButton.getTag();
                // Trace: counts 0 to 59 show "60s" down to "1s". The call that sees 60 restores
                // the label, re-enables the button and cancels the future.
                if (count >= 60) {
                    sendCodeButton.setText("获取验证码");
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

    private void register() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // The phone is saved before the request, so it is kept even if registration fails.
        PrefsStore.savePhone(this, phone);
        // This posts the same path and the same four parameters as the login form's request; only
        // the success handling differs.
        AppRequest req = new AppRequest.Build("Login/Login")
                .addParam("Mobile", phone)
                .addParam("Code", code)
                .addParam("Model", "1")
                .addParam("AppVersion", AppUtil.getVersionName(this))
                .create();
        new HttpFormFuture.Builder(this).setData(req).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                // Reuses the one dialog and shows it again only when it is hidden.
                if (progressDialog == null) {
                    progressDialog = AppUtil.showProgressDialog(RegisterActivity.this, R.string.wait_loading);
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
                // Status 0 is the only success branch. Otherwise a non-empty server message is
                // shown and the form stays as it is.
                if (resp.Status == 0) {
                    User user = resp.resultsToObject(User.class);
                    user.save(RegisterActivity.this);
                    AppGlobal.mUser = user;

                    EventBus.getDefault().post(new LoginEvent());
                    LogUtil.d("login success----------");
                    // There is no check for a live home screen here. A new home task is always
                    // started with CLEAR_TASK, and then finish() is called.
                    Intent intent = new Intent(RegisterActivity.this, HomeTabActivity_.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(resp.Message)) {
                        AppUtil.showToast(RegisterActivity.this, resp.Message);
                    }
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                progressDialog.cancel();
                AppUtil.showToast(RegisterActivity.this, "网络异常");
            }
        }).execute();
    }

    private void sendMessageCode() {
        String phone = phoneInput.getText().toString();
        // Only the phone is checked, so the empty code field and the unticked box do not block
        // sending a code.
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
                // Disabling at request start stops repeated taps from sending another code.
                sendCodeButton.setEnabled(false);
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                AppResponse resp = (AppResponse) agnettyResult.getAttach();
                if (resp.Status == 0) {
                    sendCodeButton.setEnabled(false);
                    startCountdown();
                } else {
                    // Unlike the login failure path, the message is shown even when it is empty.
                    AppUtil.showToast(RegisterActivity.this, resp.Message);
                    sendCodeButton.setEnabled(true);
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                // A network failure re-enables the button without a message.
                sendCodeButton.setEnabled(true);
            }
        }).execute();
    }

    private void initValidator() {
        validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing rule and takes fields in @Order sequence:
        // phone, code, then the checkbox.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());

                    // An EditText that can take focus gets an inline error; any other view, the
                    // checkbox included, gets a toast.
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
                register();
            }
        });
    }
}
