/*
 * Lets the user attach files to a set of server-defined fields for the record identified by
 * parentId, then submit them. On start it loads the field templates (BaoHan/FileColsList) and
 * inflates one row per template into containerLayout. It then loads the files already stored
 * (BaoHan/GetFileList) and places each file in the row whose template ID matches. A row's add
 * button stores that row in currentHolder, asks for permissions and opens a file chooser; the
 * picked file is uploaded with BaoHan/Edit2 and the returned item is appended to currentHolder's
 * row. Every row and file view keeps its holder as its view tag, and later lookups rely on that.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.LogUtil;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.baohan.FileCols;
import com.caltarel.elvshi.client.pojo.baohan.FileGroup;
import com.caltarel.elvshi.client.pojo.baohan.FileItem;
import com.caltarel.elvshi.client.pojo.baohan.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import util.FileDownloader;
import util.FileUrls;
import util.UriFiles;
import util.DensityUtil;
import permission.PermissionRequester;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class BaohanFileUploadActivity extends BaseActivity {
    /**
     * Sent as "pid" on the list, upload and submit requests; it stays 0 unless the launching
     * intent carries an "ID" extra.
     */
    int parentId;

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    ScrollView scrollView;

    ViewGroup containerLayout;

    /**
     * The row that receives the next upload result. It is set when an add button is tapped and
     * read again only when the upload completes, so an upload that finishes lands in whichever row
     * is current at that moment.
     */
    private FileColsHolder currentHolder;

    /**
     * Checks rows in display order and stops at the first required row that has no file tiles: it
     * scrolls to that row's top, shakes its label and shows a toast naming its title. Example:
     * rows A (optional, empty) then B (required, empty) stop at B, and nothing is sent. Submission
     * runs only when every required row holds at least one tile.
     */
    void onSubmitClick(View view) {
        int fieldCount = containerLayout.getChildCount();
        for (int i = 0; i < fieldCount; i++) {
            View child = containerLayout.getChildAt(i);
            // Every child was added by addFieldColumns, so its tag is always a FileColsHolder.
            FileColsHolder holder = (FileColsHolder) child.getTag();

            if (holder.cols.Must) {
                if (holder.container.getChildCount() == 0) {
                    scrollView.scrollTo(0, holder.view.getTop());

                    Animation shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    holder.label.startAnimation(shakeAnimation);

                    showToastText("请上传" + holder.cols.Title);
                    return;
                }
            }
        }

        submitUpload();
    }

    /**
     * Runs once the views are bound; it sets up the header and starts the template-then-files
     * loading chain.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClicked);
        titleView.setText("上传资料");

        fetchFileCols();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /*
    ====================================
        模板列表
    ======================================
     */

    private void fetchFileCols() {
        // The progress indicator shown in onStart is not dismissed on success here, because
        // fetchFileList hides it when it finishes; only the failure paths hide it in this method.
        AppRequest request = new AppRequest.Build("BaoHan/FileColsList")
                .create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);

                        AppResponse response = (AppResponse) result.getAttach();
                        if (response.Status == 0) {
                            FileCols[] allCols = response.resultsToArray(FileCols.class);
                            // The rows must exist before fetchFileList runs, because
                            // bindFileGroups can only fill rows that are already in
                            // containerLayout.
                            addFieldColumns(allCols);

                            fetchFileList();
                        } else {
                            dismissProgress();
                            showToastText(response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dismissProgress();
                        showToastRes(R.string.submit_fail);
                    }

                    @Override
                    public void onStart(AgnettyResult result) {
                        showProgress();
                    }
                }).execute();
    }

    /**
     * Status 0 fills the rows, status 1 leaves them as they are with no message, and any other
     * status shows the server's message.
     */
    private void fetchFileList() {
        AppRequest request = new AppRequest.Build("BaoHan/GetFileList")
                .addParam("pid", parentId + "")
                .create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dismissProgress();

                        AppResponse response = (AppResponse) result.getAttach();
                        switch (response.Status) {
                            case 0:
                                FileGroup[] groupArr = response.resultsToArray(FileGroup.class);
                                bindFileGroups(groupArr);
                                break;
                            case 1:
                                break;
                            default:
                                showToastText(response.Message);
                                break;
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dismissProgress();
                        showToastRes(R.string.load_fail);
                    }
                }).execute();
    }

    /**
     * Pairs each group with the first row whose template ID equals the group's ConFigID. A group
     * that matches no row is dropped silently.
     */
    private void bindFileGroups(FileGroup[] groupArr) {
        FileColsHolder[] holders = getFieldHolders();

        for (FileGroup group : groupArr) {
            for (FileColsHolder holder : holders) {
                if (holder.cols.ID == group.ConFigID) {
                    addFilesToField(holder, group);
                    break;
                }
            }
        }
    }

    private void addFilesToField(FileColsHolder holder, FileGroup group) {
        FileItem[] itemArr = group.FileList;

        for (FileItem item : itemArr) {
            View itemView = createItemView(item);
            holder.container.addView(itemView);
        }
    }

    /**
     * Rows appear in the same order as the server's template array.
     */
    private void addFieldColumns(FileCols[] allCols) {
        for (FileCols cols : allCols) {
            View view = createFieldView(cols);

            containerLayout.addView(view);
        }
    }

    /*
    ====================================
        上传文件
    ======================================
     */

    private void requestDownload(String urlPath) {
        // Asks for write-storage permission, and the answer is handled in onDownloadPermission;
        // errors from the permission request are only printed.
        new PermissionRequester(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onDownloadPermission(urlPath, permission),
                        Throwable::printStackTrace);
    }

    private void onDownloadPermission(String urlPath, Boolean permission) {
        String toast;
        if (permission) {
            new FileDownloader(this, urlPath).start();
            // The toast reports only that the download has started, not that it finished.
            toast = "文件开始下载";
        } else {
            toast = "获取权限失败";
        }

        showToastText(toast);
    }

    /**
     * Storage and camera are requested together, and the callback receives a single Boolean for
     * the whole request.
     */
    private void requestPickPermissions() {
        new PermissionRequester(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permission -> onStoragePermission(permission),
                        Throwable::printStackTrace);
    }

    private void onStoragePermission(Boolean permission) {
        if (permission) {
            pickFile();
        } else {
            showToastText("获取权限失败");
        }
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, "选择上传文件"), uploadRequestCode);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no installed app can handle the chooser intent.
            showToastText("Please install a File Manager.");
        }
    }

    /**
     * A cancelled pick is ignored. When the URI resolves to a file path, the file is uploaded from
     * disk. Otherwise the content's display name and its full bytes are read into memory and
     * uploaded. If the name or the bytes come back null, the failure is only logged and nothing is
     * sent.
     */
    void onPickResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            String path = UriFiles.getPath(this, uri);
            if (!TextUtils.isEmpty(path)) {
                uploadFileFromPath(path);
            } else {
                String name = UriFiles.getFileName(this, uri);
                byte[] bytes = UriFiles.readBytes(this, uri);
                if (name != null && bytes != null) {
                    uploadFileBytes(name, bytes);
                } else {
                    LogUtil.e("文件读取失败");
                }
            }
        }
    }

    /**
     * "cid" is the template ID of currentHolder's row, which links the file to that field. The
     * multipart part is named "file", and its file name is taken from the path.
     */
    private void uploadFileFromPath(String path) {
        AppRequest request = new AppRequest.Build("BaoHan/Edit2")
                .addParam("pid", parentId + "")
                .addParam("cid", currentHolder.cols.ID + "")
                .addFile(new FormUploadFile("file", FileUrls.getFileName(path), path))
                .create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(uploadListener)
                .execute();
    }

    /**
     * This is the same request as uploadFileFromPath, but the file content comes from memory
     * instead of a path.
     */
    private void uploadFileBytes(String filename, byte[] bytes) {
        AppRequest request = new AppRequest.Build("BaoHan/Edit2")
                .addParam("pid", parentId + "")
                .addParam("cid", currentHolder.cols.ID + "")
                .addFile(new FormUploadFile("file", filename, bytes))
                .create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(uploadListener)
                .execute();
    }

    /**
     * Must equal the request code that onActivityResult routes to onPickResult (2); otherwise
     * picked files are never uploaded.
     */
    private final int uploadRequestCode = 2;

    /**
     * Shared by both upload paths; on success it turns the returned FileItem into a tile in
     * currentHolder's row.
     */
    private AgnettyFutureListener uploadListener = new AgnettyFutureListener() {
        @Override
        public void onComplete(AgnettyResult result) {
            super.onComplete(result);
            dismissProgress();

            AppResponse response = (AppResponse) result.getAttach();
            if (response.Status == 0) {
                FileItem item = response.resultsToObject(FileItem.class);

                View view = createItemView(item);
                currentHolder.container.addView(view);
                // Posting delays the scroll until the new tile has been laid out, so the scroll
                // reaches the real end of the row.
                currentHolder.scrollView.post(() -> scrollToBottom());
            } else {
                showToastText(response.Message);
            }
        }

        @Override
        public void onException(AgnettyResult result) {
            dismissProgress();
            showToastRes(R.string.submit_fail);
        }

        @Override
        public void onStart(AgnettyResult result) {
            showProgress();
        }

        private void scrollToBottom() {
            // FOCUS_RIGHT scrolls the horizontal row to its far end, where the newest tile was
            // appended.
            currentHolder.scrollView.fullScroll(ScrollView.FOCUS_RIGHT);
        }
    };

    /*
    ====================================
        列表项点击
    ======================================
     */

    private void openFile(FileItem item) {
        // Any failure, including no app able to view the URL, is printed, and the tap is
        // otherwise ignored.
        try {
            // The item's Path is parsed as a URI and handed to any app that can view it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.Path));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one file on the server by sending its ID as "ids". The tile is removed only after
     * the server reports status 0.
     */
    private void deleteItem(FileItemHolder holder) {
        FileItem item = holder.item;
        AppRequest request = new AppRequest.Build("BaoHan/Delete")
                .addParam("ids", item.ID + "")
                .create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dismissProgress();

                        AppResponse response = (AppResponse) result.getAttach();
                        if (response.Status == 0) {
                            ViewGroup parentView = (ViewGroup) holder.itemView.getParent();
                            // Removing the tile from its row also lowers that row's child count,
                            // which onSubmitClick uses for the required-field check.
                            parentView.removeView(holder.itemView);

                            holder.itemView.setTag(null);
                        } else {
                            showToastText(response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dismissProgress();
                        showToastRes(R.string.submit_fail);
                    }

                    @Override
                    public void onStart(AgnettyResult result) {
                        showProgress();
                    }
                }).execute();
    }

    /*
    ====================================
        提交
    ======================================
     */

    private void submitUpload() {
        // Sends only the record id, because each file was already stored on the server when it was
        // uploaded. On success it posts OrderOperationEvent on the default EventBus for any
        // subscribers and closes the screen.
        AppRequest request = new AppRequest.Build("BaoHan/Edit3")
                .addParam("pid", parentId + "")
                .create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dismissProgress();

                        AppResponse response = (AppResponse) result.getAttach();
                        if (response.Status == 0) {
                            EventBus.getDefault().post(new OrderOperationEvent());

                            finish();
                        } else {
                            showToastText(response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dismissProgress();
                        showToastRes(R.string.submit_fail);
                    }

                    @Override
                    public void onStart(AgnettyResult result) {
                        showProgress();
                    }
                }).execute();
    }

    /*
    ====================================
        Views
    ======================================
     */

    // 文件模板类别
    private View createFieldView(FileCols cols) {
        // The holder is stored as the view's tag, and onSubmitClick and getFieldHolders read it
        // back from there.
        View view = View.inflate(this, R.layout.baohan_upload_file_field, null);
        view.setTag(new FileColsHolder(view, cols));

        return view;
    }

    /**
     * Binds one template row: its label, an optional template download link, a horizontal list of
     * file tiles and an add button.
     */
    class FileColsHolder implements View.OnClickListener {
        View view;
        FileCols cols;

        TextView label;
        TextView downloadView;

        HorizontalScrollView scrollView;
        LinearLayout container;
        TextView addButton;

        public FileColsHolder(View view, FileCols filedConfig) {
            this.view = view;
            this.cols = filedConfig;

            label = view.findViewById(R.id.label);
            downloadView = view.findViewById(R.id.download);
            scrollView = view.findViewById(R.id.scroll_view);
            container = view.findViewById(R.id.container_layout);
            addButton = view.findViewById(R.id.addBtn);

            // For required fields the label gets a "*" prefix, and the span from 0 to 1 colours
            // only that first character red. Example: the title "X" becomes "*X" with just the
            // asterisk in red.
            if (filedConfig.Must) {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

                SpannableStringBuilder builder = new SpannableStringBuilder("*" + filedConfig.Title);
                builder.setSpan(redSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                label.setText(builder);
            } else {
                label.setText(filedConfig.Title);
            }

            downloadView.setOnClickListener(this);
            addButton.setOnClickListener(this);

            // The download link is shown only when the template has a non-empty Path.
            downloadView.setVisibility(TextUtils.isEmpty(filedConfig.Path)
                    ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.download:
                    requestDownload(cols.Path);
                    break;
                case R.id.addBtn:
                    // Recorded before the permission request so that the upload result, which
                    // arrives later, knows which row it belongs to.
                    currentHolder = this;
                    requestPickPermissions();
                    break;
                default:
                    break;
            }
        }
    }

    // 具体文件
    private View createItemView(FileItem item) {
        // Each tile is a 110 dp square with a 12 dp gap on its right; dpToPx converts those sizes
        // to pixels for the screen density.
        View view = View.inflate(this, R.layout.baohan_upload_file_item, null);
        view.setTag(new FileItemHolder(view, item));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(110F), DensityUtil.dpToPx(110F));
        params.rightMargin = DensityUtil.dpToPx(12F);
        view.setLayoutParams(params);

        return view;
    }

    /**
     * Returns the rows' holders in display order, one per child of containerLayout.
     */
    private FileColsHolder[] getFieldHolders() {
        int count = containerLayout.getChildCount();
        FileColsHolder[] holderArr = new FileColsHolder[count];
        for (int i = 0; i < holderArr.length; i++) {
            View view = containerLayout.getChildAt(i);
            holderArr[i] = (FileColsHolder) view.getTag();
        }

        return holderArr;
    }

    /**
     * Binds one file tile. The thumbnail is loaded from SLPath, with the loading image used as
     * both placeholder and error image and no animation. Tapping the image opens the file, and the
     * delete button removes it.
     */
    class FileItemHolder implements View.OnClickListener {
        View itemView;
        ImageView image;
        Button deleteButton;

        FileItem item;

        public FileItemHolder(View view, FileItem item) {
            this.itemView = view;
            this.item = item;

            image = view.findViewById(R.id.image);
            Glide.with(image)
                    .load(item.SLPath)
                    .placeholder(R.mipmap.img_loading)
                    .error(R.mipmap.img_loading)
                    .dontAnimate()
                    .into(image);

            deleteButton = itemView.findViewById(R.id.deleteBtn);
            deleteButton.setOnClickListener(this);

            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.deleteBtn:
                    deleteItem(this);
                    break;
                case R.id.image:
                    openFile(item);
                    break;
            }
        }
    }
}
