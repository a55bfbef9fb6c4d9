/*
 * Pays for one order through the payment SDK. On start it fetches a signed order string from the
 * server (AliPay/GetPage with Oid) and passes it to PayTask on a new thread, because payV2 blocks.
 * The SDK's result map comes back to the thread that created the handler as an SDK_PAY_FLAG
 * message. There the result status sets RESULT_OK and broadcasts an OrderOperationEvent, or sets
 * RESULT_CANCELED with a toast. The screen then closes either way.
 */
package com.caltarel.elvshi.client.ui.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import com.caltarel.elvshi.client.pojo.PayResult;

/**
 * 支付宝支付
 */
public class OrderPayActivity extends BaseActivity {
    /**
     * Message code the handler uses to tell pay results apart from any other message.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Sent as Oid to fetch the payment string; it stays 0 when no "orderId" extra is given.
     */
    int orderId;

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. That is
     * why setResult, the toast and finish below all run there, not on the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Converts the SDK's result map and decides the result code that the caller
                // receives.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        setResult(Activity.RESULT_OK);

                        EventBus.getDefault().post(new OrderOperationEvent());
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                        showToastText("支付未完成，订单未支付");
                    }

                    // The screen closes after every pay result, paid or not.
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Runs once the views are bound: it wires the back button, sets the title, and starts fetching
     * the payment string right away.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> {
            finishActivity(view);
        });
        titleView.setText("订单支付");

        loadPayPage();
    }

    /**
     * payV2 blocks until the SDK's payment flow ends, so it runs on its own thread rather than the
     * UI thread.
     */
    private void startPayThread(final String orderInfo) {
        new Thread(() -> {
            payOrder(orderInfo);
        }).start();
    }

    private void payOrder(String orderInfo) {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(OrderPayActivity.this);
        // 调用支付接口，获取支付结果
        Map<String, String> result = alipay.payV2(orderInfo,true);
        // Logs the SDK's raw result map.
        Log.i("msp", result.toString());

        // Hands the result map to the handler thread, where it is cast back to a map.
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    private void finishActivity(View view) {
        finish();
    }

    private void loadPayPage() {
        AppRequest request = new AppRequest.Build("AliPay/GetPage")
                .addParam("Oid", orderId + "")
                .create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult result) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        dismissProgress();

                        AppResponse response = (AppResponse) result.getAttach();
                        // The reply's Results string is passed unchanged to the SDK as the order
                        // info.
                        if (response.Status == 0) {
                            startPayThread(response.Results);
                        } else {
                            // On a non-zero status the screen stays open, and shows nothing more
                            // if the server sent no message.
                            if (!TextUtils.isEmpty(response.Message))
                                showToastText(response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dismissProgress();

                        showToastText("网络异常");
                        // A network failure closes the screen without calling setResult here.
                        finish();
                    }
                })
                .execute();
    }
}
