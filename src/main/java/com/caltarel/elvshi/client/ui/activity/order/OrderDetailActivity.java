/*
 * Shows one order's details fetched from the server and offers the actions that the server turns
 * on for it. initViews starts loadOrderDetail, whose success callback stores the parsed OrderInfo
 * in orderInfo and calls showOrderInfo to fill the views; onAppraisalDetailClick later reads the
 * same field. Closing goes through a confirmation dialog to closeOrder, which finishes the screen
 * on success. The pay and appraisal screens are started for a result, and their result handlers
 * call loadOrderDetail again so the page shows the new state.
 */
package com.caltarel.elvshi.client.ui.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.OrderInfo;
import com.caltarel.elvshi.client.pojo.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class OrderDetailActivity extends BaseActivity {
    /**
     * Type value 1 tells the file list to show the customer's files.
     */
    private final int typeOne = 1;
    /**
     * Type value 2 selects the lawyer's files and also serves as the request code for the
     * appraisal screen, while payment uses request code 1.
     */
    private final int typeTwo = 2;

    /**
     * Sent as the Oid parameter of both requests and passed to every screen started from here.
     */
    int orderId;
    View backLayout;
    TextView titleText;
    ImageView rightImage;
    TextView rightText;
    TextView orderNumberText;
    TextView statusText;
    TextView addTimeText;
    TextView productNameText;
    TextView remarkText;
    TextView priceText;
    TextView payTypeText;
    TextView lawyerNameText;
    TextView endTimeText;
    View customerFilesLayout;
    TextView customerFileCountText;
    View lawyerFilesLayout;
    TextView lawyerFileCountText;
    View appraisalDetailLayout;
    Button closeButton;
    Button payButton;
    Button appraisalButton;

    /**
     * Null until the first successful load; showOrderInfo and onAppraisalDetailClick return early
     * while it is null.
     */
    private OrderInfo orderInfo;

    void onCustomerFilesClick(View view) {
        FileListActivity_.intentBuilder(this).withOrderId(orderId).withType(typeOne).start();
    }

    void onCloseOrderClick(View view) {
        // Only the positive button reaches closeOrder; the negative one just dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage("是否确定取消订单")
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    closeOrder();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel()).show();
    }

    void onLawyerFilesClick(View view) {
        FileListActivity_.intentBuilder(this).withOrderId(orderId).withType(typeTwo).start();
    }

    // Reload the order only when the started screen reports success
    void onAppraisalResult(int result) {
        if (result == Activity.RESULT_OK) {
            loadOrderDetail();
        }
    }

    /**
     * Reloads whatever the result code is, unlike onAppraisalResult, which needs RESULT_OK.
     */
    void onPayResult(int resultCode) {
        loadOrderDetail();
    }

    void onPayClick(View view) {
        OrderPayActivity_.builder(this).withOrderId(orderId).startForResult(1);
    }

    void onAppraisalClick(View view) {
        OrderAppraisalActivity_.builder(this).setOrderId(orderId).startForResult(typeTwo);
    }

    void onAppraisalDetailClick(View view) {
        // The button can be tapped before the detail request finishes, when there is nothing to
        // pass on yet.
        if (orderInfo == null) {
            return;
        }
        AppraisalDetailActivity_.intentBuilder(this).withOrderInfo(orderInfo).start();
    }

    void initViews() {
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this::onBackClicked);
        titleText.setText("订单详情");

        loadOrderDetail();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Sends the order id as a decimal string, e.g. 42 becomes "42". A Status of 0 means success
     * and the results are parsed and shown. Any other status shows the server's message and closes
     * the screen, and so does a network exception, so a half-filled page is never left open.
     */
    private void loadOrderDetail() {
        AppRequest request = new AppRequest.Build("Order/GetOrderDetail")
                .addParam("Oid", orderId + "").create();
        new HttpFormFuture.Builder(this).setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissProgress();
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            orderInfo = response.resultsToObject(OrderInfo.class);
                            showOrderInfo();
                        } else {
                            showToastText(response.Message);
                            finish();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissProgress();
                        showToastRes(R.string.network_exception_message);
                        finish();
                    }
                })
                .execute();
    }

    private void showOrderInfo() {
        if (orderInfo == null) {
            return;
        }
        // Formats the price to two decimals inside enlarged red markup, followed by 元 and the
        // unit: for example, Price 12.5 renders as ￥12.50. Html.fromHtml below turns this markup
        // into styled text.
        String str = String.format("<big><font color='red'>￥%.2f</font></big>元%s",
                orderInfo.Price, orderInfo.unit);
        orderNumberText.setText(orderInfo.Number);
        statusText.setText(orderInfo.StatName);
        addTimeText.setText(orderInfo.AddTime);
        productNameText.setText(orderInfo.ProName);
        remarkText.setText(orderInfo.Mark);
        priceText.setText(Html.fromHtml(str));
        payTypeText.setText(orderInfo.PayType);
        lawyerNameText.setText(orderInfo.LawyerName);
        endTimeText.setText(orderInfo.EndTime);

        // Each file section appears only when its count is non-zero, but its count text is set
        // even while hidden.
        customerFilesLayout.setVisibility(orderInfo.CustFileCount == 0
                ? View.GONE : View.VISIBLE);
        // A count of 3, for example, renders as 共3份文件 with the 3 in red.
        customerFileCountText.setText(Html.fromHtml(String.format("共<font color=red>%d</font>份文件",
                orderInfo.CustFileCount)));

        lawyerFilesLayout.setVisibility(orderInfo.LawyerFileCount == 0
                ? View.GONE : View.VISIBLE);
        lawyerFileCountText.setText(Html.fromHtml(String.format("共<font color=red>%d</font>份文件",
                orderInfo.LawyerFileCount)));

        // Server flags drive these: 0 hides the section or button and any other value shows it, so
        // only the actions allowed for the order's state are offered.
        appraisalDetailLayout.setVisibility(orderInfo.PjDetail == 0
                ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(orderInfo.CloseBtn == 0 ? View.GONE : View.VISIBLE);
        payButton.setVisibility(orderInfo.PayBtn == 0 ? View.GONE : View.VISIBLE);
        appraisalButton.setVisibility(orderInfo.PjBtn == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * On Status 0 it posts an OrderOperationEvent on the default EventBus so subscribers elsewhere
     * can react, shows the server's message and closes the screen. On any other status it only
     * shows the message and stays open.
     */
    private void closeOrder() {
        AppRequest request = new AppRequest.Build("Order/CloseOrder")
                .addParam("Oid", orderId + "")
                .create();
        new HttpFormFuture.Builder(this).setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissProgress();
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            EventBus.getDefault().post(new OrderOperationEvent());
                            showToastText(response.Message);
                            finish();
                        } else {
                            showToastText(response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissProgress();
                        // Unlike a failed load, a failed close leaves the screen open so the user
                        // can try again.
                        showToastRes(R.string.network_exception_message);
                    }
                })
                .execute();
    }
}
