/*
 * Shows a form that applies for an invoice on a case, either as a new application or as an edit of
 * an existing bill, and posts it to the server. setupViews starts loading the invoice item
 * options, installs the validator and prefills the fields. The option dialogs store each chosen
 * item as the field's view tag, and submitApplyBill reads the ids back from those tags. Submitting
 * runs validation first, and success posts the form with an optional attachment. Choosing the
 * buyer type shows or hides the company-only rows.
 */
package com.caltarel.elvshi.client.ui.activity.apply_bill;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Bill;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.KpType;
import com.caltarel.elvshi.client.pojo.YesNo;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.List;

import dialog.OptionDialog;
import permission.PermissionRequester;
import util.AppUtil;
import util.FileUrls;
import util.UriFiles;

/**
 * 申请开票
 */
public class ApplyBillAddActivity extends BaseActivity {

	/**
	 * Each id is sent as BillCols, and entry 0 is the default for a new bill. Id 2 is the only
	 * type that lets a company's tax number stay empty.
	 */
	private static final YesNo[] invoiceTypes = new YesNo[] { new YesNo(1, "增值税专用发票"), new YesNo(2, "增值税普通发票"), new YesNo(3, "通用机打发票"), new YesNo(4, "增值税电子普通发票") };
	/**
	 * Entry 0, the company with id 1, is the default for a new bill, and only id 1 shows the tax
	 * number, attachment and bank rows.
	 */
	private static final YesNo[] buyerTypes = new YesNo[] { new YesNo(1, "企业"), new YesNo(2, "个人") };
	
	/**
	 * When bill is null, fillFields reads CaseID from this, so it must be set in that case; when
	 * present, its ID and Wtr are also sent on submit.
	 */
	Case caseInfo;
	
	/**
	 * When non-null, the form opens prefilled from this bill and its ID is sent with the
	 * submission.
	 */
	Bill bill;
	
	View backButton;

	TextView titleView;

	@NotEmpty(sequence=1, message="案号不能为空")
	@Order(1)
	TextView caseNumberView;
	
	@NotEmpty(message="发票抬头不能为空")
	@Order(2)
	EditText invoiceTitleField;

	@NotEmpty(message="开票金额不能为空")
	@Order(3)
	EditText amountField;

	@NotEmpty(message="开票项目不能为空") 
	@Order(4)
	EditText invoiceItemField;

	@NotEmpty(message="发票类型不能为空")
	@Order(5)
	EditText invoiceTypeField;

	@NotEmpty(message="开票类型不能为空")
	@Order(6)
	EditText buyerTypeField;
	
	/**
	 * This field has no annotation; its only check is the QuickRule added in setupValidator, which
	 * runs after the six required fields.
	 */
	@Order(7)
	EditText taxNumberField;
	
	/**
	 * Its tag holds the FormUploadFile that was picked, and its text shows that file's name.
	 */
	EditText attachmentField;
	
	EditText bankNameField;

	EditText bankAccountField;
	
	EditText regionAddressField;
	
	EditText regionPhoneField;
	
	EditText contactNameField;
	
	EditText contactPhoneField;
	
	EditText addressField;
	
	EditText remarkField;
	
	TextView moreButton;
	
	View moreLayout;
	
	private Validator validator;

	/**
	 * Stays null until a GetKpType response with Status 0 arrives, and onKpTypeClick ignores
	 * clicks until then.
	 */
	private KpType[] kpTypes;

	private final int fileRequestCode = 1;

	/**
	 * Runs once the view fields are bound. The validator is created before fillFields sets the
	 * default tags that its tax rule reads.
	 */
	void setupViews() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(v -> onBackClick(v));
		
		titleView.setText("开具发票");
		
		// The request is asynchronous, so kpTypes fills in after this method returns.
		loadKpTypes();

		setupValidator();
		fillFields();
	}
	
	private void onBackClick(View v) {
		finish();
	}

	    /**
	     * Prefers a filesystem path. When UriFiles cannot resolve one, it reads the name and the
	     * whole content into memory, and if either read fails it only logs and leaves the previous
	     * attachment in place.
	     */
	    void handleFileResult(int result, Intent data) {
	        if (result == RESULT_OK) {
	            Uri uri = data.getData();
	            String path = UriFiles.getPath(this, uri);
	            if (TextUtils.isEmpty(path)) {
	            	String name = UriFiles.getFileName(this, uri);
					byte[] bytes = UriFiles.readBytes(this, uri);
					if (name != null && bytes != null) {
						setFileFromBytes(name, bytes);
					} else {
						LogUtil.e("文件读取失败");
					}
	            } else {
	                setFileFromPath(path);
	            }
	        }
	    }

	/**
	 * Toggles the extra section and sets the button text to match: "收起" while it is shown and "展开"
	 * while it is hidden.
	 */
	void toggleMore(TextView v) {
		String text = "展开";
		if(moreLayout.getVisibility() == View.GONE) {
			moreLayout.setVisibility(View.VISIBLE);
			text = "收起";
		} else {
			moreLayout.setVisibility(View.GONE);
		}
		v.setText(text);
	}
	
	void onKpTypeClick(View v) {
		// Returns silently if the item list has not loaded yet or its request failed.
		if(kpTypes == null) return;
		new OptionDialog(this, "请选择开票项目", kpTypes, (d, which) -> onKpTypeSelected(d, which)).show();
	}

	void onInvoiceTypeClick(View v) {
		new OptionDialog(this, "请选择发票类型", invoiceTypes, (d, which) -> onInvoiceTypeSelected(d, which)).show();
	}

	void onBuyerTypeClick(View v) {
		new OptionDialog(this, "请选择开票类型", buyerTypes, (d, which) -> onBuyerTypeSelected(d, which)).show();
	}

	/**
	 * Opens the chooser only when the requester reports the permissions as granted; errors from
	 * the request are just printed.
	 */
	void onPickFileClick(View v) {
		new PermissionRequester(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA).subscribe(granted -> onPermissionResult(granted), Throwable::printStackTrace);
	}
	
	/**
	 * Starts validation, and the listener installed in setupValidator calls submitApplyBill only
	 * if every rule passes.
	 */
	void onSubmitClick(View v) {
		validator.validate();
	}

	/**
	 * On a non-zero Status or an exception, kpTypes stays null and the item picker does nothing.
	 */
	private void loadKpTypes() {
		AppRequest request = new AppRequest.Build("Finance/GetKpType").create();
		new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
			@Override
			public void onComplete(AgnettyResult result) {
				dismissProgress();
				AppResponse response = (AppResponse) result.getAttach();
				if (response.Status == 0) {
					kpTypes = response.resultsToArray(KpType.class);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				dismissProgress();
			}

			@Override
			public void onStart(AgnettyResult result) {
				showProgress();
			}
		}).execute();
	}

	/**
	 * A new bill gets the default buyer and invoice type tags, which leaves the company rows
	 * visible. An edited bill gets tags rebuilt from its stored ids with empty labels, which is
	 * enough because submission reads only the ids.
	 */
	private void fillFields() {
		if (bill== null) {
			caseNumberView.setText(caseInfo.CaseID);
			buyerTypeField.setText(buyerTypes[0].toString());
			buyerTypeField.setTag(buyerTypes[0]);
			invoiceTypeField.setText(invoiceTypes[0].toString());
			invoiceTypeField.setTag(invoiceTypes[0]);
		} else {
			caseNumberView.setText(bill.CaseIdTxt);
			invoiceTitleField.setText(bill.BTitle);
			// The price is stored as a number and converted to text for the field.
			amountField.setText(bill.Price + "");
			invoiceItemField.setText(bill.BillTypeName);
			invoiceTypeField.setText(bill.BillColsName);
			buyerTypeField.setText(bill.BComTypeName);
			taxNumberField.setText(bill.SwNums);
			bankNameField.setText(bill.BankName);
			bankAccountField.setText(bill.BankNums);
			regionAddressField.setText(bill.RegionAddress);
			regionPhoneField.setText(bill.RegionPhone);
			contactNameField.setText(bill.LxRen);
			contactPhoneField.setText(bill.LxPhone);
			addressField.setText(bill.Address);
			remarkField.setText(bill.Make);

			invoiceItemField.setTag(new KpType("", bill.BillType + ""));
			invoiceTypeField.setTag(new YesNo(bill.BillCols, ""));
			buyerTypeField.setTag(new YesNo(bill.BComType, ""));

			// For example, BComType 2 (individual) sets GONE on the six company-only rows, while
			// BComType 1 keeps them visible.
			int visibility = bill.BComType == 1 ? View.VISIBLE : View.GONE;
			setRowVisibility(taxNumberField, visibility);
			setRowVisibility(attachmentField, visibility);
			setRowVisibility(bankNameField, visibility);
			setRowVisibility(bankAccountField, visibility);
			setRowVisibility(regionAddressField, visibility);
			setRowVisibility(regionPhoneField, visibility);
		}
	}

	private void setupValidator() {
		validator = new Validator(this);
		// The message is set only when a check fails, and getMessage returns it afterward.
		validator.put(taxNumberField, new QuickRule<EditText>() {
			private String message;

			@Override
			public boolean isValid(EditText view) {
				// It passes when no type is tagged, when the type id is 2, when the buyer is not a
				// company (the row is hidden), or when the text is non-empty.
				YesNo type = (YesNo) invoiceTypeField.getTag();
				if (type == null) return true;
				// For example, invoice type 1 with buyer 1 and an empty tax number is invalid,
				// while the same input with invoice type 2 passes.
				boolean valid = type.id == 2 || ((YesNo) buyerTypeField.getTag()).id != 1 || !TextUtils.isEmpty(view.getText().toString());
				if (!valid) {
					message = "纳税人识别号不能为空";
				}
				return valid;
			}

			@Override
			public String getMessage(Context context) {
				return message;
			}
		});
		// 设置验证错误提示模式，IMMEDIATE：立即验证
		validator.setValidationMode(Validator.Mode.IMMEDIATE);
		validator.setValidationListener(new Validator.ValidationListener() {
			@Override
			public void onValidationSucceeded() {
				submitApplyBill();
			}

			@Override
			public void onValidationFailed(List<ValidationError> failedRules) {
				// Errors with empty messages are skipped. A focusable EditText gets focus and an
				// inline error. Other views, such as the case number TextView, get a toast.
				for (ValidationError error : failedRules) {
					View view = error.getView();
					String message = error.getCollatedErrorMessage(getBaseContext());
					if (StringUtil.isEmpty(message)) continue;
					if (view instanceof EditText && view.isFocusable()) {
						view.requestFocus();
						((EditText)view).setError(message);
					} else {
						AppUtil.showToast(getBaseContext(), message);
					}
				}
			}
		});
	}

	/**
	 * Stores the file under the form field name "filedata", and it replaces any earlier pick.
	 */
	private void setFileFromPath(String path) {
		String name = FileUrls.getFileName(path);
		FormUploadFile file = new FormUploadFile("filedata", name, path);
		attachmentField.setTag(file);
		attachmentField.setText(name);
	}

	private void setFileFromBytes(String name, byte[] bytes) {
		FormUploadFile file = new FormUploadFile("filedata", name, bytes);
		attachmentField.setTag(file);
		attachmentField.setText(name);
	}

	/**
	 * Reads the text fields and the ids held in the tags. The company fields are sent with
	 * whatever text they hold, even when their rows are hidden.
	 */
	private void submitApplyBill() {
		AppRequest.Build builder = new AppRequest.Build("CaseOperate/ApplyBill")
				.addParam("BTitle", invoiceTitleField.getText().toString())
				.addParam("Price", amountField.getText().toString())
				.addParam("BillType", ((KpType) invoiceItemField.getTag()).Tid)
				.addParam("BComType", ((YesNo) buyerTypeField.getTag()).id + "")
				.addParam("BillCols", ((YesNo) invoiceTypeField.getTag()).id + "")
				.addParam("SwNums", taxNumberField.getText().toString())
				.addParam("BankName", bankNameField.getText().toString())
				.addParam("BankNums", bankAccountField.getText().toString())
				.addParam("RegionAddress", regionAddressField.getText().toString())
				.addParam("RegionPhone", regionPhoneField.getText().toString())
				.addParam("LxRen", contactNameField.getText().toString())
				.addParam("LxPhone", contactPhoneField.getText().toString())
				.addParam("Address", addressField.getText().toString())
				.addParam("Make", remarkField.getText().toString()); 
		 
		// The attachment is optional and is added only if one was picked.
		FormUploadFile uploadFile = (FormUploadFile) attachmentField.getTag();
		if (uploadFile != null) {
			builder.addFile(uploadFile);
		}
		
		if(caseInfo != null) {
			builder.addParam("CaseId", caseInfo.ID);
			builder.addParam("Cid", caseInfo.Wtr + "");
		}
		
		if(bill != null) { // 修改
			builder.addParam("ID", bill.ID + "");
		}
		
		AppRequest request = builder.create();
		new HttpFormFuture.Builder(this).setData(request)
				.setListener(new AgnettyFutureListener() {
					@Override
					public void onComplete(AgnettyResult result) {
						dismissProgress();
						AppResponse response = (AppResponse) result.getAttach();
						// Status 0 returns RESULT_OK to the caller and closes the screen; any
						// other status shows the server message and keeps the form open.
						if (response.Status == 0) {
							ApplyBillAddActivity.this.setResult(Activity.RESULT_OK);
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

					@Override
					public void onStart(AgnettyResult result) {
						showProgress();
					}
				}).execute();
	}
	
	// Hides or shows the row containing the view together with the divider that follows it
	private void setRowVisibility(View view, int visibility) {
		// Requires the field's parent to be its row, the row's parent to be a LinearLayout, and a
		// divider to be the next child after the row.
		View row = (View) view.getParent();
		LinearLayout parent = (LinearLayout) row.getParent();
		View divider = parent.getChildAt(parent.indexOfChild(row) + 1);
		row.setVisibility(visibility);
		divider.setVisibility(visibility);
	}

	/**
	 * Limits the picker to images. Request code 1 is the code onActivityResult routes to
	 * handleFileResult.
	 */
	private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "选择上传文件"), 1);
        } catch (ActivityNotFoundException ex) {
            AppUtil.showToast(this, "Please install a File Manager.");
        }
    }
	
	/**
	 * which indexes buyerTypes. For example, which 1 gives id 2, so the six company rows are
	 * hidden.
	 */
	private void onBuyerTypeSelected(DialogInterface d, int which) {
		buyerTypeField.setTag(buyerTypes[which]);
		buyerTypeField.setText(buyerTypes[which].toString());
		int visibility = buyerTypes[which].id == 1 ? View.VISIBLE : View.GONE;
		setRowVisibility(taxNumberField, visibility);
		setRowVisibility(attachmentField, visibility);
		setRowVisibility(bankNameField, visibility);
		setRowVisibility(bankAccountField, visibility);
		setRowVisibility(regionAddressField, visibility);
		setRowVisibility(regionPhoneField, visibility);
	}

	/**
	 * which indexes kpTypes, which is non-null here because onKpTypeClick opens the dialog only
	 * after the list has loaded.
	 */
	private void onKpTypeSelected(DialogInterface d, int which) {
		invoiceItemField.setTag(kpTypes[which]);
		invoiceItemField.setText(kpTypes[which].toString());
	}

	private void onInvoiceTypeSelected(DialogInterface d, int which) {
		invoiceTypeField.setTag(invoiceTypes[which]);
		invoiceTypeField.setText(invoiceTypes[which].toString());
	}
	
	/**
	 * A refusal only shows a toast, and the user can tap the attachment field again to retry.
	 */
	private void onPermissionResult(Boolean granted) {
		if (granted) {
			openFileChooser();
		} else {
			AppUtil.showToast(this, "获取权限失败");
		}
	}
}
