/*
 * Shows one suggestion with its replies and lets the user post a reply with up to four image
 * attachments. The list view carries a header with the suggestion's read-only details and a footer
 * with the reply form, and the adapter's rows are the replies in the shared suggestion field.
 * initViews wires the list and starts loadSuggestionDetail, whose result replaces suggestion,
 * rebinds the header and refreshes the adapter. Camera or gallery images, taken after a permission
 * request, are kept as FormUploadFile tags on rows in attachmentLayout. doCommit reads those tags
 * back and uploads them with the text, and a successful post clears the form and reloads the
 * detail.
 */
package com.caltarel.elvshi.client.ui.activity.suggestion;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.PictureInfo;
import com.caltarel.elvshi.client.pojo.Reply;
import com.caltarel.elvshi.client.pojo.Suggestion;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;
import com.caltarel.elvshi.client.ui.activity.other.PhotoActivity_;

import java.io.File;
import java.util.List;

import util.AppUtil;
import util.UriFiles;
import util.DensityUtil;
import util.ViewHolder;
import permission.PermissionRequester;

/**
 * 回复
 */
public class ReplySuggestionActivity extends BaseActivity {

    private static final String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION};
    /**
     * Each child is one attachment row whose tag is its FormUploadFile, so the child count is the
     * attachment count used by the four-item limit and by doCommit.
     */
    private LinearLayout attachmentLayout;//附件 容器
    /**
     * Stays zero until bindSuggestionDetail sets it; it is the right margin of both header and
     * reply thumbnails.
     */
    int imageSpacing = 0;//图片之间间隔
    /**
     * Width and height of every reply thumbnail in ReplyAdapter.getView; computed at the end of
     * bindSuggestionDetail, so it is zero before the first successful load.
     */
    int thumbnailSize = 0;//通过软件设定 的 缩略图的尺寸
    /**
     * Copied from the suggestion passed in before the first load replaces that object, so it keeps
     * the status the screen opened with; loadSuggestionDetail sets RESULT_OK when it is 0.
     */
    private int caseStatus;//案件状态

    ListView listView;

    private View headerView;//只读信息和列表 表头

    private View footerView;//列表表尾 回复输入

    /**
     * Set by launchCamera to the empty media entry the camera writes into, and overwritten by
     * onGalleryResult with the picked item's URI.
     */
    Uri imageUri;//图片的uri



    View rootLayout;
    View backButton;

    TextView titleView;


    /**
     * First comes from the launching intent, then is replaced by the server copy on each
     * successful load; the header and the adapter both read it.
     */
    Suggestion suggestion;


    ReplyAdapter adapter;



    /**
     * The delete icon's tag is its whole row (set in addAttachmentView), so removing that row also
     * drops its FormUploadFile from the next upload.
     */
    private View.OnClickListener removeAttachmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            View parent = (View) view.getTag();
            attachmentLayout.removeView(parent);
        }
    };

    /**
     * The FormUploadFile starts with an empty field name; doCommit assigns file0, file1 and so on
     * by row position just before uploading.
     */
    private void addAttachmentView(String data, String displayName) {
        FormUploadFile uploadFile = new FormUploadFile("", displayName, data);
        View attachmentItem = LinearLayout.inflate(this, R.layout.view_fujian_item, null);
        TextView textView = attachmentItem.findViewById(R.id.text);
        ImageView imageView = attachmentItem.findViewById(R.id.image);
        attachmentItem.setTag(uploadFile);
        textView.setText(displayName);
        imageView.setOnClickListener(removeAttachmentListener);
        imageView.setTag(attachmentItem);

        attachmentLayout.addView(attachmentItem);
    }

    /**
     * Removing the rows also discards their FormUploadFile tags, so the next commit starts with no
     * files.
     */
    private void clearReplyForm() {
        EditText editText = footerView.findViewById(R.id.content);
        editText.setText("");
        attachmentLayout.removeAllViews();
    }


    /**
     * The thumbnail's position in the container is the viewer's start index; it lines up with
     * getFujians because bindSuggestionDetail adds one view per path, in order, to an emptied
     * container.
     */
    private void openAttachmentPreview(LinearLayout imageContainer, View view) {
        int index = imageContainer.indexOfChild(view);
        Intent intent = new Intent(this, PhotoActivity_.class);
        intent.putExtra("photos", suggestion.getFujians());
        intent.putExtra("index", index);
        startActivity(intent);
    }


    /**
     * Runs after every successful load, so it clears and refills the image container and
     * recomputes both spacing and reply thumbnail size each time.
     */
    private void bindSuggestionDetail() {

        TextView customerNameText = headerView.findViewById(R.id.text1);
        TextView mobileText = headerView.findViewById(R.id.text2);
        TextView caseText = headerView.findViewById(R.id.text3);
        TextView descriptionText = headerView.findViewById(R.id.text4);
        TextView timeText = headerView.findViewById(R.id.text5);
        TextView replyCountText = headerView.findViewById(R.id.text6);
        View line1 = headerView.findViewById(R.id.line1);

        LinearLayout imageContainer = headerView.findViewById(R.id.images); //图片容器


        setLabeledText(customerNameText, "客户名称", suggestion.CustName);
        setLabeledText(mobileText, "手机号码", suggestion.Mobile);
        // With no case ID the case line is hidden; otherwise it shows CaseIdTxt and opens the case
        // screen on tap.
        if (TextUtils.isEmpty(suggestion.CaseId)) {
            caseText.setVisibility(View.GONE);
        } else {
            setLabeledText(caseText, "相关案件", suggestion.CaseIdTxt);
            caseText.setOnClickListener(view -> openCaseDetail(view));
        }
        descriptionText.setText(suggestion.Des);
        timeText.setText(suggestion.AddTime);
        // Built as HTML so only the count gets the accent colour; with HfCount 3 the label reads
        // with a coloured 3 inside the brackets.
        replyCountText.setText(Html.fromHtml(
                new StringBuilder("回复（<font color='#1D7DAA'>").append(suggestion.HfCount).append("</font>）")
                        .toString()
        ));
        replyCountText.setOnClickListener(view -> scrollToReplies(view));
        imageContainer.removeAllViews();//清空子view
        imageSpacing = DensityUtil.dpToPx(3);//设置间距
        // Header thumbnails split the container width after four gaps: a 1000px container with 9px
        // spacing gives (1000 - 36) / 4 = 241px squares.
        if (!StringUtil.isEmpty(suggestion.FileList)) {
            View.OnClickListener listener = view -> openAttachmentPreview(imageContainer, view);

            //获取图片链接集合
            String[] imagePaths = suggestion.getFujians();
            //计算宽度
            int width = (imageContainer.getMeasuredWidth() - imageSpacing * 4) / 4;
            for (String imagePath : imagePaths) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.rightMargin = imageSpacing;//设置间距
                imageContainer.addView(imageView, params);
                imageView.setOnClickListener(listener);
                Glide.with(this).load(imagePath).error(R.mipmap.pictures_no).into(imageView);
            }
        }
        List<Reply> children = suggestion.children;
        if (children == null || children.isEmpty()) {//判断回复信息是否为空，回复下方的线根据回复是否为空判断 是否显示
            line1.setVisibility(View.GONE);
        }

        // Reply thumbnails share the screen width left after 58dp, the reply icon and four gaps.
        // On a 1080px screen at density 3 with a 60px icon: (1080 - 174 - 60 - 36) / 4 = 202. This
        // uses imageSpacing, so it must run after imageSpacing is set above.
        int replyContentWidth = (DensityUtil.screenWidth - DensityUtil.dpToPx(58) - getResources().getDrawable(R.mipmap.reply).getIntrinsicWidth() - imageSpacing * 4);
        thumbnailSize = (replyContentWidth) / 4;//每个图片缩略图 均分 剩余宽度
    }


    /**
     * initViews calls this before setAdapter; attachmentLayout lives inside the footer, so nothing
     * touching attachments works until this has run.
     */
    private void initHeaderAndFooter() {
        headerView = LinearLayout.inflate(this, R.layout.reply_suggestion_header, null);
        footerView = LinearLayout.inflate(this, R.layout.reply_suggestion_footer, null);
        // Both views are added as not selectable, and the header shifts adapter rows down by one
        // list position.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        attachmentLayout = footerView.findViewById(R.id.fujian);

        footerView.findViewById(R.id.cameraBtn).setOnClickListener(view -> onCameraButtonClick(view));
        footerView.findViewById(R.id.imageBtn).setOnClickListener(view -> onImageButtonClick(view));
        footerView.findViewById(android.R.id.button1).setOnClickListener(view -> onCommitButtonClick(view));
    }


    /**
     * Receives the outcome of the request made in requestCameraPermission; only a grant opens the
     * camera.
     */
    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            launchCamera();
        } else {
            showToastText("需要获取相机权限，用于拍照附件图片。");
        }
    }

    /**
     * Receives the outcome of the read-storage request; only a grant opens the gallery picker.
     */
    private void onStoragePermissionResult(Boolean granted) {
        if (granted) {
            launchGalleryPicker();
        } else {
            showToastText("需要获取文件读取权限，用于选择上传图片。");
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The case screen gets a Case carrying only its ID, taken from the current suggestion.
     */
    private void openCaseDetail(View view) {
        Intent intent = new Intent(this, CaseDetailActivity_.class);
        Case caseItem = new Case();
        caseItem.ID = suggestion.CaseId;
        intent.putExtra("caseItem", caseItem);
        startActivity(intent);
    }

    /**
     * The position equal to the header count is the first adapter row: with one header, position 1
     * is the first reply.
     */
    private void scrollToReplies(View view) {
        listView.setSelection(listView.getHeaderViewsCount());
    }

    private void onCameraButtonClick(View view) {
        requestCameraPermission(view);
    }

    private void onImageButtonClick(View view) {
        // 权限检查后进行系统图册调用
        requestStoragePermission(view);
    }

    private void onCommitButtonClick(View view) {
        doCommit(view);
    }

    /**
     * Inserts an empty image entry named after the current milliseconds first, then passes its URI
     * as EXTRA_OUTPUT so the camera writes into it; request code 1 routes the result to
     * onCameraResult.
     */
    void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()) + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 routes the picked image to onGalleryResult.
     */
    void launchGalleryPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*"); // 设置查看的类型
        startActivityForResult(intent, 2);
    }

    void onCameraResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            // A cancelled capture leaves no empty entry behind in the gallery.
            getContentResolver().delete(imageUri, null, null);
            return;
        }

        // The content URI is resolved to a display name and a readable file path, and the size
        // check below reads that path.
        PictureInfo picture = new PictureInfo(null, UriFiles.getFileName(this, imageUri), UriFiles.getReadablePath(this, imageUri));
        File file = new File(picture.data);
        long length = file.length();
        // The limit is 1024 * 1024 * 5 = 5,242,880 bytes; a file of exactly that size is accepted,
        // a larger one is refused with a toast and not attached.
        if (length > 1024 * 1024 * 5) {
            AppUtil.showToast(this, "单个文件大小不能超过5M");
            return;
        }
        addAttachmentView(picture.data, picture.displayName);
    }

    void onGalleryResult(int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }

        // The picked item's URI comes from the result intent's data.
        imageUri = intent.getData();
        PictureInfo picture = new PictureInfo(null, UriFiles.getFileName(this, imageUri), UriFiles.getReadablePath(this, imageUri));
        File file = new File(picture.data);
        long length = file.length();

        // Same 5,242,880-byte limit as the camera path.
        if (length > 1024 * 1024 * 5) {
            AppUtil.showToast(this, "单个文件大小不能超过5M");
            return;
        }

        addAttachmentView(picture.data, picture.displayName);
    }

    /**
     * 提交回复信息
     */
    void doCommit(View view) {
        LogUtil.d("+++++++++++doCommit+++");
        // A reply needs text or at least one attachment; either alone is enough.
        String content = ((EditText) footerView.findViewById(R.id.content)).getText().toString();
        int count = attachmentLayout.getChildCount();
        if (TextUtils.isEmpty(content) && count == 0) { //判断 回复框 和 上传附件控件是否为空 都为空使用户添加信息
            AppUtil.showToast(this, "请填写内容或添加附件！");
            return;
        }

        /**
         *  采用表单文件上 上传文件
         */
        FormUploadFile[] addFiles = new FormUploadFile[count];
        // Field names follow current row order: with two rows the tags become file0 and file1, and
        // they are renamed on every commit because the tag objects are reused.
        for (int i = 0; i < count; i++) {//遍历 上传附件的信息 存入 addFiles 中
            View child = attachmentLayout.getChildAt(i);
            FormUploadFile tag = (FormUploadFile) child.getTag();
            addFiles[i] = tag;
            tag.setFiled("file" + i);
        }

        /**
         * 提交回复信息
         */
        AppRequest request = new AppRequest.Build("Suggest/AddReply")
                .addParam("Fid", "" + suggestion.ID)
                .addParam("Des", content)
                .create();

        // Sends Fid and Des with the files as one form upload; progress is shown on start and
        // hidden on both completion and exception.
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setUploadFiles(addFiles)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult result) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        dismissProgress();
                        AppResponse appResponse = (AppResponse) result.getAttach();
                        // Status 0 is success: the result is marked OK, the form cleared and the
                        // detail reloaded so the new reply appears; any other status shows the
                        // server message only when it is non-empty.
                        if (appResponse.Status == 0) {
                            setResult(RESULT_OK);
                            AppUtil.showToast(ReplySuggestionActivity.this, R.string.submit_success);
                            clearReplyForm();
                            loadSuggestionDetail();
                        } else if (!TextUtils.isEmpty(appResponse.Message)) { //非 0 错误请求，判断服务器有无返回错误原因
                            AppUtil.showToast(ReplySuggestionActivity.this, appResponse.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dismissProgress();
                    }
                })
                .execute();
    }

    /**
     * The four-attachment limit is checked before asking, so a full form never opens the camera;
     * this path asks for camera and write-storage permissions together.
     */
    void requestCameraPermission(View view) {

        int count = attachmentLayout.getChildCount();

        if (count >= 4) {
            AppUtil.showToast(this, "最多添加4个附件");
            return;
        }

        PermissionRequester requester = new PermissionRequester(this);
        requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> this.onCameraPermissionResult(granted), error -> error.printStackTrace());
    }

    /**
     * Same four-attachment limit; the gallery path asks only for read-storage permission.
     */
    void requestStoragePermission(View view) {
        int count = attachmentLayout.getChildCount();

        if (count >= 4) {
            AppUtil.showToast(this, "最多添加4个附件");
            return;
        }

        PermissionRequester requester = new PermissionRequester(this);
        requester.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> this.onStoragePermissionResult(granted), error -> error.printStackTrace());
    }

    //=============================================================================================

    private void loadSuggestionDetail() {
        /**
         * 获取建议详情
         */
        AppRequest request = new AppRequest.Build("Suggest/GetSuggestDetail")
                .addParam("Fid", "" + suggestion.ID)
                .create();

        // Only Status 0 changes the screen: suggestion is replaced, the header rebound and the
        // list refreshed; other statuses and exceptions just hide progress.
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
                        AppResponse appResponse = (AppResponse) result.getAttach();
                        if (appResponse.Status == 0) {
                            suggestion = appResponse.resultsToObject(Suggestion.class);
                            bindSuggestionDetail();//显示界面数据
                            adapter.notifyDataSetChanged();//adapter更新

                            // Uses the status captured at start, not the freshly loaded one.
                            if (caseStatus == 0) {
                                setResult(RESULT_OK);
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dismissProgress();
                    }
                })
                .execute();
    }

    /**
     * Renders a grey label and a full-width colon, followed by the value in the default colour.
     */
    private void setLabeledText(TextView textView, String label, String text) {
        StringBuilder value = new StringBuilder().append("<font color='#999999'>").append(label).append("：").append("</font>")
                .append(text);
        textView.setText(Html.fromHtml(value.toString()));
    }

    /**
     * Rows are the replies in suggestion.children; getCount returns 0 for a missing suggestion or
     * reply list, and the other methods are only asked for positions below that count.
     */
    class ReplyAdapter extends BaseAdapter {

        /**
         * The tapped view's index in that row's container is the start index into this reply's own
         * photos.
         */
        private void openReplyPhoto(LinearLayout imageContainer, Reply reply, View view) {
            int index = imageContainer.indexOfChild(view);
            Intent intent = new Intent(ReplySuggestionActivity.this, PhotoActivity_.class);
            intent.putExtra("photos", reply.getFujians());
            intent.putExtra("index", index);
            startActivity(intent);
        }

        @Override
        public int getCount() {
            if (suggestion == null) {
                return 0;
            }

            List<Reply> children = suggestion.children;
            if (children == null) {
                return 0;
            }
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestion.children.get(position);
        }

        @Override
        public long getItemId(int position) {
            Reply reply = suggestion.children.get(position);
            // The reply's server ID becomes the row ID.
            return reply.ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Reply item = (Reply) getItem(position);
            View itemView = convertView;
            // A recycled row is reused as is; every field is set again below.
            if (itemView == null) { //布局复用
                itemView = LinearLayout.inflate(ReplySuggestionActivity.this, R.layout.reply_suggestion_item, null);
            }

            TextView replyText = ViewHolder.get(itemView, R.id.text1);
            TextView timeText = ViewHolder.get(itemView, R.id.text2);
            LinearLayout fujian = ViewHolder.get(itemView, R.id.fujian);
            replyText.setText(Html.fromHtml(
                    // 回复内容
                    new StringBuilder("<font color='#1D7DAA'>").append(item.Name)
                            .append("：")
                            .append("</font>")
                            .append(item.Des)
                            .toString()
            ));
            timeText.setText(item.AddTime);
            // A recycled row may still hold another reply's thumbnails, so they are cleared before
            // adding this reply's.
            fujian.removeAllViews();
            if (!TextUtils.isEmpty(item.FileList)) {
                View.OnClickListener listener = view -> openReplyPhoto(fujian, item, view);

                for (String fileInfo : item.getFujians()) { // 图片添加

                    ImageView imageView = new ImageView(ReplySuggestionActivity.this);
                    // Sized by thumbnailSize and spaced by imageSpacing, both computed in
                    // bindSuggestionDetail.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    layoutParams.rightMargin = imageSpacing;
                    fujian.addView(imageView, layoutParams);
                    imageView.setOnClickListener(listener);
                    Glide.with(ReplySuggestionActivity.this).load(fileInfo).error(R.mipmap.pictures_no).into(imageView);
                }
            }
            return itemView;
        }

    }

    /**
     * The subclass calls this once the views are bound; the adapter exists before the header and
     * footer are added, and setAdapter comes after them.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> onBackClick(view));
        titleView.setText("建议与投诉");

        adapter = new ReplyAdapter();

        initHeaderAndFooter();//初始化header 和 footer

        listView.setAdapter(adapter);

        // Read from the suggestion passed in, before loadSuggestionDetail replaces it.
        caseStatus = suggestion.CStat;
        loadSuggestionDetail();//获取建议详情
    }

}
