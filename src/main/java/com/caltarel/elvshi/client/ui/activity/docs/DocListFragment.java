/*
 * Shows a pull-to-refresh, paged list of official documents from the ZYOfficial/GetList request,
 * filtered by sending position as Stat when it is 0 or more. fetchPage asks for page + 1. Its
 * listener either replaces the shared docs list (page 1) or appends to it, then sets page and
 * loadState. The scroll listener, refresh handler, onResume and footer helpers all read these two
 * fields to decide whether another request may start. The adapter shows docs plus one footer row,
 * whose holder the footer helpers change directly. An OrderOperationEvent only marks the list
 * stale, and the reload runs on the next onResume.
 */
package com.caltarel.elvshi.client.ui.activity.docs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.OfficialDoc;
import com.caltarel.elvshi.client.pojo.baohan.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import util.AppUtil;
import util.DensityUtil;

import holder.EmptyViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DocListFragment extends BaseFragment {

    //region 顶层变量声明
    private static final int STATUS_NO_MORE = -1;
    /**
     * STATUS_LOADING is the idle state in which another page may be requested.
     * STATUS_LOADING_PROGRESS marks a request in flight. STATUS_NO_MORE and STATUS_LOAD_FAILED
     * stop scroll-triggered loading until a refresh or a retry tap.
     */
    private static final int STATUS_LOADING = 0;
    private static final int STATUS_LOADING_PROGRESS = 1;
    private static final int STATUS_LOAD_FAILED = 2;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    /**
     * Sent as the Stat filter when it is 0 or more, and also part of the request tag used to
     * cancel this list's request in flight.
     */
    int position;
    String tabName;

    /**
     * Last page loaded successfully: 0 before the first load, and -1 once a short or empty page
     * showed there is nothing more, which stops further loads.
     */
    private int page = 0;
    private int loadState = STATUS_LOADING;
    /**
     * Starts true and is cleared the first time the list is seen at its bottom; scroll-triggered
     * loads only fire once it is false, and nothing sets it back.
     */
    private boolean loadMoreEnabled = true;
    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holder of the footer row, set when the adapter creates it. While it is null the footer
     * helpers only record loadState, and onBindViewHolder applies that state later.
     */
    private LoadingViewHolder loadingHolder;
    private View footerView;
    private DocListAdapter adapter;
    private boolean reloadPending = false;
    /**
     * Shared by the adapter and the fetch listener; because headerCount is 0, adapter positions
     * index this list directly.
     */
    private List<OfficialDoc> docs = new ArrayList<>();
    private LoadMoreCallback loadMoreCallback;
    //endregion

    //region 适配器：负责列表项数据绑定与视图创建
    class DocListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private int headerCount = 0;  //首部View个数
        /**
         * With docs present the list shows them plus this one footer; with no docs getItemCount
         * skips the footer and shows only the empty placeholder.
         */
        private int footerCount = 1;  //补充View个数，默认1，表示加载提示View

        public boolean isHeaderItem(int position) {
            return headerCount > 0 && position < headerCount;
        }

        private OfficialDoc getDocAt(int position) {
            //根据列表项索引获取对应的文档数据（已处理 headerCount 偏移）
            return docs.get(position - headerCount);
        }

        /**
        * 获取文档总数
        */
        public int getDocCount() {
            return docs.size();
        }

        /**
        * 获取footerCount
        */
        public int getFooterCount() {
            return footerCount;
        }

        public boolean isFooterItem(int position) {
            // Any position at or past the last doc counts as footer; with no docs, position 0 also
            // matches, so the empty placeholder gets no offsets from the item decoration.
            return footerCount > 0 && position >= headerCount + getDocCount();
        }

        public boolean hasNoDocs() {
            //判断文档列表是否为空（用于切换空/加载态）
            return docs == null || docs.isEmpty();
        }

        public boolean isEmptyItem(int position) {
            //空态占位项，只有在无数据时才占用一个位置
            return hasNoDocs() && position == 0;
        }

        public boolean isFirstDocItem(int position) {
              //仅用于分隔线装饰的首项判断
            return position == headerCount;
        }

        /**
        * 获取总共个数
        */
        @Override
        public int getItemCount() {
            // Example: 0 docs gives 1, just the empty placeholder; 12 docs gives 0 + 12 + 1 = 13.
            if (hasNoDocs()) {
                return 1;
            }
            return headerCount + getDocCount() + getFooterCount();
        }

        @Override
        public int getItemViewType(int position) {
            // The empty check must come first, because with no docs position 0 would also pass
            // isFooterItem and be given the footer type.
            if (isEmptyItem(position)){
                return 3;
            }else if (isHeaderItem(position)) {
                return 0;
            } else if (isFooterItem(position)) {
                return 2;
            } else {
                return 1;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (holder instanceof DocViewHolder) {

                DocViewHolder vh = (DocViewHolder) holder;

                OfficialDoc doc = getDocAt(i);

                vh.caseIdView.setText(doc.CaseIdTxt);
                vh.titleView.setText(doc.Title);
                vh.timeView.setText(doc.AddTime);

                // Stat 为 0 表示未阅
                vh.statusView.setText(doc.Stat == 0 ? "未阅" : "已阅");
                // The tag carries the doc to onClick, since the single shared click listener has
                // no position to look it up by.
                vh.itemView.setTag(doc);

                // Unread rows get the blue status colour and read rows the normal text colour.
                int colorId = doc.Stat == 0 ? R.color.common_color_blue : R.color.common_text_color;
                int color = ContextCompat.getColor(activity, colorId);
                vh.statusView.setTextColor(color);
            } else if (holder instanceof LoadingViewHolder) {
                // The footer holder may be created after the last state change, when loadingHolder
                // was still null, so binding re-applies loadState; for a request in flight this
                // restarts the spin.
                if (loadState == STATUS_NO_MORE) {
                    showNoMoreFooter();
                } else if (loadState == STATUS_LOADING) {
                    showLoadingFooter();
                } else if (loadState == STATUS_LOADING_PROGRESS) {
                    startLoadingFooter();
                } else if (loadState == STATUS_LOAD_FAILED) {
                    showErrorFooter();
                }
            }
        }

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null) {
                // Only doc rows get this listener, and bind always sets their tag to an
                // OfficialDoc, so the cast holds.
                OfficialDoc doc = (OfficialDoc) obj;
                DocDetailActivity_.intentBuilder(activity).setDocId(doc.ID).start();
            }
        }

        /**
        * 首项添加占位类别，末项添加底部补充信息类别
        */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new BlankViewHolder(null);
            } else if (viewType == 2) {
                // The same footerView instance backs every footer holder, and the newest holder
                // replaces loadingHolder for the footer helpers.
                loadingHolder = new LoadingViewHolder(footerView);
                return loadingHolder;
            } else if (viewType == 1) {
                View view = View.inflate(activity, R.layout.doc_list_item, null);
                view.setOnClickListener(this);
                return new DocViewHolder(view);
            } else if (viewType == 3) {
                View view = View.inflate(activity, R.layout.list_item_empty, null);
                return new EmptyViewHolder(view);
            }
            // getItemViewType only returns types 0 to 3.
            return null;
        }

    }
    //endregion

    /**
    * 初始化尾部状态项View
    */
    private View createFooterView() {
        //创建并配置底部加载更多提示View
        View view = View.inflate(activity, R.layout.common_list_footer, null);
        // Inflating with a null parent gives no layout params, so RecyclerView params are set here
        // to make the footer span the list width.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void setupRefresh() {
        //绑定下拉刷新监听，发起首页重拉
        refreshLayout.setOnRefreshListener(this::reloadList);
    }

    private void reloadList() {
        //若正在加载则取消旧请求，然后从第 1 页重新拉取
        if (loadState == STATUS_LOADING_PROGRESS) {
            // Cancels by the same tag fetchPage uses, so only this tab's request is dropped before
            // the list restarts.
            AgnettyManager.getInstance(activity).cancelFutureByTag("doc_list_" + position);
        }
        resetAndFetch();
    }

    private void onRetryClick(View view) {
        // Requests the page after the last successful one again, since a failure leaves page
        // unchanged.
        fetchPage();
    }

    private void loadNextPage() {
        //未到最后一页时加载下一页
        if(page > -1) {
            // page is -1 after the last page, so this skips the request entirely.
            fetchPage();
        }
    }

    /**
    * 核心函数：接口请求
    */
    private void fetchPage() {
        // Going to the in-progress state first blocks the scroll listener from starting a second
        // request, and lets refresh or resume cancel this one.
        startLoadingFooter();

        // After a reset page is 0, so this asks for page 1, which replaces the list; any later
        // page is appended.
        final int nextPage = page + 1;
        AppRequest.Build builder=new AppRequest.Build("ZYOfficial/GetList")
                .addParam("Pages",nextPage+"");
        // A position of -1 sends no Stat filter.
        if (position>-1){
            builder.addParam("Stat",position+"");
        }
        AppRequest request=builder.create();

        new HttpFormFuture.Builder(activity)
                .setTag("doc_list_" + position)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        // Ends the pull-to-refresh spinner whatever the outcome.
                        refreshLayout.setRefreshing(false);
                        AppResponse response=(AppResponse) result.getAttach();
                        int Status=response.Status;
                        // Status 0 carries rows, 1 means there are none, and any other value is an
                        // error whose message is shown.
                        if (Status == 0){
                            List<OfficialDoc> docs=response.resultsToList(OfficialDoc.class);
                            if (nextPage == 1) {  //重新设定数据源
                                DocListFragment.this.docs.clear();

                                // Notifying right after the clear keeps the adapter in step with
                                // the emptied list before the range insert below, which then
                                // starts at 0.
                                adapter.notifyDataSetChanged();
                            }
                            // Fewer than 10 rows is taken as the last page. Example: 7 rows set
                            // page to -1 and show the no-more footer; 10 rows for request 3 set
                            // page to 3 and leave further loads open.
                            if(docs.size()<10){  //最后一页
                                page = -1; //如果加载到最后一页，则将page=-1
                                showNoMoreFooter();
                            }else{
                                page = nextPage;
                                showLoadingFooter();
                            }
                            // size is read before addAll so the insert starts right after the old
                            // rows; 20 existing rows plus 10 new ones insert positions 20 to 29.
                            int size = DocListFragment.this.docs.size();
                            DocListFragment.this.docs.addAll(docs);
                            adapter.notifyItemRangeInserted(size,docs.size());
                        }else if(Status == 1){
                            // Nothing on page 1 leaves no old rows standing as current ones.
                            if (nextPage == 1) {
                                DocListFragment.this.docs.clear();
                                adapter.notifyDataSetChanged();
                            }
                            page = -1; //如果加载到最后一页，则将page=-1
                            showNoMoreFooter();
                        }else {
                            AppUtil.showToast(activity,response.Message);
                            // page stays as it was, so a retry asks for the same page again.
                            showErrorFooter();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        refreshLayout.setRefreshing(false);
                        // A failed request gets the same retry footer as a server error, but no
                        // toast.
                        showErrorFooter();
                    }
                }).execute();
    }

    private void resetAndFetch() {
        // Setting 0 makes fetchPage request page 1, whose response clears the old rows.
        page = 0;
        fetchPage();
    }

    /**
    * 设置底部提示为可继续加载状态
    */
    private void showLoadingFooter() {
        // Idle state: the spinner image is shown but still, and the scroll listener may load
        // again.
        loadState = STATUS_LOADING;
        if (loadingHolder != null) {
            loadingHolder.imageView.clearAnimation();
            loadingHolder.imageView.setVisibility(View.VISIBLE);
            loadingHolder.textView.setText("正在加载...");
        }
    }

    private void showErrorFooter() {
        loadState = STATUS_LOAD_FAILED;
        if (loadingHolder != null) {
            loadingHolder.imageView.clearAnimation();
            loadingHolder.imageView.setVisibility(View.GONE);
            loadingHolder.textView.setText("加载失败，点击重新加载！");
            // Tapping the text retries; startLoadingFooter removes this listener when the next
            // request starts.
            loadingHolder.textView.setOnClickListener(this::onRetryClick);
        }
    }

    private void showNoMoreFooter() {
        loadState = STATUS_NO_MORE;
        if (loadingHolder != null) {
            loadingHolder.imageView.clearAnimation();
            loadingHolder.imageView.setVisibility(View.GONE);
            loadingHolder.textView.setText(R.string.no_more);
        }
    }

    private void startLoadingFooter() {
        loadState = STATUS_LOADING_PROGRESS;
        if (loadingHolder != null) {
            // A rotation is loaded on each call and given a linear interpolator so it spins at an
            // even speed.
            Animation rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_round_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);

            loadingHolder.imageView.startAnimation(rotateAnim);
            loadingHolder.imageView.setVisibility(View.VISIBLE);
            loadingHolder.textView.setText("正在加载...");
            loadingHolder.textView.setOnClickListener(null);
        }
    }

    private void setupScrollListener() {
        //绑定 RecyclerView 滚动监听，当在底部继续滑动时触发加载更多
        loadMoreCallback = this::loadNextPage;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Nothing more to load once the last page has arrived.
                if (page == -1) return;

                // True when the list cannot scroll further down, meaning its end is on screen.
                if (!DocListFragment.this.recyclerView.canScrollVertically(1)) {
                    // Loads only in the idle state, so a request in flight, a failure or the last
                    // page never starts another one. Because loadMoreEnabled starts true, the
                    // first event at the bottom only clears it; of two idle scroll events at the
                    // bottom, only the second loads.
                    if (loadState == STATUS_LOADING && !loadMoreEnabled && loadMoreCallback != null) {
                        loadMoreCallback.onLoadMore();
                    }

                    if (loadMoreEnabled) {
                        loadMoreEnabled = false;
                    }

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A change reported on the event bus reloads from page 1. Any request in flight is
        // cancelled by its tag first.
        if (reloadPending) {
            reloadPending = false;
            if (loadState == STATUS_LOADING_PROGRESS) {
                AgnettyManager.getInstance(activity).cancelFutureByTag("doc_list_" + position);
            }
            resetAndFetch();
        }
    }

    public void initView() {
        //根视图已初始化过则跳过
        if (contentView.getTag() != null) return;
        // The tag marks the retained contentView as set up, so a view created again with the same
        // contentView skips the adapter, listener and first-load setup.
        contentView.setTag(new Object());

        activity = this.getActivity();

        // 刷新控件
        refreshLayout = swipeRefresh;
        refreshLayout.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));

        // 尾布局
        footerView = createFooterView();

        // 列表 及线性布局管理器
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setHasFixedSize(true);
        // 14 dp gaps between rows; see SpaceItemDecoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(14));
        recyclerView.setLayoutManager(manager);
        adapter = new DocListAdapter();
        recyclerView.setAdapter(adapter);

        setupRefresh();
        setupScrollListener();
        // First load; page is still 0, so page 1 is requested.
        fetchPage();
    }

    /**
    * 加载更多回调
    **/
    public interface LoadMoreCallback {

        /**
         * Called by the scroll listener when the end of the list is reached in the idle state; set
         * to loadNextPage.
         */
        void onLoadMore();

    }

    /**
    * SpaceItemDecoration：为文档项设置左右及上下间距，首项额外加上边距
    **/
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        Drawable whiteDrawable;
        private int spacingPx;
        private Drawable statusColorDrawable;

        public  SpaceItemDecoration(float dpSize) {
            // Converted to pixels once; used as the bottom gap of every doc row and the top gap of
            // the first one.
            spacingPx = DensityUtil.dpToPx(dpSize);
            statusColorDrawable = getResources().getDrawable(R.color.status_color);
            whiteDrawable = getResources().getDrawable(android.R.color.white);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);

            // Header and footer rows get no offsets; with no docs the empty placeholder counts as
            // footer here too.
            if (adapter.isHeaderItem(position) || adapter.isFooterItem(position)) {
                return;
            }

            // Only the first doc gets a top gap, so the space above it matches the gaps between
            // rows, which all come from bottom offsets.
            if (adapter.isFirstDocItem(position)) {
                outRect.left= DensityUtil.dpToPx(6);
                outRect.right=DensityUtil.dpToPx(6);
                outRect.top = spacingPx;
                outRect.bottom = spacingPx;
            } else {
                outRect.left= DensityUtil.dpToPx(6);
                outRect.right=DensityUtil.dpToPx(6);
                outRect.bottom = spacingPx;
            }
        }
    }

    public DocListFragment() {
        // Required empty public constructor
    }

    /**
     * Only flags the list; the reload itself runs in onResume.
     */
    @Subscribe public void onEvent(OrderOperationEvent event) {
        reloadPending = true;
    }

    //region 生命周期：初始化与结束释放
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events still arrive while the fragment
        // is stopped and a change made elsewhere is caught before it resumes.
        EventBus.getDefault().register(this); //跟随 Fragment 生命周期注册事件总线
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView outlives view recreation, so the list and its data are reused rather than
        // rebuilt.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_baohan_list, container, false); //未初始化时创建
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            // A reused view still attached to an old container must be detached before it can be
            // returned.
            parent.removeView(contentView);  //已存在则从父容器移除
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Cleared here rather than in onDestroyView, so the retained contentView is reused across
        // view recreation until the fragment is destroyed.
        activity = null;
        contentView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    //endregion

    //region 列表项 ViewHolder 定义
    class DocViewHolder extends RecyclerView.ViewHolder {

        TextView caseIdView;
        TextView statusView;
        ImageView iconView;
        TextView titleView;
        TextView timeView;

        public DocViewHolder(View v) {
            super(v);
            // Each doc row has a fixed height of 150 dp and spans the list width.
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(150)));
            caseIdView = v.findViewById(R.id.anh);
            statusView = v.findViewById(R.id.status);
            iconView = v.findViewById(R.id.docicon);
            titleView = v.findViewById(R.id.docname);
            timeView = v.findViewById(R.id.time);
        }
    }



    //endregion

    /**
    * DESC: BlankViewHolder,用于位置占位，没有实际意义
    **/
    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
    * DESC: LoadingViewHolder
    **/
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        public LoadingViewHolder(View view) {
            super(view);
            // Looks up the spinner image and status text in the footer layout.
            imageView = view.findViewById(R.id.image);
            textView = view.findViewById(R.id.text);
        }
    }
}
