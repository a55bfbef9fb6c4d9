/*
 * Shows one fee-reduction record (a CaseLessen) as a read-only form. While the record's Stat is 0,
 * it also offers a popup menu whose delete entry asks for confirmation and then posts a delete
 * request. initViews runs after the subclass JianMianDetailActivity_ has bound the views and set
 * lessen; it closes the screen when no record arrived, and otherwise builds one row per formFields
 * entry. Outcomes go back to the caller as result codes: 101 after a successful delete, and 102
 * when an OK result arrives through onEditResult.
 */
package com.caltarel.elvshi.client.ui.activity.jianmian;

import android.app.Activity;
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
import com.caltarel.elvshi.client.pojo.CaseLessen;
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

public class JianMianDetailActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    // Field types: 1 text, 3 multi-line text, 4 case link, 5 file link
    private DynamicDetailField[] formFields = new DynamicDetailField[]{
            new DynamicDetailField(4, "案号：", "CaseIdTxt"),
            new DynamicDetailField(1, "申请时间：", "AddTimeTxt"),
            new DynamicDetailField(1, "申请金额：", "Price", "%s元"),
            new DynamicDetailField(1, "审核状态：", "StatName"),
            new DynamicDetailField(3, "减免原因：", "Des"),
            new DynamicDetailField(3, "审核备注：", "Des2"),
            new DynamicDetailField(5, "相关文件：", "FilePath")
    };

    /**
     * The view fields below are package-visible so that JianMianDetailActivity_.onViewChanged can
     * assign them before initViews reads them.
     */
    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    /**
     * The record on display, set from the "item" intent extra; it stays null when that extra is
     * absent, and initViews handles that case by finishing.
     */
    CaseLessen lessen;

    LinearLayout formLayout;

    /**
     * The subclass routes request code 1 here. Only RESULT_OK passes code 102 on to this screen's
     * own caller and closes it; any other result keeps the screen open.
     */
    void onEditResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(102);
            finish();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the delete item (button2) is consumed; returning false for any other item leaves it
        // to default menu handling.
        switch (item.getItemId()) {
            case R.id.button2:
                showDeleteDialog();
                return true;
            default:
                return false;
        }
    }

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackClicked(v));
        titleView.setText("费用减免详情");
        // The title is set before this check, so a missing record finishes the screen before
        // buildFormFields could dereference lessen.
        if (lessen == null) {
            finish();
            return;
        }
        buildFormFields();
    }

    /**
     * getColumnValue reads the named column from lessen, Type picks the widget, and each widget's
     * createView output is appended to formLayout in array order.
     */
    private void buildFormFields() {
        // An unknown type adds the previous field's view again
        FieldView view = null;
        for (DynamicDetailField field : formFields) {
            String value = field.getColumnValue(lessen);
            // Each field has its own try, so a row that fails to build is logged and the loop goes
            // on with the next field.
            try {
                switch (field.Type) {
                    case 4: {
                        LinkField formField = new LinkField(field.Name, value);
                        view = formField;
                        formField.setOnClickListener(v -> onCaseClicked(v));
                        break;
                    }
                    case 5: {
                        // Only the file name is displayed, but the click handler captures the full
                        // value, so the viewer receives the whole path.
                        String fileName = FileUrls.getFileName(value);
                        LinkField formField = new LinkField(field.Name, fileName);
                        view = formField;
                        formField.setOnClickListener(v -> openLink(value, v));
                        break;
                    }
                    case 1:
                        view = new TextField(field.Name, value);
                        break;
                    case 3:
                        view = new MultiLineField(field.Name, value);
                        break;
                    default:
                        break;
                }
                formLayout.addView(view.createView(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The more menu, and with it delete, appears only for Stat 0; any other status leaves
        // rightButton as the layout set it.
        if (lessen.Stat == 0) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.ic_menu_more);
            rightButton.setOnClickListener(v -> showMoreMenu(v));
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Builds a Case that carries only the linked case's ID and hands it to the case detail screen.
     */
    private void onCaseClicked(View v) {
        Case item = new Case();
        item.ID = lessen.CaseId;
        CaseDetailActivity_.builder(this).setCaseItem(item).start();
    }

    /**
     * Passes the parsed URI to whichever app handles ACTION_VIEW for it.
     */
    private void openLink(String uri, View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    /**
     * Reuses the bill detail menu and removes button1 after showing it, so delete (button2) is the
     * entry left for onMenuItemClick.
     */
    private void showMoreMenu(View v) {
        PopupMenu popup = new PopupMenu(this, rightButton);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.bill_detail_menu);
        popup.show();
        popup.getMenu().removeItem(R.id.button1);
    }

    /**
     * Nothing is deleted until the positive button is pressed; the cancel handler does nothing
     * beyond the dialog closing.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.notice)
                .setMessage("删除后不可恢复,是否确认删除？")
                .setPositiveButton(R.string.ok, (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onDeleteCancelled(dialog, which))
                .create()
                .show();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteLessen();
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
    }

    /**
     * Posts the record's ID as a string to Finance/DelCaseLessen, and a progress indicator is
     * shown for the length of the request.
     */
    private void deleteLessen() {
        AppRequest request = new AppRequest.Build("Finance/DelCaseLessen")
                .addParam("ID", lessen.ID + "").create();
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
                        // Status 0 means the record was deleted, and result 101 makes the list
                        // screen reload from page 1. Any other status keeps this screen open and
                        // shows the server's message.
                        if (response.Status == 0) {
                            setResult(101);
                            finish();
                        } else {
                            showToastText(response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // A transport failure clears the progress and says so. The screen stays
                        // open, so the user can try again.
                        dismissProgress();
                        showToastRes(R.string.network_exception_message);
                    }
                }).execute();
    }
}
