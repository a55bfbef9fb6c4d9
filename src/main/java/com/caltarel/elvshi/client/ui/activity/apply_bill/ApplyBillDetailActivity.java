/*
 * Shows one invoice application as a read-only form and lets the user edit or delete it. Once the
 * views are bound, initViews requests the record by billId. A successful reply is stored in bill,
 * and buildFormFields turns each entry of detailFields into a row in formContainer. The case link,
 * the file links and the menu all read from bill, so they work only after that load. Edits and
 * deletions report back to the caller through result codes 102 and 101, and the list screen
 * reloads on either one.
 */
package com.caltarel.elvshi.client.ui.activity.apply_bill;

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
import com.android.agnetty.utils.StringUtil;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Bill;
import com.caltarel.elvshi.client.pojo.Case;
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

public class ApplyBillDetailActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

	/**
	 * Sent as the ID parameter in both the load request and the delete request; it is filled from
	 * the launching intent's ID extra before the views are bound.
	 */
	String billId;

	private Bill bill;
	/**
	 * One entry per displayed row, in display order. The first number picks the row kind in
	 * buildFormFields: 1 is plain text, 2 is a credential link shown only when a value exists, 3
	 * is multi-line text, 4 is a link to the case, and 5 is a link to a file labelled by its file
	 * name. The third argument names the bill property to read, and the two amount rows also carry
	 * a %s pattern.
	 */
	private DynamicDetailField[] detailFields = {
            new DynamicDetailField(4, "案号：", "CaseIdTxt" ),
            new DynamicDetailField(1, "实收金额：", "CaseNowPrice", "%s元" ),
            new DynamicDetailField(1, "发票抬头：", "BTitle" ),
            new DynamicDetailField(1, "开票金额：", "Price", "%s元" ),
            new DynamicDetailField(1, "开票项目：", "BillTypeName" ),
            new DynamicDetailField(1, "开具类型：", "BComTypeName" ),
            new DynamicDetailField(1, "发票类型：", "BillColsName" ),
            new DynamicDetailField(1, "纳税人识别号：", "SwNums" ),
            new DynamicDetailField(2, "税务登记证：", "FilePath" ),
            new DynamicDetailField(1, "基本户开户银行：", "BankName" ),
            new DynamicDetailField(1, "基本户开户账号：", "BankNums" ),
            new DynamicDetailField(1, "注册场所地址：", "RegionAddress" ),
            new DynamicDetailField(1, "注册固定电话：", "RegionPhone" ),
            new DynamicDetailField(1, "收件人：", "LxRen" ),
            new DynamicDetailField(1, "申请日期：", "Addtime" ),
            new DynamicDetailField(1, "联系电话：", "LxPhone" ),
            new DynamicDetailField(1, "收件地址：", "Address" ),
            new DynamicDetailField(3, "申请备注：", "Make" ),
            new DynamicDetailField(1, "开票状态：", "StatName" ),
            new DynamicDetailField(1, "发票号：", "BillNums" ),
            new DynamicDetailField(1, "开票日期：", "BillTime" ),
            new DynamicDetailField(1, "物流公司：", "WlCompany" ),
            new DynamicDetailField(1, "物流单号：", "WlNum" ),
            new DynamicDetailField(3, "开票备注：", "BillMake" ),
            new DynamicDetailField(5, "下载发票：", "EBillPath" )
	};

	View backButton;
	TextView titleView;
	ImageView rightButton;
	TextView rightText;

	LinearLayout formContainer;
	
	
	private void onBackClicked(View v) {
		finish();
	}

	
	/**
	 * Rows are appended without clearing formContainer, so each call adds another full set. It is
	 * reached once per successful load and reads bill, which must not be null.
	 */
	private void buildFormFields() {
        for ( DynamicDetailField field : detailFields ) {
            String value = field.getColumnValue(bill );
            // A failure while building one row is printed and skipped, so the remaining rows still
            // appear. A type outside 1 to 5 leaves fieldView null and ends up here too.
            try {
                View.OnClickListener listener = null;
                FieldView fieldView = null;
                if (field.Type == 4) {
                    fieldView = new LinkField(field.Name, value);
                    listener = v -> onCaseClicked(v);
                    ((LinkField)fieldView).setOnClickListener(listener);
                } else if (field.Type == 5) {
                    // The label shows only the file name taken from the value, while a click still
                    // opens the full value.
                    String fileName = FileUrls.getFileName(value);
                    fieldView = new LinkField(field.Name, fileName);
                    ((LinkField)fieldView).setOnClickListener((View v) -> onFileClicked(value, v));
                } else if (field.Type == 1) {
                    fieldView = new TextField(field.Name, value);
                } else if (field.Type == 2) {
                    // With no file path the row still appears, as a link with an empty label and
                    // no click handler.
                    if (StringUtil.isNotEmpty(value)) {
                        fieldView = new LinkField(field.Name, "查看证件");
                        listener = v -> openUrl(value, v);
                        ((LinkField)fieldView).setOnClickListener(listener);
                    } else {
                        fieldView = new LinkField(field.Name, "");
                    }
                } else if (field.Type == 3) {
                    fieldView = new MultiLineField(field.Name, value);
                }

                View rowView = fieldView.createView(this);
                formContainer.addView(rowView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only a bill whose Stat is n, in any letter case, gets the more menu with edit and
        // delete. For any other status the right button is left as the layout set it.
        if("n".equalsIgnoreCase(bill.Stat)){
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.ic_menu_more);
            rightButton.setOnClickListener(v -> showMoreMenu(v));
        } 
	}

	/**
	 * Passes the stored value to the system as an ACTION_VIEW URI and lets the system pick the app
	 * that opens it.
	 */
	private void onFileClicked(String url, View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	private void openUrl(String url, View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}


	/**
	 * The popup is anchored to rightButton and reports choices to onMenuItemClick on this
	 * activity.
	 */
	private void showMoreMenu(View v) {
	    final PopupMenu popupMenu = new PopupMenu(this, rightButton);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.bill_detail_menu);
        popupMenu.show();
	}
	
	private void onDeleteConfirmed(DialogInterface dialog, int which) {
		deleteBill();
	}

	private static void onDeleteCancelled(DialogInterface dialog, int which) { }

	/**
	 * Status 0 fills the form. Any other status only shows the server message and keeps the empty
	 * screen open, while a network failure also closes the screen.
	 */
	private void loadBillDetail() {
		AppRequest loadRequest = new AppRequest.Build("Finance/GetBillModel")
							.addParam("ID", billId)
							.create();
		new HttpFormFuture.Builder(this).setData(loadRequest)
								 .setListener(new AgnettyFutureListener() {
								 	
									@Override
									public void onStart(AgnettyResult futureResult) {
										showProgress();
									}

									@Override
									public void onComplete(AgnettyResult futureResult) {
										dismissProgress();
										AppResponse response = (AppResponse) futureResult.getAttach();
										int status = response.Status;
										
										if (status == 0) {
											bill = response.resultsToObject(Bill.class);
											buildFormFields();
										} else {
											showToastText(response.Message);
										}
									}

									@Override
									public void onException(AgnettyResult futureResult) {
										dismissProgress();
										showToastRes(R.string.network_exception_message);
										finish();
									}
								})
								.execute();
	}
	
	
	/**
	 * On status 0 the screen closes with result 101, which makes the list reload. A failure shows
	 * a message and leaves the screen open, so the user can try again from the menu.
	 */
	private void deleteBill() {
		AppRequest loadRequest = new AppRequest.Build("Finance/DelBill")
							.addParam("ID", billId)
							.create();
		new HttpFormFuture.Builder(this).setData(loadRequest)
								 .setListener(new AgnettyFutureListener() {
								 	
									@Override
									public void onStart(AgnettyResult futureResult) {
										showProgress();
									}

									@Override
									public void onComplete(AgnettyResult futureResult) {
										dismissProgress();
										AppResponse response = (AppResponse) futureResult.getAttach();
										int status = response.Status;
										
										if (status == 0) {
											setResult(101);
											finish();
										} else {
											showToastText(response.Message);
										}
									}

									@Override
									public void onException(AgnettyResult futureResult) {
										dismissProgress();
										showToastRes(R.string.network_exception_message);
									}
								})
								.execute();
	}
	

	/**
	 * Only the case ID is set on the new Case, and the case screen is started without asking for a
	 * result.
	 */
	private void onCaseClicked(View v) {
		Case caseItem = new Case();
		caseItem.ID = bill.CaseId;
		CaseDetailActivity_.builder(this)
			.setCaseItem(caseItem)
			.start();		
	}

	/**
	 * Called for request code 1, the edit screen. A saved edit closes this screen with 102, so the
	 * list reloads rather than keeping the old details.
	 */
	void handleActivityResult(int resultCode) {
		if (resultCode == RESULT_OK) {
			setResult(102);
			finish();
		}
	}

	/**
	 * Runs after the views are bound, so backButton and titleView are set here; the request it
	 * starts fills the form when it returns.
	 */
	void initViews() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(v -> onBackClicked(v));
		titleView.setText("发票详情");
		
		loadBillDetail();
	}

	/**
	 * The bill is deleted only from the positive button; cancelling does nothing.
	 */
	private void showDeleteDialog() {
	    new AlertDialog.Builder(this).setTitle(R.string.notice)
            .setMessage("删除后不可恢复,是否确认删除？")
            .setPositiveButton(R.string.ok, (dialog, which) -> onDeleteConfirmed(dialog, which) )
            .setNegativeButton(R.string.cancel, (dialog, which) -> onDeleteCancelled(dialog, which)).create().show();
    }


    /**
     * button1 opens the edit form with the loaded bill under request code 1, whose result comes
     * back to handleActivityResult, and button2 asks for confirmation before deleting. Other ids
     * return false, so the click is not consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.button1:
                ApplyBillAddActivity_.createIntentBuilder(this)
                        .setBillItem(bill).startForResult(1);
                break;
            case R.id.button2:
                showDeleteDialog();
                break;
            default:
                return false;
        }
        return true;
    }
}
