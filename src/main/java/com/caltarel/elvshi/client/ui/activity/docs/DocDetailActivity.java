/*
 * Shows one document's details: it fetches the record for docId from the server, renders its
 * fields as labelled rows and its attachments as a tappable list, and lets the user preview image
 * attachments or download any attachment. Control starts in initView, which runs once the views
 * are bound and calls loadDetail. The HTTP callback stores the result in doc and only then calls
 * populateViews, so every later handler reads from a populated doc. Tapping an attachment row
 * previews it, while tapping its action child asks for storage permission, queues a system
 * download and plays an icon animation from that child toward the top-left of the window.
 */
package com.caltarel.elvshi.client.ui.activity.docs;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.DocFile;
import com.caltarel.elvshi.client.pojo.DynamicDetailField;
import com.caltarel.elvshi.client.pojo.OfficialDoc;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.other.PhotoActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;

import form.FieldView;
import formfield.LinkField;
import formfield.MultiLineField;
import formfield.TextField;
import util.FileUrls;

public class DocDetailActivity extends BaseActivity {

    /**
     * These view fields are assigned by the subclass from layout ids before initView runs, and
     * stay null until then.
     */
    View backButton;

    TextView titleText;

    TextView rightTxt;

    ImageView rightButton;

    LinearLayout formLayout;

    LinearLayout fileLayout;

    /**
     * Document id sent as the Fid request parameter; the subclass fills it from the ID intent
     * extra before the layout is set.
     */
    String docId;

    /**
     * Null until loadDetail gets a response with Status 0; populateViews and the click handlers
     * read it without a null check.
     */
    private OfficialDoc doc;
    // Field types: 4 = link to the case, 1 = single-line text, 3 = multi-line text
    private DynamicDetailField[] detailFields = {
            new DynamicDetailField(4, "案号：", "CaseIdTxt"),
            new DynamicDetailField(1, "委托人：", "CustomName"),
            new DynamicDetailField(1, "上传时间：", "AddTime"),
            new DynamicDetailField(1, "文书名称：", "Title"),
            new DynamicDetailField(3, "备注：", "Remark")
    };

    /**
     * Runs after view binding and only wires the header and starts the request; the body is filled
     * in later by the network callback.
     */
    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClick);
        titleText.setText("文书详情");
        loadDetail();
    }


    private void populateViews() {
        // One listener serves both each row and its action child; onItemClick tells them apart by
        // view id.
        View.OnClickListener itemListener = this::onItemClick;

        FieldView fieldView = null;
        for (DynamicDetailField detailField : detailFields) {
            String value = detailField.getColumnValue(doc);
            // A failure while building one row is printed and the loop moves on, so the other rows
            // still appear.
            try {
                int type = detailField.Type;
                // Type 4 becomes a clickable link that opens the document's case through
                // onEditClick.
                if (type == 4) {
                    fieldView = new LinkField(detailField.Name, value);
                    ((LinkField) fieldView).setOnClickListener((v) -> onEditClick(v));
                } else if (type == 1) {
                    fieldView = new TextField(detailField.Name, value);
                } else if (type == 3) {
                    fieldView = new MultiLineField(detailField.Name, value);
                }

                formLayout.addView(fieldView.createView(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        View view = null;
        TextView textView;
        TextView actionView;
        // Each attachment gets its own inflated row, and the DocFile is stored as the tag on both
        // the row and its action view so the shared listener can recover it.
        for (DocFile file : doc.FileList) {
            view = LinearLayout.inflate(this, R.layout.view_doc_item, null);
            textView = view.findViewById(R.id.text);
            actionView = view.findViewById(R.id.action);
            view.setTag(file);
            view.setOnClickListener(itemListener);
            actionView.setTag(file);
            actionView.setOnClickListener(itemListener);
            textView.setText(file.Title);
            fileLayout.addView(view);
        }
        if(doc.IsEdit!=0){
            //IsEdit==0状态，文书不可设置编辑
            rightButton.setVisibility(View.VISIBLE);
            rightTxt.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onItemClick(View view) {
        // The tag is the DocFile set in populateViews; a view without one is ignored.
        DocFile file = (DocFile) view.getTag();
        if(file==null) return;

        // The action child downloads, while a tap anywhere else on the row tries a preview.
        if(view.getId()==R.id.action) {
            this.checkPermissionAndDownload(file, view);
        }else {
            String ext = FileUrls.getExtension(file.Title);
            // Only image extensions can be previewed, compared case-insensitively; for example
            // report.JPG opens the photo viewer while report.pdf shows a toast.
            if("png".equalsIgnoreCase(ext)
                    ||"jpg".equalsIgnoreCase(ext)
                    ||"jpe".equalsIgnoreCase(ext)
                    ||"jpeg".equalsIgnoreCase(ext)
                    ||"bmp".equalsIgnoreCase(ext)
                    ||"gif".equalsIgnoreCase(ext)){
                Intent intent = new Intent(this, PhotoActivity_.class);
                // The viewer receives a one-element array holding the file's remote path under the
                // photos key.
                intent.putExtra("photos", new String[]{file.FilePath});
                startActivity(intent);
            }else{
                showToastRes(R.string.file_nonsupport_preview);
            }
        }
    }


    private void onEditClick(View v){
        // Only the ID is set on this Case, so the detail screen receives just the case id taken
        // from doc.CaseId.
        Case caseItem = new Case();
        caseItem.ID = doc.CaseId;
        CaseDetailActivity_.builder(this)
                .setCaseItem(caseItem).start();
    }

    /**
     * On success the download is queued before the toast is shown; on refusal nothing is
     * downloaded and only the failure toast appears.
     */
    private void onPermissionResult(DocFile file, View targetView, Boolean result){
        String msg;
        if(result) {
            startDownload(file, targetView);
            msg = "文件开始下载";
        }else{
            msg = "获取权限失败";
        }
        showToastText(msg);
    }


    private void loadDetail() {
        String cmd = "ZYOfficial/GetZYOfficialDetail";
        // Builds the detail request for docId; the response arrives on the listener below.
        AppRequest request = new AppRequest.Build(cmd)
                .addParam("Fid", docId)
                .create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissProgress();
                        AppResponse rsp = (AppResponse) agnettyResult.getAttach();
                        // A non-zero Status returns silently after hiding progress, leaving the
                        // screen with only its header.
                        if(rsp.Status != 0) return;
                        // doc must be set before populateViews, which dereferences it.
                        doc = rsp.resultsToObject(OfficialDoc.class);
                        populateViews();
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissProgress();
                        showToastRes(R.string.network_exception_message);
                        // A network failure closes the screen, since there is nothing to show
                        // without the document.
                        finish();
                    }

                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showProgress();
                    }
                })
                .execute();
    }

    /**
     * The permission result and any error arrive asynchronously; errors are only printed.
     */
    void checkPermissionAndDownload(DocFile file, View targetView){
        new permission.PermissionRequester(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((result)->{onPermissionResult(file, targetView, result);},
                        Throwable::printStackTrace);
    }

    private void startDownload(DocFile file, View targetView){
        DownloadManager.Request request =
                new DownloadManager.Request(Uri.parse(file.FilePath));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every attachment is saved under the public Pictures directory with its title as the file
        // name, whatever its type.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, file.Title);
        request.setTitle(file.Title);
        request.setDescription("下载完后请点击打开");

        String ext = FileUrls.getExtension(file.Title);
        // Default MIME type, used when the extension matches none of the groups below.
        String mimeType = "application/cn.trinea.download.file";
        // Word and Excel extensions map to their own MIME types and every image extension maps to
        // image/jpeg, so the finished download is tagged with a type other apps can handle.
        if("doc".equalsIgnoreCase(ext) ||
                "docx".equalsIgnoreCase(ext)){
            mimeType = "application/msword";
        }else if("xls".equalsIgnoreCase(ext)
                ||"xlsx".equalsIgnoreCase(ext)){
            mimeType = "application/vnd.ms-excel";
        }else if("png".equalsIgnoreCase(ext) ||
                "jpg".equalsIgnoreCase(ext) ||
                "jpe".equalsIgnoreCase(ext) ||
                "jpeg".equalsIgnoreCase(ext) ||
                "bmp".equalsIgnoreCase(ext) ||
                "gif".equalsIgnoreCase(ext)){
            mimeType = "image/jpeg";
        }

        request.setMimeType(mimeType);
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);

        // The animation starts as soon as the request is queued, not when the download completes.
        playFlyAnimation(file, targetView);
    }

    private void playFlyAnimation(DocFile file, View targetView){
        final ImageView icon = new ImageView(this);
        String ext = FileUrls.getExtension(file.Title);
        // The icon follows the same extension groups as the MIME type in startDownload, with a
        // generic icon as the fallback.
        int resId = R.mipmap.icon_file_other;
        if("doc".equalsIgnoreCase(ext) ||
                "docx".equalsIgnoreCase(ext)){
            resId = R.mipmap.icon_file_word;
        }else if("xls".equalsIgnoreCase(ext)
                ||"xlsx".equalsIgnoreCase(ext)){
            resId = R.mipmap.icon_file_excel;
        }else if("png".equalsIgnoreCase(ext) ||
                "jpg".equalsIgnoreCase(ext) ||
                "jpe".equalsIgnoreCase(ext) ||
                "jpeg".equalsIgnoreCase(ext) ||
                "bmp".equalsIgnoreCase(ext) ||
                "gif".equalsIgnoreCase(ext)){
            resId = R.mipmap.icon_file_img;
        }
        icon.setImageResource(resId);

        final int[] coords = new int[2];
        // The start position is the tapped view's top-left corner in window coordinates.
        targetView.getLocationInWindow(coords);
        ViewGroup animLayer = getAnimLayer();
        animLayer.addView(icon);
        // Margins inside the overlay place the icon at that corner, so the translations start from
        // there.
        applyMargins(animLayer, icon, coords);
        int[] targetCoords = new int[2];
        // The icon travels to x = 40 and, because targetCoords stays at zero, to y = 0 of the
        // window; for a start at (600, 900) that gives offsetX -560 and offsetY -900.
        int offsetX = 0 - coords[0] + 40;
        int offsetY = targetCoords[1] - coords[1];

        TranslateAnimation translateAnimation1 =
                new TranslateAnimation(0, offsetX, 0, 0);
        translateAnimation1.setInterpolator(new LinearInterpolator());
        translateAnimation1.setRepeatCount(0);
        translateAnimation1.setFillAfter(true);

        TranslateAnimation translateAnimation2 =
                new TranslateAnimation(0, 0, 0, offsetY);
        translateAnimation2.setInterpolator(new AccelerateInterpolator());
        translateAnimation2.setRepeatCount(0);
        translateAnimation1.setFillAfter(true);

        // With false, both translations keep their own interpolators and run together over 400 ms,
        // and the steady horizontal motion combined with the accelerating vertical motion makes a
        // curved path.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimation2);
        set.addAnimation(translateAnimation1);
        set.setDuration(400);

        icon.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done here, so the icon leaves its parent after the
                // animation callback has returned.
                icon.setVisibility(View.GONE);
                icon.post(() -> removeFromParent(icon));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            private void removeFromParent(ImageView icon){
                ((ViewGroup) icon.getParent()).removeView(icon);
            }
        });

    }

    private ViewGroup getAnimLayer() {
        // The overlay is looked up by id on the decor view, so repeated downloads reuse one layer
        // instead of adding a new one each time.
        ViewGroup content = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayer =
                content.findViewById(R.id.animLayout);
        if(animLayer ==null){
            // Created once, full size and transparent, and added last to the decor view so icons
            // can move across the window without changing the screen's layout.
            animLayer = new LinearLayout(this);
            animLayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            animLayer.setId(R.id.animLayout);
            animLayer.setBackgroundResource(android.R.color.transparent);
            content.addView(animLayer);
        }
        return animLayer;
    }

    private View applyMargins(ViewGroup parent, View v, int[] coords){
        int translateX = coords[0];
        int translateY = coords[1];

        // LinearLayout params match the overlay's type, and the left and top margins put the icon
        // at the given coordinates within the overlay.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = translateX;
        params.topMargin = translateY;
        v.setLayoutParams(params);
        return v;
    }
}
