/*
 * Form for applying for a cost reduction on a case. It collects a reason, a chosen case, an
 * optional amount, and at most one image attachment, and sends them as a multipart request to
 * "Finance/SetCaseLessen". Each attachment is a row view in attachmentContainer whose tag holds
 * its FormUploadFile, and commit reads the files back from those tags. The camera writes into
 * photoUri, a MediaStore entry inserted before capture starts. Camera, gallery and case-picker
 * results come back under request codes 1, 2 and 3, and a subclass routes them to onCameraResult,
 * onPickImageResult and onCaseSelected.
 */
package com.caltarel.elvshi.client.ui.activity.jianmian;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.LogUtil;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.mycase.SelectCaseActivity_;
import com.caltarel.elvshi.client.ui.validation.FloatValidator;

import util.AppUtil;
import util.FileUrls;
import util.UriFiles;
import permission.PermissionRequester;

public class JianMianAddActivity extends BaseActivity {

	View backButton;

	TextView titleView;

	ImageView rightButton;

	TextView rightTextView;

	EditText reasonInput;

	LinearLayout attachmentContainer;

	EditText caseInput;

	EditText priceInput;

	/**
	 * Holds the MediaStore entry made by takePhoto, or the gallery image from onPickImageResult.
	 * onCameraResult reads it to either load the photo or delete the unused entry.
	 */
	Uri photoUri;

	private void initHook() {
	}

	private void onBackClicked(View view) {
		finish();
	}

	private void onRecordsClicked(View v) {
		JianMianListActivity_.builder(this).start();
	}

	/**
	 * The button's tag is its whole row, set in addAttachmentView, so removing that row also drops
	 * its file from what commit will upload.
	 */
	private View.OnClickListener removeAttachmentListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			View file = (View) v.getTag();
			attachmentContainer.removeView(file);
		}
	};

	/**
	 * The row's tag holds the file for commit, and the remove button's tag holds the row, so one
	 * click can locate and remove it.
	 */
	private void addAttachmentView(FormUploadFile finedFile) {
		View itemview = LinearLayout.inflate(this, R.layout.view_fujian_item, null);
		TextView text = itemview.findViewById(R.id.text);
		ImageView imageView = itemview.findViewById(R.id.image);
		// 将文件对象保存到tag
		itemview.setTag(finedFile);
		// 设置视图
		text.setText(finedFile.getName());
		// 设置移除按钮的事件
		imageView.setOnClickListener(removeAttachmentListener);
		imageView.setTag(itemview);
		attachmentContainer.addView(itemview);
	}

	void onCameraClicked(final View view) {
		// Both entry points check the row count, which limits the form to a single attachment.
		if (attachmentContainer.getChildCount() >= 1) {
			AppUtil.showToast(JianMianAddActivity.this, "最多添加1个附件");
			return;
		}
		// Asks for both camera and storage-write permission because the photo is saved into
		// external media storage. Errors from the request are only printed.
		new PermissionRequester(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::onCameraPermissionResult, Throwable::printStackTrace);
	}

	private void onCameraPermissionResult(Boolean granted) {
		if (granted) {
			takePhoto();
		} else {
			showToastText("需要获取相机权限，用于拍照附件图片。");
		}
	}

	void onCameraResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			// A cancelled capture leaves no empty entry behind in the gallery.
			getContentResolver().delete(photoUri, null, null);
			return;
		}
		// When the uri cannot be resolved to a file path, the image is read through the uri as
		// bytes. If either the name or the bytes come back null, nothing is attached and only an
		// error is logged.
		String path = UriFiles.getPath(this, photoUri);
		if (TextUtils.isEmpty(path)) {
			String fileName = UriFiles.getFileName(this, photoUri);
			byte[] fileBytes = UriFiles.readBytes(this, photoUri);
			if (fileName != null && fileBytes != null) {
				addFileFromBytes(fileName, fileBytes);
			} else {
				LogUtil.e("文件读取失败");
			}
		} else {
			addFileFromPath(path);
		}
	}

	void onPickImageClicked(final View view) {
		if (attachmentContainer.getChildCount() >= 1) {
			AppUtil.showToast(JianMianAddActivity.this, "最多添加1个附件");
			return;
		}
		new PermissionRequester(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(this::onStoragePermissionResult, Throwable::printStackTrace);
	}

	private void onStoragePermissionResult(Boolean granted) {
		if (granted) {
			pickImage();
		} else {
			showToastText("需要获取文件读取权限，用于选择上传图片。");
		}
	}

	void onPickImageResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// Overwrites photoUri with the chosen image. The same path and bytes fallback as for the
		// camera follows.
		photoUri = data.getData();
		String path = UriFiles.getPath(this, photoUri);
		if (TextUtils.isEmpty(path)) {
			String fileName = UriFiles.getFileName(this, photoUri);
			byte[] fileBytes = UriFiles.readBytes(this, photoUri);
			if (fileName != null && fileBytes != null) {
				addFileFromBytes(fileName, fileBytes);
			} else {
				LogUtil.e("文件读取失败");
			}
		} else {
			addFileFromPath(path);
		}
	}

	// 拍照，保存到 photoUri
	void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 保存的文件的名字和mime类型
		ContentValues values = new ContentValues();
		// The display name is the current time in milliseconds with ".jpg" appended, which keeps
		// the names distinct between captures.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()) + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// 先把图片的文件信息保存到photoUri中
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		// 把photoUri传递过去，作为拍照后图片的输出目标
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// Request code 1 marks a camera result, 2 marks a gallery pick (in pickImage), and 3 marks
		// a case selection (in xgaj).
		startActivityForResult(intent, 1);
	}

	void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, 2);
	}

	private void addFileFromPath(String filePath) {
		String fileName = FileUrls.getFileName(filePath);
		// "FilePath" is only the initial field name; commit renames each file by its position
		// before uploading.
		addAttachmentView(new FormUploadFile("FilePath", fileName, filePath));
	}

	private void addFileFromBytes(String fileName, byte[] fileBytes) {
		addAttachmentView(new FormUploadFile("FilePath", fileName, fileBytes));
	}

	void xgaj(View view){
		Intent intent = new Intent(this, SelectCaseActivity_.class);
		startActivityForResult(intent, 3);
	}

	void onCaseSelected(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// The picker returns the whole Case as the serializable extra "caseItem". The input shows
		// its AyMake, and the tag keeps the object so commit can read its ID.
		Case caseItem = (Case) data.getSerializableExtra("caseItem");
		caseInput.setText(caseItem.AyMake);
		caseInput.setTag(caseItem);
	}

	void commit(View view) {
		LogUtil.d("+++++++++++doCommit+++");
		String des = reasonInput.getText().toString();
		String price = priceInput.getText().toString();

		// Stays empty unless a case was picked, and in that case the check below stops the
		// submission.
		String caseid="";
		if(null != caseInput.getTag())
		{
			Case selCase = (Case)caseInput.getTag();
			caseid=selCase.ID;
		}
		// 上传文件的Field依次为file0、file1……
		int count = attachmentContainer.getChildCount();
		if (TextUtils.isEmpty(des)) {
			showToastText("请尽量详细地描述减免原因");
			return;
		}
		if (TextUtils.isEmpty(caseid)) {
			showToastText("请选择相关案件");
			return;
		}
		// The amount is optional and is sent as an empty string when left blank. A non-blank value
		// must pass FloatValidator, otherwise the field shows an error and takes focus.
		if(!TextUtils.isEmpty(price)){
			if(!FloatValidator.getInstance().isValid(price)){
				priceInput.setError("请输入正确的减免金额");
				priceInput.requestFocus();
				return;
			}
		}

		FormUploadFile[] files = new FormUploadFile[count];
		for (int i = 0; i < count; i++) {
			View fileView = attachmentContainer.getChildAt(i);
			files[i] = (FormUploadFile) fileView.getTag();
			// Fields are numbered by row order; for example, the single allowed attachment is sent
			// as "file0".
			files[i].setFiled("file" + i);
		}
		AppRequest request = new AppRequest.Build("Finance/SetCaseLessen")
				.addParam("Price", price)
				.addParam("CaseId", caseid)
				.addParam("Des", des)
				.create();
		new HttpFormFuture.Builder(this).setData(request).setUploadFiles(files).setListener(new AgnettyFutureListener() {

			@Override
			public void onStart(AgnettyResult result) {
				showProgress();
			}

			@Override
			public void onException(AgnettyResult result) {
				dismissProgress();
				// A network failure shows a generic message, and the form stays open for a retry.
				showToastRes(R.string.network_exception_message);
			}

			@Override
			public void onComplete(AgnettyResult result) {
				dismissProgress();
				AppResponse appResponse = (AppResponse) result.getAttach();
				// Status 0 reports RESULT_OK to the caller and closes the form. Any other status
				// shows the server's Message only when it is non-empty.
				if (appResponse.Status == 0) {
					setResult(RESULT_OK);
					showToastRes(R.string.submit_success);
					finish();
				} else {
					if (!TextUtils.isEmpty(appResponse.Message)) {
						showToastText(appResponse.Message);
					}
				}
			}

		}).execute();
	}

	/**
	 * Requires the view fields to be assigned already. The right-hand text opens the list of past
	 * applications.
	 */
	void initViews() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this::onBackClicked);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText("申请记录");
		rightTextView.setOnClickListener(this::onRecordsClicked);
		titleView.setText("申请费用减免");
		initHook();
	}
}
