/*
 * Shows an order's files as thumbnail grids, one titled grid per file group, fetched from the
 * server. The layout view is inflated once in onCreateView and kept in contentView. After the
 * generated subclass finds the container and calls initFileTab, a tag on that view stops later
 * calls from fetching again. loadFileList posts the order ID, and addGroupViews sizes and adds the
 * FileGroup objects from a successful reply. Each thumbnail carries its FileItem as its tag, and
 * onClick opens that item's Path in whatever app handles the URI.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.bumptech.glide.Glide;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.baohan.FileGroup;
import com.caltarel.elvshi.client.pojo.baohan.FileItem;
import com.caltarel.elvshi.client.pojo.baohan.OrderDetail;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;

import base.BaseFragment;
import util.DensityUtil;

public class BaohanFileFragment extends BaseFragment implements View.OnClickListener{

    OrderDetail order;
    LinearLayout container;
    private BaohanDetailActivity activity;
    private int columns=3;
    /**
     * Cell margin in pixels, set on all four sides of each thumbnail, so every cell takes up twice
     * this value across.
     */
    private int margin= DensityUtil.dpToPx(2.0F);
    private int itemWidth,itemHeight;
    /**
     * Inflates one group block, sets its title and adds one sized thumbnail to its grid for each
     * entry of FileList. An empty FileList leaves a titled block with no cells.
     */
    private View createGroupView(FileGroup group){
        View v = View.inflate(activity, R.layout.baohan_detail_file_field,null);

        TextView label = v.findViewById(R.id.label);
        GridLayout container = v.findViewById(R.id.container_layout);
        label.setText(group.Title);
        for(int i=0;i<group.FileList.length;i++){

            FileItem item = group.FileList[i];
            // The explicit width and height give every cell the size computed in addGroupViews
            // instead of the image's own size.
            ViewGroup.MarginLayoutParams lp = new GridLayout.LayoutParams();
            lp.width=itemWidth;
            lp.height=itemHeight;
            lp.setMargins(margin,margin,margin,margin);
            container.addView(createItemView(item),lp);
        }
        return v;
    }
    private View createItemView(FileItem item){
        ImageView imageView = (ImageView) View.inflate(activity, R.layout.baohan_detail_file_item,null);
        // The loading image shows both while the thumbnail downloads and when the download fails.
        // dontAnimate shows the result without a transition.
        Glide.with(activity).load(item.SLPath).placeholder(R.mipmap.img_loading)
                .error(R.mipmap.img_loading)
                .dontAnimate()
                .into(imageView);
        // The FileItem travels on the view so that one listener, this fragment, can tell which
        // thumbnail was tapped.
        imageView.setTag(item);
        imageView.setOnClickListener(this);
        return imageView;
    }
    private void addGroupViews(FileGroup[] groups) {
        // square cells, three per row, sized to the container minus the cell margins
        itemWidth=(container.getMeasuredWidth()-container.getPaddingLeft()-container.getPaddingRight()-margin*columns*2)/columns;
        itemHeight=(int)(itemWidth/1.0);
        for(FileGroup group:groups){
            container.addView(createGroupView(group));
        }
    }
    private void loadFileList() {
        final AppRequest request = new AppRequest.Build("BaoHan/GetFileList")
                .addParam("pid",""+order.ID)
                .create();

        // The screen that asked is kept here: onDestroy clears activity before a late answer.
        final BaohanDetailActivity host = activity;
        new HttpFormFuture.Builder(activity)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult result) {
                        host.showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        host.dismissProgress();
                        AppResponse response = (AppResponse) result.getAttach();
                        // Any other status, or a view already gone, leaves the tab empty. The
                        // progress indicator is dismissed on both the complete and the exception path.
                        if(response.Status==0 && container != null){
                            FileGroup[] groups = response.resultsToArray(FileGroup.class);
                            addGroupViews(groups);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        host.dismissProgress();
                    }
                })
                .execute();
    }
    void initFileTab() {
        // The tag marks contentView as set up. Because onCreateView reuses that view, the list is requested
        // only once until onDestroy drops it.
        if(contentView.getTag()!=null){
            return;
        }
        activity = (BaohanDetailActivity) getActivity();
        contentView.setTag(activity);
        loadFileList();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as no app being able to open the URI, is printed, and the tap then
        // does nothing.
        try{
            FileItem item = (FileItem) v.getTag();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.Path));
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_baohan_detail_tab2, container, false);
        }
        // A reused contentView may still be attached to the container from an earlier view
        // creation. A view that has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Clearing both ends reuse of the cached view. A later onCreateView would inflate a new
        // untagged view, and the list would be requested again.
        activity=null;
        contentView = null;
        super.onDestroy();
    }
}
