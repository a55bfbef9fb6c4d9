/*
 * Shows one payment record read-only, building its rows from the fieldDefs table once the views
 * are bound. Each definition's type picks the widget: 4 is a link to the case, 5 a link that opens
 * the attached file, 1 a single-line text and 3 a multi-line text. While the record's Stat is 0,
 * an overflow menu offers deletion. Deletion asks for confirmation, then calls the
 * Finance/DelFinancePZ endpoint and closes with result 101 on success.
 */
package com.caltarel.elvshi.client.ui.activity.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.CasePay;
import com.caltarel.elvshi.client.pojo.DynamicDetailField;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;

import form.FieldView;

import formfield.LinkField;
import formfield.MultiLineField;
import formfield.TextField;

import util.FileUrls;

/**
 * 代理费支付详情
 */
public class PayDetailActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Record to show, from the launching intent; when it is null, initView closes the screen
     * before any row is built.
     */
    CasePay payItem;

    View backButton;
    TextView titleText;
    ImageView rightButton;
    TextView rightText;

    LinearLayout dynamicFormContainer;

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClick);
        titleText.setText("代理费支付详情");
        if (payItem == null) {
            finish();
            return;
        }
        buildDynamicFields();
    }


    /**
     * Rows are added in fieldDefs order, each value taken from payItem by the definition's column
     * name. Each row is built inside its own try, so a failing row is logged and the rest still
     * appear.
     */
    private void buildDynamicFields() {
        FieldView view = null;
        for (DynamicDetailField detailField : fieldDefs) {
            String value = detailField.getColumnValue(payItem);
            try {
                switch (detailField.Type) {
                    case 4: {
                        LinkField field = new LinkField(detailField.Name, value);
                        view = field;
                        field.setOnClickListener(this::onCaseClick);
                        break;
                    }
                    case 5: {
                        // Only the file name is shown, but a click opens the full stored value.
                        String fileName = FileUrls.getFileName(value);
                        LinkField field = new LinkField(detailField.Name, fileName);
                        view = field;
                        field.setOnClickListener(v -> onOpenFile(value, v));
                        break;
                    }
                    case 1: {
                        view = new TextField(detailField.Name, value);
                        break;
                    }
                    case 3: {
                        view = new MultiLineField(detailField.Name, value);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                dynamicFormContainer.addView(view.createView(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Only Stat 0 gets the menu button; records in other states are shown without a delete
        // option.
        if (payItem.Stat == 0) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.ic_menu_more);
            rightButton.setOnClickListener(this::showOverflowMenu);
        }
    }


    /**
     * Arguments are type, label, payItem column name and, for Price, a format pattern; the order
     * here is the display order.
     */
    private DynamicDetailField[] fieldDefs = {
            new DynamicDetailField(4, "案号：", "CaseIdTxt"),
            new DynamicDetailField(1, "支付时间：", "PayTimeTxt"),
            new DynamicDetailField(1, "支付金额：", "Price", "%.2f元"),
            new DynamicDetailField(1, "审核状态：", "StatName"),
            new DynamicDetailField(3, "备注：", "Des"),
            new DynamicDetailField(3, "审核备注：", "Des2"),
            new DynamicDetailField(5, "相关文件：", "FilePath"),
    };

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The case screen gets a Case holding only the case ID from the payment record.
     */
    private void onCaseClick(View view) {
        Case caseVo = new Case();
        caseVo.ID = payItem.CaseId;
        CaseDetailActivity_.builder(this).setCaseItem(caseVo).start();
    }

    /**
     * The stored value is parsed as a URI and handed to whatever app can view it.
     */
    private void onOpenFile(String path, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(path));
        startActivity(intent);
    }

    /**
     * Inflates the shared menu and removes its button1 item, leaving button2 as the delete entry.
     */
    private void showOverflowMenu(View view) {
        PopupMenu menu = new PopupMenu(this, rightButton);
        menu.setOnMenuItemClickListener(this);
        menu.inflate(R.menu.bill_detail_menu);
        menu.show();
        menu.getMenu().removeItem(R.id.button1);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the button2 entry is handled; returning false passes other items on.
        if (item.getItemId() == R.id.button2) {
            confirmDelete();
            return true;
        }
        return false;
    }

    private void onDeleteConfirm(DialogInterface dialog, int which) {
        deletePay();
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this).setTitle(R.string.notice)
                .setMessage("删除后不可恢复,是否确认删除？")
                .setPositiveButton(R.string.ok, this::onDeleteConfirm)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {})
                .create().show();
    }

    /**
     * Result code 102 differs from the 101 that deletePay sets, so the caller can tell the two
     * exits apart.
     */
    void onDeleteResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            setResult(102);
            finish();
        }
    }

    /**
     * The ID is sent as text. Success closes with 101. A server error shows its message and a
     * network failure shows a generic one; both clear the progress indicator first.
     */
    private void deletePay() {
        AppRequest request = new AppRequest.Build("Finance/DelFinancePZ")
                .addParam("ID", payItem.ID + "")
                .create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                dismissProgress();
                AppResponse response = (AppResponse) result.getAttach();
                if (response.Status == 0) {
                    setResult(101);
                    finish();
                } else {
                    showToastText(response.Message);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                dismissProgress();
                showToastRes(R.string.network_exception_message);
            }
        }).execute();
    }
}
