package com.caltarel.elvshi.client.ui.activity.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.application.AppApplication;
import com.caltarel.elvshi.client.pojo.NewVersionInfo;
import com.caltarel.elvshi.client.pojo.event.NewVersionEvent;
import com.caltarel.elvshi.client.pojo.event.RequestCheckVersion;
import com.caltarel.elvshi.client.ui.activity.base.ProgressActivity;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;

import java.util.Calendar;
import java.util.Date;

import util.AppUtil;

import permission.PermissionRequester;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AboutActivity
    extends ProgressActivity
{

    View backButton;

    TextView titleText;

    ImageView rightButton;

    TextView rightText;

    View rootLayout;

    TextView copyrightText;

    TextView agreementText;

    ImageView logoImage;

    TextView versionText;

    private Handler handler;

    void onCheckVersionClick(View v)
    {
        // The progress shown here is dismissed in onEvent when the answer arrives.
        showProgress();
        EventBus.getDefault().post(new RequestCheckVersion());
    }

    void requestCallPermission(View v) {
        // The permission result goes to onCallPermissionResult. Errors from the request are only
        // printed.
        new PermissionRequester(this)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(this::onCallPermissionResult, Throwable::printStackTrace);
    }

    void openMarket(View v)
    {
        try
        {
            // Opens the store page for this package. If no app handles the intent, the exception
            // is swallowed and nothing happens.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        catch(ActivityNotFoundException e)
        {
        }
    }

    void openUserAgreement(View view) {
        WebActivity_.intent(this).url(getString(R.string.user_agreement_url)).start();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCallPermissionResult(Boolean granted) {
        // Only a granted permission places the call; a denial shows a toast.
        if (granted) {
            callService();
        } else {
            showToastText("获取权限失败");
        }
    }

    private void onStoragePermissionResult(NewVersionInfo info, Boolean granted) {
        // Hands the confirmed version info to the application to download. A denied storage
        // permission shows a toast instead.
        if (granted) {
            ((AppApplication)getApplication()).downloadUpdate(this, info);
        } else {
            showToastText("获文件存储取权限失败");
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so onEvent fires only while this screen
        // exists.
        EventBus.getDefault().register(this);
        handler = new Handler();
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Priority 1000 delivers the event here ahead of lower-priority subscribers, and
     * cancelEventDelivery then keeps it from reaching them.
     */
    @Subscribe(priority=1000)
    public void onEvent(NewVersionEvent event)
    {
        dismissProgress();
        // Status 0 shows the event's message as a toast. Any other status opens the update dialog
        // with the event's version info.
        if (event.status == 0)
            AppUtil.showToast(this, event.message);
        else
            showVersionDialog(event.versionInfo);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClick);

        titleText.setText("关于我们");

        versionText.setText("V" + AppUtil.getVersionName(this));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        copyrightText.setText(getString(R.string.elvshi_copyright, year));

        // Replace the link spans so that links open in the in-app web page
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // setMovementMethod runs first so the TextView holds its text as a Spannable, which the
        // cast below needs. Text that is not Spannable would make the cast throw.
        CharSequence text = agreementText.getText();
        int end = text.length();
        Spannable spannable = (Spannable)agreementText.getText();
        URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // clearSpans removes every copied span, not only the links, and the links are then
        // re-added at their original start and end.
        ssb.clearSpans();
        for(URLSpan span: urlSpans) {
            // Each ClickableSpan captures its own URLSpan, so a click opens that span's URL in
            // WebActivity.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebActivity_.intent(AboutActivity.this).url(span.getURL()).start();
                }
            };
            ssb.setSpan(clickableSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreementText.setText(ssb);
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onUpdateConfirmed(NewVersionInfo info, DialogInterface dialog, int which) {
        checkStoragePermission(info);
    }

    private void showVersionDialog(NewVersionInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发现新版本" + info.Number);
        builder.setMessage(info.Mark);
        builder.setPositiveButton("下载更新", (dialog, which) -> onUpdateConfirmed(info, dialog, which));
        // Levels above 0 add a second, dismissing button. Otherwise download is the only choice,
        // since the dialog cannot be cancelled by back or an outside touch.
        if(info.Levels > 0)
        {
            builder.setNegativeButton("以后再说", (dialog, which) -> onCancelClick(dialog, which));
        }
        builder.setCancelable(false);
        AlertDialog alertdialog = builder.create();
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.show();
    }

    void checkStoragePermission(NewVersionInfo info) {
        new PermissionRequester(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> onStoragePermissionResult(info, granted), Throwable::printStackTrace);
    }

    private void callService() {
        try {
            // A SecurityException from starting the call is caught and printed, so the screen
            // keeps running.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000")));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
