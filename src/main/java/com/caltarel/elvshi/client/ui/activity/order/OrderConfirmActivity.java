/*
 * Shows a not-yet-paid order that arrives as an extra, along with a unit label, and starts payment
 * for it. initViews fills the header and order fields and formats the price as HTML. The submit
 * button opens the pay screen with requestCode 1. The subclass routes that screen's result to
 * onPayResult, which either opens the success page or calls loadOrderDetail to ask the server
 * whether the order is now paid. openSuccessPage is the single exit to the success screen, and it
 * always closes this activity.
 */
package com.caltarel.elvshi.client.ui.activity.order;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.OrderInfo;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

public class OrderConfirmActivity extends BaseActivity {

    /**
     * OrderConfirmActivity_.onActivityResult compares against the literal 1, so the two values
     * must change together.
     */
    private final int requestCode = 1;

    View backView;
    TextView titleView;
    ImageView rightButton;
    TextView rightText;

    TextView orderNo;
    TextView orderTime;
    TextView productName;
    TextView mark;
    TextView orderAmount;

    OrderInfo orderInfo;

    /**
     * Unit label appended after the price; if it is null, %s formats it as the text "null".
     */
    String unit;

    void initViews(){
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(view -> onBackClick(view));

        // orderInfo is read from the extra without a null check, so it must be supplied when this
        // screen is launched.
        titleView.setText(orderInfo.ProName);

        // Example: a Price of 12.5 gives a big red ￥12.50, followed by the fixed text and the
        // unit; Html.fromHtml renders the tags.
        String html = String.format("<big><font color='red'>￥%.2f</font></big>元%s", orderInfo.Price, unit);

        orderNo.setText(orderInfo.Number);
        orderTime.setText(orderInfo.AddTime);
        productName.setText(orderInfo.ProName);
        orderAmount.setText(Html.fromHtml(html));
        mark.setText(orderInfo.Mark);
    }

    private void onBackClick(View view)
    {
        finish();
    }

    void submitBtn(View view)
    {
        // The order id is all the pay screen receives, and its outcome comes back through
        // onPayResult.
        OrderPayActivity_.builder(this)
                .withOrderId(orderInfo.ID)
                .startForResult(requestCode);
    }

    private void loadOrderDetail()
    {
        AppRequest request = new AppRequest.Build("Order/GetOrderDetail")
                .addParam("Oid", orderInfo.ID + "")
                .create();
        HttpFormFuture.Builder builder = new HttpFormFuture.Builder(this);
        builder.setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                dismissProgress();
                AppResponse response = (AppResponse) agnettyResult.getAttach();
                if (response.Status == 0){
                    OrderInfo tmp = response.resultsToObject(OrderInfo.class);
                    // Only an order the server marks IsPay 1 moves on; an unpaid one leaves this
                    // screen open so the user can pay again.
                    if (tmp.IsPay == 1){
                        openSuccessPage();
                    }
                }else if (!TextUtils.isEmpty(response.Message)){
                    showToastText(response.Message);
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                dismissProgress();
                // On a network failure the screen closes after the toast, rather than staying open
                // on unconfirmed data.
                showToastText("网络异常");
                finish();
            }
        }).execute();
    }

    void onPayResult(int resultCode)
    {
        // RESULT_OK is taken as paid. RESULT_CANCELED re-checks the order on the server, which
        // still opens the success page if IsPay is 1. Any other code does nothing.
        if (resultCode == RESULT_OK){
            openSuccessPage();
        }else if (resultCode == RESULT_CANCELED){
            loadOrderDetail();
        }
    }

    private void openSuccessPage()
    {
        OrderSuccessActivity_.builder(this)
                .withTitle(orderInfo.ProName)
                .withIsPay(1)
                .start();
        // Finishing right after the start takes this screen off the back stack, so pressing back
        // on the success page does not return here.
        finish();
    }
}
