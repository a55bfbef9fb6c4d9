/*
 * Runs the order form for one product. On start it asks the server (Order/IsOrderPay) whether the
 * product needs payment, keeps the reply in orderPrice, and shows either a rounded price or the
 * lawyer's name. A failed check closes the screen. The user types a description and may attach
 * images. Each image is a row in uploadLayout whose tag holds its FormUploadFile, so deleting the
 * row also drops the file. Submitting sends Order/AddOrder with every remaining file, then opens
 * the success or confirm screen based on orderPrice.IsPay, so the pay check must have finished
 * first.
 */
package com.caltarel.elvshi.client.ui.activity.order;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.handler.ImageCompressUploadHandler;
import com.caltarel.elvshi.client.pojo.OrderInfo;
import com.caltarel.elvshi.client.pojo.OrderPrice;
import com.caltarel.elvshi.client.pojo.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import util.DensityUtil;
import util.FileUrls;
import util.UriFiles;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建订单表单
 */
public class OrderFormActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as Pid in both the pay-status and the order request; it stays 0 when no "ID" extra is
     * supplied.
     */
    int productId;

    /**
     * Shown in the title bar; it comes from the "Title" extra.
     */
    String title;

    /**
     * Appended after the price text and handed on to the confirm screen; a missing "unit" extra
     * leaves it null, which String.format prints as "null".
     */
    String unit;

    /**
     * This and the view fields below are bound by the subclass's onViewChanged just before
     * initViews runs, so they are null until the layout is set.
     */
    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    ImageView statusImage;

    TextView priceLabel;

    EditText descriptionInput;

    LinearLayout uploadLayout;

    /**
     * Set only by a successful pay-status reply; both refreshPriceView and submitOrder read it.
     */
    private OrderPrice orderPrice;

    /**
     * Runs once the views are bound. It wires the back button, shows the title, and then starts
     * the pay-status request that fills in the price area.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> {
            finishActivity(view);
        });
        titleView.setText(title);

        loadPayStatus();
    }

    /**
     * Validates before any request is built: an empty description puts an error on the field and
     * focuses it, and nothing is sent.
     */
    void onSubmitClick(View view) {
        String mark = descriptionInput.getText().toString();
        if (StringUtil.isEmpty(mark)) {
            descriptionInput.setError("需求描述不能为空！");
            descriptionInput.requestFocus();
            return;
        }

        submitOrder(mark);
    }

    /**
     * The chooser is opened only after READ_EXTERNAL_STORAGE is granted. An error from the
     * permission stream is only printed, so the user sees nothing in that case.
     */
    void onUploadClick(View view) {
        new permission.PermissionRequester(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                            onPermissionResult(granted);
                        },
                        Throwable::printStackTrace);
    }

    /**
     * A refusal shows a toast and leaves the attachment list unchanged.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            openFileChooser();
        } else {
            showToastText("获取权限失败");
        }
    }

    /**
     * Shared click listener for every row's delete button, set in addUploadItem. The button's
     * parent is taken to be the row itself, so removing that view removes the whole attachment.
     */
    @Override
    public void onClick(View v) {
        // 删除
        View item = (View) v.getParent();
        // Because submitOrder reads files from the rows that remain, removing the row is all it
        // takes to drop the file from the request.
        uploadLayout.removeView(item);
    }

    private void finishActivity(View view) {
        finish();
    }

    /**
     * Any network failure or non-zero status closes the screen, showing the server's message when
     * there is one, so the form is never left open with no price.
     */
    private void loadPayStatus() {
        // The product id is sent as a string parameter.
        AppRequest request = new AppRequest.Build("Order/IsOrderPay")
                .addParam("Pid", productId + "")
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

                        // The listener reads the parsed reply from the result's attachment and
                        // treats it as an AppResponse.
                        AppResponse response = (AppResponse) result.getAttach();
                        if (response.Status == 0) {
                            // Status 0 is the only success path. It broadcasts an
                            // OrderOperationEvent, stores the parsed OrderPrice and redraws the
                            // price area.
                            EventBus.getDefault().post(new OrderOperationEvent());
                            orderPrice = response.resultsToObject(OrderPrice.class);
                            refreshPriceView();
                        } else {
                            if (!TextUtils.isEmpty(response.Message)) {
                                showToastText(response.Message);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dismissProgress();

                        showToastText("网络异常");
                        finish();
                    }
                })
                .execute();
    }

    /**
     * Builds one Order/AddOrder request from the description plus each attachment, in row order.
     * For example, two rows give two files, and zero rows send the text alone.
     */
    private void submitOrder(String mark) {
        int childCount = uploadLayout.getChildCount();

        AppRequest.Build build = new AppRequest.Build("Order/AddOrder")
                .addParam("Pid", productId + "")
                .addParam("Mark", mark);
        for (int i = 0; i < childCount; ++i) {
            View child = uploadLayout.getChildAt(i);
            // Every row's tag holds a FormUploadFile, because addUploadItem sets it when the row
            // is created.
            FormUploadFile file = (FormUploadFile) child.getTag();

            build.addFile(file);
        }
        AppRequest request = build.create();

        // The request goes through ImageCompressUploadHandler, so attached files pass through that
        // handler on the way out.
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setHandler(ImageCompressUploadHandler.class)
                .setListener(new AgnettyFutureListener() {

                    @Override
                    public void onStart(AgnettyResult result) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        dismissProgress();

                        AppResponse response = (AppResponse) result.getAttach();
                        if (response.Status == 0) {
                            EventBus.getDefault().post(new OrderOperationEvent());

                            // The reply's results are parsed into the created order, which the
                            // next screen needs.
                            OrderInfo orderInfo = response.resultsToObject(OrderInfo.class);

                            // 选择成功页面……
                            if (orderPrice.IsPay == 0)
                                OrderSuccessActivity_
                                        .builder(OrderFormActivity.this)
                                        .withTitle(orderInfo.ProName)
                                        .withIsPay(0)
                                        .start();
                            else {
                                // Any IsPay other than 0 goes to the confirm screen with the full
                                // order and the unit.
                                OrderConfirmActivity_
                                        .builder(OrderFormActivity.this)
                                        .setOrderInfo(orderInfo)
                                        .setUnit(unit)
                                        .start();
                            }

                            // The form closes only after a successful submit, so Back does not
                            // return to a form that was already sent.
                            finish();
                        } else {
                            // On a non-zero status the form stays open with its input and
                            // attachments, so the user can try again.
                            if (!TextUtils.isEmpty(response.Message)) {
                                showToastText(response.Message);
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // Unlike the pay-status check, a network failure here keeps the form open.
                        dismissProgress();

                        showToastText("网络异常");
                    }
                })
                .execute();
    }

    /**
     * Only IsPay 1 shows a price; every other value shows the lawyer's name. The %.0f format
     * rounds half up, so a Price of 199.5 is shown as 200, followed by 元 and the unit.
     */
    private void refreshPriceView() {
        if (orderPrice.IsPay == 1) {
            statusImage.setImageResource(R.mipmap.img_jindu1);
            priceLabel.setText(Html.fromHtml(String.format("价  格：<font color=red>%.0f</font>元%s", orderPrice.Price, unit)));
        } else {
            statusImage.setImageResource(R.mipmap.img_jindu1_n);
            priceLabel.setText("顾问律师：" + orderPrice.LawyerName);
        }
    }

    /**
     * Builds the form field name from a random number. For example, 0.123456 × 100000 = 12345.6 is
     * formatted with %.0f as "file_12346". The display name comes from the path.
     */
    private void uploadFileFromPath(String filePath) {
        String action = String.format("file_%.0f", Math.random() * 100000);
        FormUploadFile file = new FormUploadFile(action, FileUrls.getFileName(filePath), filePath);
        addUploadItem(file);
    }

    /**
     * Used when the picked item has no file path: the content's display name serves as both the
     * field name and the file name, and the bytes are already in memory.
     */
    private void uploadFileBytes(String name, byte[] fileBytes) {
        FormUploadFile file = new FormUploadFile(name, name, fileBytes);
        addUploadItem(file);
    }

    /**
     * Adds one attachment row. The tag carries the file to submitOrder, the label shows its name,
     * and the delete button routes to onClick.
     */
    private void addUploadItem(FormUploadFile file) {
        View item = View.inflate(this, R.layout.order_form_upload_item, null);
        item.setTag(file);

        TextView text = item.findViewById(R.id.text);
        ImageView delBtn = item.findViewById(R.id.delBtn);

        text.setText(file.getName());
        delBtn.setOnClickListener(this);

        // Each row fills the width and is a fixed 50 dp high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(50.0F));
        uploadLayout.addView(item, layoutParams);
    }

    /**
     * Limits the chooser to openable image content.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Request code 101 must match the code the subclass checks in onActivityResult, or the
            // pick is never handled.
            startActivityForResult(
                    Intent.createChooser(intent, "选择上传文件"), 101);
        } catch (ActivityNotFoundException ex) {
            // Shown when no app on the device can handle the request.
            showToastText("Please install a File Manager.");
        }
    }

    /**
     * Ignores any result other than RESULT_OK. It first tries to resolve the picked URI to a file
     * path; if none comes back, it reads the name and the bytes through the URI instead.
     */
    void handleFileResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String filePath = UriFiles.getPath(this, uri);
            if (TextUtils.isEmpty(filePath)) {
                // 返回的是字节数据
                String fileName = UriFiles.getFileName(this, uri);
                byte[] fileBytes = UriFiles.readBytes(this, uri);
                // If either the name or the bytes could not be read, the failure is only logged
                // and no row is added.
                if (fileName == null || fileBytes == null)
                    LogUtil.e("文件读取失败");
                else
                    uploadFileBytes(fileName, fileBytes);
            } else {
                // 返回的是文件
                uploadFileFromPath(filePath);
            }
        }
    }
}
