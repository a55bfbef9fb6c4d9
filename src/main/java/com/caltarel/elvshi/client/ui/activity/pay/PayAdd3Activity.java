/*
 * Collects a payment amount, a payment day, a note and one image attachment for a case, then posts
 * them as a multipart form to the Finance/SetFinancePZ endpoint. The generated subclass supplies
 * the views and the case, and routes activity results back here by request code. An attachment
 * comes from the camera (code 1, into a MediaStore entry kept in photoUri, after a permission
 * check) or from the gallery (code 2). Either way it becomes a FormUploadFile stored as the tag of
 * a row in the fujian container. Those rows are the only record of attachments, so adding,
 * deleting and submitting all work on its children.
 */
package com.caltarel.elvshi.client.ui.activity.pay;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.validation.FloatValidator;

import java.util.Calendar;
import java.util.Date;

import util.AppUtil;
import util.DateUtil;
import util.FileUrls;
import util.UriFiles;
import util.JsonUtil;
import permission.PermissionRequester;

/**
 * 添加支付凭证
 */
public class PayAdd3Activity extends BaseActivity {
	View backButton;
	TextView titleText;
	ImageView rightButton;
	TextView rightText;

	EditText priceEdit;
	EditText payTimeEdit;

	ViewGroup fujian;
	EditText des;

	/**
	 * Case being paid for, read from the launching intent; doCommit sends its ID as CaseId.
	 */
	Case caseItem;

	/**
	 * Image currently being handled: the MediaStore entry created by launchCamera, or the picked
	 * image once onPickImageResult runs.
	 */
	Uri photoUri;

	void initView() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this::onBackClick);
		titleText.setText("代理费支付");
	}

	private void onCameraPermission(Boolean granted) {
		if (granted) {
			launchCamera();
		} else {
			showToastText("需要获取相机权限，用于拍照附件图片。");
		}
	}

	private void onStoragePermission(Boolean granted) {
		if (granted) {
			launchGallery();
		} else {
			showToastText("需要获取文件读取权限，用于选择上传图片。");
		}
	}

	private void onBackClick(View view) {
		finish();
	}

	/**
	 * The one-attachment cap is checked before asking for permissions, so a full form never shows
	 * a permission prompt.
	 */
	void onCameraClick(View view) {
		if(fujian.getChildCount()>=1){
			AppUtil.showToast(this, "最多添加1个附件");
			return;
		}
		new PermissionRequester(this).request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {onCameraPermission(granted);}, Throwable::printStackTrace);
	}

	/**
	 * The photo is read from photoUri, not from data, because the camera writes into the
	 * EXTRA_OUTPUT target. A resolvable file path is preferred. Otherwise the name and bytes are
	 * read through the URI, and if either is null the failure is only logged and no row is added.
	 */
	void onCameraResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String filePath = UriFiles.getPath(this, photoUri);
			if (TextUtils.isEmpty(filePath)) {
				String fileName = UriFiles.getFileName(this, photoUri);
				byte[] fileData = UriFiles.readBytes(this, photoUri);
				if (fileName != null && fileData != null) {
					uploadFileBytes(fileName, fileData);
				} else {
					LogUtil.e("文件读取失败");
				}
			} else {
				uploadFilePath(filePath);
			}
		} else {
			// A cancelled capture leaves no empty entry behind in the gallery.
			getContentResolver().delete(photoUri, null, null);
		}
	}

	void onPickImageClick(View view) {
		if(fujian.getChildCount()>=1){
			AppUtil.showToast(this, "最多添加1个附件");
			return;
		}
		new PermissionRequester(this).request("android.permission.READ_EXTERNAL_STORAGE").subscribe(granted -> this.onStoragePermission(granted), Throwable::printStackTrace);
	}

	/**
	 * A cancelled pick changes nothing. On success photoUri is replaced by the picked image, which
	 * is then handled the same way as a camera result.
	 */
	void onPickImageResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			photoUri = data.getData();
			String filePath = UriFiles.getPath(this, photoUri);
			if (TextUtils.isEmpty(filePath)) {
				String fileName = UriFiles.getFileName(this, photoUri);
				byte[] fileData = UriFiles.readBytes(this, photoUri);
				if (fileName != null && fileData != null) {
					uploadFileBytes(fileName, fileData);
				} else {
					LogUtil.e("文件读取失败");
				}
			} else {
				uploadFilePath(filePath);
			}
		}
	}

	/**
	 * Nothing is sent here: the file only becomes an attachment row, and its form field name
	 * "FilePath" is replaced in doCommit.
	 */
	private void uploadFilePath(String path) {

		String fileName = FileUrls.getFileName(path);
		FormUploadFile file = new FormUploadFile("FilePath", fileName, path);
		addAttachmentView(file);
	}

	private void uploadFileBytes(String fileName, byte[] fileData) {
		FormUploadFile file = new FormUploadFile("FilePath", fileName, fileData);
		addAttachmentView(file);
	}

	/**
	 * Creates an empty JPEG entry named after the current time in milliseconds and hands its URI
	 * to the camera as the output target; the result arrives under request code 1.
	 */
	void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, 1);
	}

	/**
	 * Opens the image picker; its result arrives under request code 2, which the subclass routes
	 * to onPickImageResult.
	 */
	void launchGallery() {
		// 选择图片
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	/**
	 * The dialog opens on the day already in the field, parsed with the same pattern onDateSet
	 * writes, or on today when the field is empty.
	 */
	void onPayTimeClick(View view) {
		String dateStr = payTimeEdit.getText().toString();
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(TextUtils.isEmpty(dateStr) ? new Date() : JsonUtil.parseDate(dateStr, "yyyy年MM月dd日"));
		new DatePickerDialog(this, (datePicker, year, month, dayOfMonth) -> onDateSet(calendar, datePicker, year, month, dayOfMonth),
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH))
				.show();
	}

	/**
	 * The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged; the
	 * calendar is the instance captured in onPayTimeClick.
	 */
	private void onDateSet(Calendar calendar, DatePicker datePicker, int year, int month, int dayOfMonth) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, dayOfMonth);
		String dateStr = DateUtil.format(calendar, "yyyy年MM月dd日");
		payTimeEdit.setText(dateStr);
	}

	/**
	 * Each delete button's tag is its row, set in addAttachmentView, so removing the row also
	 * drops the FormUploadFile held in the row's tag.
	 */
	private View.OnClickListener removeAttachListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View attachView = (View) v.getTag();
			fujian.removeView(attachView);
		}
	};

	/**
	 * Two tags link the pieces: the row holds the file and the delete button holds the row.
	 * doCommit reads the files back from the row tags.
	 */
	private void addAttachmentView(FormUploadFile file) {
		View view = LinearLayout.inflate(this, R.layout.view_fujian_item, null);
		TextView text = view.findViewById(R.id.text);
		ImageView delBtn = view.findViewById(R.id.image);
		view.setTag(file);
		text.setText(file.getName());
		delBtn.setOnClickListener(removeAttachListener);
		delBtn.setTag(view);
		fujian.addView(view);
	}

	/**
	 * Checks run in order (valid amount, non-empty time, at least one attachment), and the first
	 * failure stops the submit with a message.
	 */
	void doCommit(View view) {
		LogUtil.d("+++++++++++doCommit+++");
		String price = priceEdit.getText().toString();
		String payTime = payTimeEdit.getText().toString();

		if (!FloatValidator.getInstance().isValid(price)) {
			priceEdit.setError("请输入正确的支付金额");
			priceEdit.requestFocus();
			return;
		}
		if (StringUtil.isEmpty(payTime)) {
			showToastText("请选择支付时间");
			return;
		}
		int fileCount = fujian.getChildCount();
		if (fileCount < 1) {
			showToastText("请上传支付凭证");
			return;
		}
		FormUploadFile[] fileArray = new FormUploadFile[fileCount];
		// Field names are reassigned by position on every submit, so they stay consecutive after
		// deletions: two rows become file0 and file1.
		for (int i = 0; i < fileCount; i++) {
			fileArray[i] = (FormUploadFile) fujian.getChildAt(i).getTag();
			fileArray[i].setFiled("file" + i);
		}
		AppRequest request = new AppRequest.Build("Finance/SetFinancePZ")
				.addParam("Price", price)
				.addParam("CaseId", caseItem.ID)
				.addParam("PayTime", payTime)
				.addParam("Des",des.getText().toString())

				.create();
		new HttpFormFuture.Builder(this).setData(request).setUploadFiles(fileArray).setListener(new AgnettyFutureListener() {
			@Override
			public void onStart(AgnettyResult result) {
				showProgress();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				dismissProgress();
				AppResponse response = (AppResponse) result.getAttach();
				// Status 0 means success and closes the screen with RESULT_OK. Any other status
				// keeps the form and shows the server message when there is one.
				if (response.Status == 0) {
					finishWithResult();
				} else {
					if (!TextUtils.isEmpty(response.Message))
						showToastText(response.Message);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				// On a transport failure the progress indicator is cleared and the user told, and
				// the form stays as entered.
				dismissProgress();
				showToastRes(R.string.network_exception_message);
			}
		}).execute();
	}

	private void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}
}
