/*
 * Collects one suggestion or complaint form and posts it as a multipart form to
 * "Suggest/AddSuggest": a required description, an optional case, a contact name and phone
 * prefilled from AppGlobal.mUser, and up to four images taken with the camera or picked from the
 * gallery. Each attachment is a row in attachmentLayout whose tag holds its FormUploadFile, so the
 * layout itself is the attachment list that commit reads. The camera flow first inserts a
 * MediaStore row in openCamera and keeps its Uri in imageUri for onCameraResult. The view fields,
 * click wiring and result routing are supplied by MakeSuggestionActivity_.
 */
package com.caltarel.elvshi.client.ui.activity.suggestion;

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
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.PictureInfo;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.mycase.SelectCaseActivity_;
import com.caltarel.elvshi.client.ui.validation.PhoneValidator;
import util.AppUtil;
import util.UriFiles;

import java.io.File;

/**
 * 发表意见
 */
public class MakeSuggestionActivity extends BaseActivity {

	/**
	 * MakeSuggestionActivity_.onActivityResult routes each result back by these request codes.
	 */
	static final int CAMERA_REQUEST = 1;
	static final int IMAGE_REQUEST = 2;
	static final int CASE_REQUEST = 3;

	/**
	 * These view fields are assigned in MakeSuggestionActivity_.onViewChanged once the layout is
	 * set, and they stay null before that, so initViews and the handlers depend on that binding
	 * having run.
	 */
	View rootLayout;
	View backButton;
	TextView titleView;

	ImageView rightButton;

	TextView rightTextView;

	EditText contentEdit;
	LinearLayout attachmentLayout;
	EditText caseEdit;
	EditText nameEdit;

	EditText phoneEdit;

	/**
	 * Holds either the MediaStore row that openCamera inserted or the Uri that the gallery
	 * returned. MakeSuggestionActivity_ saves and restores it with the instance state.
	 */
	Uri imageUri;

	private static final String[] PROJECTION = new String[] {
			MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media._ID,
			MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.ORIENTATION };

	/**
	 * Runs after the views are bound. fillUserInfo reads AppGlobal.mUser directly, so a user must
	 * already be set when this screen opens.
	 */
	void initViews() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(view -> onBackClicked(view));
		titleView.setText("建议与投诉");
		fillUserInfo();
	}

	/**
	 * The checks run in a fixed order. An empty description shows a toast and stops. A phone
	 * number is validated only when it is not blank, so an empty phone is accepted. With no case
	 * chosen, caseId is sent as an empty string.
	 */
	void commit(View view){
		LogUtil.d("+++++++++++doCommit+++");
		String content = contentEdit.getText().toString();
		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String caseId = "";
		if (caseEdit.getTag()!=null){
			caseId = ((Case)caseEdit.getTag()).ID;
		}

		// Each child row counts as one attachment, so the array below gets exactly one slot per
		// row.
		int fileCount = attachmentLayout.getChildCount();

		if (TextUtils.isEmpty(content)) {
			AppUtil.showToast(this, "请您详细描述问题内容");
			return;
		}
		if (!TextUtils.isEmpty(phone) && !PhoneValidator.getInstance().isValid(phone)) {
			phoneEdit.setError("请输入正确的电话号码");
			phoneEdit.requestFocus();
			return;
		}
		FormUploadFile[] files = new
				FormUploadFile[fileCount];
		for(int i=0;i<fileCount;i++){
			files[i] = (FormUploadFile) attachmentLayout.getChildAt(i).getTag();
			// Field names follow the row position, so two rows become "file0" and "file1".
			// Removing a row shifts the positions, which keeps the names contiguous from 0. The
			// name is written into the same FormUploadFile object held in the row's tag.
			files[i].setFiled("file" + i);
		}
		AppRequest request = new AppRequest
				.Build("Suggest/AddSuggest")
				.addParam("CustName", name)
				.addParam("CaseId", caseId)
				.addParam("Mobile", phone)
				.addParam("Des", content)
				.create();
		// onStart shows the progress indicator and both completion paths dismiss it. A status of 0
		// returns RESULT_OK, which makes the list screen reload. Any other status keeps the form
		// for another try and shows the server message only if one is present. onException only
		// hides the progress.
		new HttpFormFuture.Builder(this).setData(request)
				.setUploadFiles(files)
				.setListener(new AgnettyFutureListener() {
					@Override
					public void onComplete(AgnettyResult agnettyResult) {
						dismissProgress();
						AppResponse response = (AppResponse)
								agnettyResult.getAttach();
						if (response.Status == 0){
							setResult(RESULT_OK);
                            AppUtil.showToast(MakeSuggestionActivity.this, R.string.submit_success);
							finish();
						}else {
							if (!TextUtils.isEmpty(response.Message)) {
								AppUtil.showToast(MakeSuggestionActivity.this, response.Message);
							}
						}
					}

					@Override
					public void onException(AgnettyResult agnettyResult) {
						dismissProgress();
					}

					@Override
					public void onStart(AgnettyResult agnettyResult) {
						showProgress();
					}
				}).execute();
	}
	private void fillUserInfo() {
		nameEdit.setText(AppGlobal.mUser.WCName);
		phoneEdit.setText(AppGlobal.mUser.Mobile);
	}

	void onCameraBtnClick(View view) {
		// The four-attachment limit is checked before any permission prompt, so a full list never
		// asks for permissions.
		if (attachmentLayout.getChildCount() >= 4) {
			AppUtil.showToast(this, "最多添加4个附件");
			return;
		}
		new permission.PermissionRequester(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).
				subscribe(granted -> onCameraPermissionResult(granted),
						Throwable::printStackTrace);

	}

	void onCameraResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			// A cancelled capture leaves no empty entry behind in the gallery.
			getContentResolver().delete(imageUri, null, null);
			return;
		}
		// imageUri is the MediaStore row that openCamera inserted for the camera to write into.
		PictureInfo info = new PictureInfo(null, UriFiles.getFileName(this, imageUri), UriFiles.getReadablePath(this, imageUri));

		// 1024 * 1024 * 5 is 5,242,880 bytes. A file of exactly that size passes the check, and
		// one byte more is rejected without being attached.
		int size = 1024 * 1024 * 5;
		if (new File(info.data).length() > size) {
			AppUtil.showToast(this, "单个文件大小不能超过5M");
			return;
		}
		addAttachment(info.data, info.displayName);
	}

	/**
	 * The camera opens only when CAMERA and WRITE_EXTERNAL_STORAGE, requested together, report as
	 * granted.
	 */
	private void onCameraPermissionResult(Boolean granted) {
		if (granted) {
			openCamera();
		} else {
			showToastText("需要获取相机权限，用于拍照附件图片。");
		}
	}

	void onImageBtnClick(View view) {
		if (attachmentLayout.getChildCount() >= 4) {
			AppUtil.showToast(this, "最多添加4个附件");
			return;
		}
		// Picking from the gallery asks only for read access to storage.
		new permission.PermissionRequester(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).
				subscribe(granted -> onStoragePermissionResult(granted),
						Throwable::printStackTrace);

	}

	void onPickImageResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri sourceFileUri = data.getData();
		// The picked Uri replaces imageUri, so after this the saved state refers to the gallery
		// image and no longer to any camera row.
		imageUri = sourceFileUri;
		PictureInfo info = new PictureInfo(null, UriFiles.getFileName(this, sourceFileUri), UriFiles.getReadablePath(this, sourceFileUri));

		int size = 1024 * 1024 * 5;
		if (new File(info.data).length() > size) {
			AppUtil.showToast(this, "单个文件大小不能超过5M");
			return;
		}
		addAttachment(info.data, info.displayName);
	}

	private void onStoragePermissionResult(Boolean granted) {
		if (granted) {
			openGallery();
		} else {
			showToastText("需要获取文件读取权限，用于选择上传图片。");
		}
	}

	/**
	 * The MediaStore row is inserted before the camera starts so that EXTRA_OUTPUT has a target to
	 * write to. Its display name is the current time in milliseconds followed by ".jpg".
	 */
	void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()) + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAMERA_REQUEST);
	}

	void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, IMAGE_REQUEST);
	}

	private void onBackClicked(View view) {
		finish();
	}

	/**
	 * Each delete icon's tag holds its own row, set in addAttachment. Removing that row also
	 * removes its FormUploadFile from the next commit.
	 */
	private View.OnClickListener removeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			View parent = (View)v.getTag();
			attachmentLayout.removeView(parent);
		}
	};

	private void addAttachment(String path, String fileName) {
		// The form field name is left empty here, because commit assigns "fileN" from the row
		// position at submit time.
		FormUploadFile uploadFile = new FormUploadFile("", fileName, path);
		View view = LinearLayout.inflate(this, R.layout.view_fujian_item, null);
		TextView textView = view.findViewById(R.id.text);
		ImageView imageView = view.findViewById(R.id.image);
		view.setTag(uploadFile);
		textView.setText(fileName);
		imageView.setOnClickListener(removeClickListener);
		imageView.setTag(view);
		attachmentLayout.addView(view);
	}

	void onCaseClick(View view) {
		Intent intent = new Intent(this, SelectCaseActivity_.class);
		startActivityForResult(intent, CASE_REQUEST);
	}

	void onCaseSelected(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}

		// The Case arrives as the serializable "caseItem" extra. Its AyMake value is shown as
		// text, and the whole object goes in the tag so that commit can read its ID.
		Case item = (Case) data.getSerializableExtra("caseItem");

		caseEdit.setText(item.AyMake);
		caseEdit.setTag(item);
	}
}
