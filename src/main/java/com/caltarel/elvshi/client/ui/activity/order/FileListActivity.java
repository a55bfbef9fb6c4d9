/*
 * Lists the files attached to an order and lets the user preview images or download any file.
 * initViews sets up the header and a FileAdapter, then loadFiles asks the server for the files of
 * orderId and type; on success, orders is replaced and the adapter redrawn. Each row and its
 * download button share the adapter as click listener and carry their OrderFile as tag. A button
 * click runs a storage permission request, a DownloadManager download and a short icon animation;
 * a row click opens PhotoActivity_ for image files. The Word, Excel and image extension groups are
 * checked the same way in the adapter, the animation and the download.
 */
package com.caltarel.elvshi.client.ui.activity.order;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.OrderFile;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.other.PhotoActivity_;

import java.util.List;

import util.DensityUtil;
import util.FileUrls;
import permission.PermissionRequester;

public class FileListActivity extends BaseActivity {
    /**
     * Sent to the server as the Oid and Type parameters; each stays 0 unless set before initViews
     * runs.
     */
    int orderId;

    int type;

    RecyclerView list;

    /**
     * Null until the first successful response; the adapter counts null as zero files.
     */
    private List<OrderFile> orders;
    private FileAdapter adapter;

    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightText;

    /**
     * The adapter is attached before loadFiles so the response has an adapter to notify.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> onBackClick(view));
        titleView.setText("文件列表");

        adapter = new FileAdapter();
        list.setAdapter(adapter);

        loadFiles();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The ints are sent as strings, so orderId 12 and type 1 become Oid "12" and Type "1". The
     * progress shown in onStart is dismissed in both onComplete and onException.
     */
    private void loadFiles() {
        AppRequest request = new AppRequest.Build("Order/GetOrderFiles")
                .addParam("Oid", orderId + "")
                .addParam("Type", type + "").create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissProgress();
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        // Status 0 means success, and the results replace the whole list as
                        // OrderFile objects; any other status shows the server's Message and
                        // leaves the current list as it was.
                        if (response.Status == 0) {
                            orders = response.resultsToList(OrderFile.class);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToastText(response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissProgress();
                        showToastRes(R.string.network_exception_message);
                    }

                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showProgress();
                    }
                })
                .execute();
    }

    /**
     * Uses the coordinates as left and top margins, which places the view at that point inside the
     * full-screen overlay.
     */
    private View positionView(ViewGroup parent, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);

        return view;
    }

    // Transparent overlay on the decor view that hosts the flying icon
    private ViewGroup getAnimLayer() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = rootView.findViewById(R.id.animLayout);
        // Created on the first animation and found again by its id afterwards, so later animations
        // share one overlay.
        if (animLayout == null) {
            animLayout = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            animLayout.setLayoutParams(lp);
            animLayout.setId(R.id.animLayout);
            animLayout.setBackgroundResource(android.R.color.transparent);
            rootView.addView(animLayout);
        }
        return animLayout;
    }

    /**
     * Flies a copy of the file's icon from the clicked view toward the top-left of the window.
     */
    private void playFlyAnimation(OrderFile file, View fromView) {
        ImageView icon = new ImageView(this);

        String ext = FileUrls.getExtension(file.Title);
        if ("doc".equalsIgnoreCase(ext) || "docx".equalsIgnoreCase(ext)) {
            icon.setImageResource(R.mipmap.icon_file_word);
        } else if ("xls".equalsIgnoreCase(ext) || "xlsx".equalsIgnoreCase(ext)) {
            icon.setImageResource(R.mipmap.icon_file_excel);
        } else if ("png".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "jpe".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)
                || "bmp".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext)) {
            icon.setImageResource(R.mipmap.icon_file_img);
        } else {
            icon.setImageResource(R.mipmap.icon_file_other);
        }
        // Window coordinates of the clicked view match the overlay, which fills the decor view.
        int[] start_location = new int[2];
        fromView.getLocationInWindow(start_location);


        ViewGroup animLayer = getAnimLayer();
        animLayer.addView(icon);
        positionView(animLayer, icon, start_location);

        int[] end_location = new int[2];
        // end_location is a fresh array, so its entries are 0 and the icon travels to x 40, y 0; a
        // start of (300, 800) gives endX -260 and endY -800.
        int endX = 0 - start_location[0] + 40;
        int endY = end_location[1] - start_location[1];

        // X moves linearly while Y accelerates, so the combined motion follows a curve rather than
        // a straight line.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // false lets each child keep its own interpolator, and the set's duration gives both moves
        // the same 400 ms.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(400);
        icon.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                icon.setVisibility(View.GONE);
                // Removal is posted so the icon leaves its parent after the animation callback
                // returns, not during it.
                icon.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup container = (ViewGroup) icon.getParent();
                        container.removeView(icon);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The download runs only from the permission result; an error from the request is printed and
     * nothing else happens.
     */
    void requestPermissionAndDownload(final OrderFile file, View fromView) {
        PermissionRequester requester = new PermissionRequester(this);
        requester.request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(granted -> onStoragePermissionResult(file, fromView, granted),
                        Throwable::printStackTrace);
    }

    private void onStoragePermissionResult(OrderFile file, View fromView, Boolean granted) {
        if (granted) {
            downloadFile(file, fromView);
            showToastText("文件开始下载");
        } else {
            showToastText("获取权限失败");
        }
    }

    /**
     * Saves the file at FilePath under its Title in the public Pictures directory, with a
     * notification shown during and after the download.
     */
    private void downloadFile(OrderFile file, View fromView) {
        Uri uri = Uri.parse(file.FilePath);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, file.Title);
        request.setTitle(file.Title);
        request.setDescription("下载完后请点击打开");
        String ext = FileUrls.getExtension(file.Title);
        String mineType;
        // Word and Excel files get office types, every image extension is labelled image/jpeg, and
        // anything else gets a fallback custom type.
        if ("doc".equalsIgnoreCase(ext) || "docx".equalsIgnoreCase(ext)) {
            mineType = "application/msword";
        } else if ("xls".equalsIgnoreCase(ext) || "xlsx".equalsIgnoreCase(ext)) {
            mineType = "application/vnd.ms-excel";
        } else if ("png".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "jpe".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)
                || "bmp".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext)) {
            mineType = "image/jpeg";
        } else {
            mineType = "application/cn.trinea.download.file";
        }
        request.setMimeType(mineType);
        DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        dManager.enqueue(request);

        playFlyAnimation(file, fromView);
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        TextView fileName;
        Button downloadButton;

        public FileViewHolder(View view) {
            super(view);
            fileName = view.findViewById(R.id.file);
            downloadButton = view.findViewById(R.id.downloadBtn);
        }

    }

    /**
     * headerCount and footerCount are 0, so positions map straight onto orders and the count
     * equals the file count.
     */
    class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private int headerCount = 0;
        private int footerCount = 0;

        public int getFileCount() {
            return orders == null ? 0 : orders.size();
        }

        public int getFooterCount() {
            return footerCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The tags on the row and its button let onClick find the file without a position.
            // Every branch sets the same TextView; only the left drawable differs.
            if (viewHolder instanceof FileViewHolder) {
                FileViewHolder holder = (FileViewHolder) viewHolder;
                OrderFile order = getFile(position);

                holder.fileName.setText(order.Title);
                holder.itemView.setTag(order);
                holder.downloadButton.setTag(order);

                TextView textView = null;
                int drawable = 0;
                String ext = FileUrls.getExtension(order.Title);
                if ("doc".equalsIgnoreCase(ext) || "docx".equalsIgnoreCase(ext)) {
                    drawable = R.mipmap.icon_file_word;
                    textView = holder.fileName;
                } else if ("xls".equalsIgnoreCase(ext) || "xlsx".equalsIgnoreCase(ext)) {
                    drawable = R.mipmap.icon_file_excel;
                    textView = holder.fileName;
                } else if ("png".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "jpe".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)
                        || "bmp".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext)) {
                    drawable = R.mipmap.icon_file_img;
                    textView = holder.fileName;
                } else {
                    drawable = R.mipmap.icon_file_other;
                    textView = holder.fileName;
                }

                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            }
        }

        private OrderFile getFile(int position) {
            // Subtracting headerCount skips header rows; with 0 headers, position 3 maps to
            // orders.get(3).
            return orders.get(position - headerCount);
        }

        @Override
        public void onClick(View v) {
            // An untagged view is ignored. A Button is the download button; any other view is the
            // row itself.
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            OrderFile file = (OrderFile) tag;
            if (v instanceof Button) {
                requestPermissionAndDownload(file, v);
            } else {

                String ext = FileUrls.getExtension(file.Title);
                // Only image extensions can be previewed, and the path is passed as a one-element
                // photos array.
                if ("png".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "jpe".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)
                        || "bmp".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext)) {
                    Intent intent = new Intent(FileListActivity.this, PhotoActivity_.class);
                    intent.putExtra("photos", new String[]{file.FilePath});
                    startActivity(intent);
                } else {
                    showToastRes(R.string.file_nonsupport_preview);
                }
            }
        }

        @Override
        public int getItemCount() {
            return headerCount + getFileCount() + getFooterCount();
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = null;
            RecyclerView.ViewHolder viewHolder = null;

            // getItemViewType always returns 1, so this branch always builds the holder. The row
            // height is fixed at 60 dp, converted to pixels by DensityUtil.dpToPx.
            if (viewType == 1) {
                view = View.inflate(getApplicationContext(), R.layout.order_filelist_item, null);
                view.setOnClickListener(this);
                viewHolder = new FileViewHolder(view);
                FileViewHolder holder = (FileViewHolder)viewHolder;
                holder.downloadButton.setOnClickListener(this);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(60.0F)));
            }

            return viewHolder;
        }
    }
}
