/*
 * Shows one tab of orders as a paged list, with pull-to-refresh and a footer that reports loading,
 * error and end states. initView wires the RecyclerView, adapter and listeners once per content
 * view and fetches the first page. fetchOrders requests page + 1, tagged with this tab's position;
 * its callback clears the list on page 1, appends the rows, and moves page and loadState.
 * Scrolling to the bottom calls loadNextPage, while a pull or an OrderOperationEvent restarts from
 * page 1, and an OrderInfo event patches one row in place.
 */
package app.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.OrderInfo;
import com.caltarel.elvshi.client.pojo.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.order.OrderDetailActivity_;

import com.bumptech.glide.Glide;
import base.BaseFragment;
import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表页面
 */

public class OrderListFragment extends BaseFragment {

    private Activity activity;
    private String tabName;
    /**
     * Tab index read from the arguments. It is sent as the Stat parameter and forms part of the
     * request tag, so each tab cancels only its own request.
     */
    private int position;

    private List<OrderInfo> orders = new ArrayList<>();
    private int page = 0;       // 当前页码，-1 表示没有更多
    private int loadState = 0;      // 加载状态 0：初始状态；1：加载中或已全部加载；2：加载失败
    /**
     * canLoadMore starts true and is cleared the first time the list reaches the bottom.
     * needsRefresh is set by OrderOperationEvent and consumed in onResume.
     */
    private boolean canLoadMore = true, needsRefresh = false;

    private OrderAdapter adapter;

    /**
     * Copied into refreshLayout in initView, so it must be assigned before initView runs.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    private SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    //脚布局
    private View footerView;
    //脚布局的ViewHolder
    private LoadingViewHolder loadingHolder;
    /**
     * Set in setupScrollListener; the scroll listener calls it to ask for the next page.
     */
    private LoadMoreListener loadMoreListener;
    private TabChangeListener tabChangeListener;

    /**
     * Declares no methods; a listener passed to setTabChangeListener is only stored.
     */
    public interface TabChangeListener {
    }

    public interface LoadMoreListener {
        /**
         * 加载更多
         */
        void onLoadMore();
    }

    /**
     * 脚布局
     */
    private View createFooterView() {
        // Inflated once and reused as the footer item, which the adapter wraps in
        // LoadingViewHolder.
        View view = View.inflate(activity, R.layout.wfstep2_list_footer, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * 设置下拉刷新组件
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(() -> OrderListFragment.this.onRefresh());
    }

    private void onRefresh() {
        // State 1 can mean a request is running, so any request carrying this tab's tag is
        // cancelled before restarting from page 1.
        if (loadState == 1) {
            AgnettyManager.getInstance(activity).cancelFutureByTag("custom_order_list_" + position);
        }
        resetAndFetch();
    }

    // Invoked after "load more" is triggered
    private void loadNextPage() {
        if (page > -1) { // -1: no more
            fetchOrders();
        }
    }

    /**
     * 拉取订单列表
     */
    private void fetchOrders() {
        // Sets loadState to 1 and spins the footer icon. This keeps the scroll listener from
        // requesting another page until the reply arrives.
        showLoadingFooter();
        // page holds the last loaded page, so the request asks for the next one; after
        // resetAndFetch page is 0 and this asks for page 1. After an error page is unchanged, so a
        // retry asks for the same page again. For example, with page 2 loaded and a failed request
        // for page 3, a tap on the footer requests page 3 again.
        int nextPage = page + 1;
        AppRequest request = new AppRequest.Build("Order/GetOrderList").addParam("Pages", "" + nextPage)
            .addParam("Stat", "" + position).create();
        new HttpFormFuture.Builder(activity).setTag("custom_order_list_" + position)
            .setData(request).setListener(new AgnettyFutureListener() {
                @Override
                public void onComplete(AgnettyResult result) {
                    // Sets loadState back to 0 before any branch below runs; the branches then set
                    // the final state.
                    showLoading();
                    if (nextPage == 1) { // 重置当前列表
                        // Clearing only when the reply arrives keeps the old rows on screen while
                        // a refresh is running.
                        orders.clear();
                        refreshLayout.setRefreshing(false);
                    }
                    AppResponse response = (AppResponse) result.getAttach();
                    if (response.Status == 0) {
                        List<OrderInfo> list = response.resultsToList(OrderInfo.class);
                        if (list.isEmpty() && nextPage == 1) {
                            page = 0; // a tap on the footer asks for page 1 again
                            showError("暂无数据");
                        } else if (list.size() < 10) {
                            page = -1;
                            showNoMore(); // 全部加载完成
                        } else {
                            page = nextPage;
                            showLoading();
                        }
                        // Runs for every successful reply, including an empty first page, so the
                        // adapter always recounts.
                        orders.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-zero status keeps page as it is and shows the server message on
                        // the footer, which becomes a retry button.
                        showError(response.Message);
                    }
                }

                @Override
                public void onException(AgnettyResult result) {
                    // Turns off the pull indicator for any failed request, whichever page it was
                    // for; showError(null) shows the default retry text.
                    refreshLayout.setRefreshing(false);
                    showError(null);
                }
            }).execute();
    }

    private void resetAndFetch() {
        page = 0;
        fetchOrders();
    }

    /**
     * State 0 is the only state in which reaching the bottom loads more. While loadingHolder is
     * still null, before the adapter has created the footer, each state method only changes
     * loadState.
     */
    private void showLoading() {
        loadState = 0;
        if (loadingHolder != null) {
            loadingHolder.loadingIcon.clearAnimation();
            loadingHolder.loadingIcon.setVisibility(View.VISIBLE);
            loadingHolder.loadingText.setText("正在加载...");
        }
    }

    private void showError(String msg) {
        // State 2 blocks loading on scroll; the only retry is the footer tap, which calls
        // fetchOrders directly.
        loadState = 2;
        if (loadingHolder != null) {
            loadingHolder.loadingIcon.clearAnimation();
            loadingHolder.loadingIcon.setVisibility(View.GONE);
            loadingHolder.loadingText.setText(msg != null ? msg : "加载失败，点击重新加载！");
            loadingHolder.loadingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchOrders();
                }
            });
        }
    }

    /**
     * 数据加载完成
     */
    private void showNoMore() {
        // Paired with page -1, on which the scroll listener already returns early.
        loadState = 1;
        if (loadingHolder != null) {
            loadingHolder.loadingIcon.clearAnimation();
            loadingHolder.loadingIcon.setVisibility(View.GONE);
            loadingHolder.loadingText.setText(R.string.no_more);
        }
    }

    /**
     * 加载更多
     */
    private void showLoadingFooter() {
        loadState = 1;
        if (loadingHolder != null) {
            //创建动画
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_round_rotate);
            //设置动画插值器，这是一个线性插值器，意思是匀速变化的；
            anim.setInterpolator(new LinearInterpolator());
            //开始播放动画
            loadingHolder.loadingIcon.startAnimation(anim);
            loadingHolder.loadingIcon.setVisibility(View.VISIBLE);
            loadingHolder.loadingText.setText("正在加载...");
            // Removes the retry click set by showError, so a tap can't start a second request
            // while one is running.
            loadingHolder.loadingText.setOnClickListener(null);
        }
    }

    private void setupScrollListener() {
        loadMoreListener = () -> OrderListFragment.this.loadNextPage();

        // 监听recyclerView的滚动，判断是否到了最底部
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (page == -1) { // 结束
                    return;
                }
                // 判断是否滚动到底部
                //RecyclerView.canScrollVertically(1)的值表示是否还能向下滚动，false表示已经滚动到底部
                if (!OrderListFragment.this.recyclerView.canScrollVertically(1)) {
                    // Fires only when the footer is idle (state 0) and canLoadMore has already
                    // been cleared. So the first time the bottom is reached only clears the flag,
                    // and a later scroll event at the bottom triggers the load.
                    if (loadState == 0 && !canLoadMore && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    if (canLoadMore) {
                        canLoadMore = false;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) { // 在Resume时刷新列表数据
            needsRefresh = false;
            // Cancels this tab's running request, as onRefresh does, before starting again from
            // page 1.
            if (loadState == 1) {
                AgnettyManager.getInstance(activity).cancelFutureByTag("custom_order_list_" + position);
            }
            resetAndFetch();
        }
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // Setup runs once per content view: the tag marks it done, and onCreateView hands back the
        // same tagged view until onDestroy drops it. getArguments() must hold both the tab name
        // and the position keys.
        if (contentView.getTag() != null) {
            return;
        }
        contentView.setTag(new Object());
        activity = getActivity();
        tabName = getArguments().getString("intent_String_tabName");
        position = getArguments().getInt("intent_int_position");

        // SwipeRefreshLayout
        refreshLayout = swipeRefreshLayout;
        refreshLayout.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));

        footerView = createFooterView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Spacing of 12 dp between rows; see SpaceItemDecoration for which sides get it.
        recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderAdapter();
        recyclerView.setAdapter(adapter);

        setupRefresh();
        setupScrollListener();
        // This first fetch happens before the adapter has created the footer, so loadingHolder is
        // still null and only loadState changes.
        fetchOrders();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so events posted while this tab isn't shown
        // still update rows or set needsRefresh.
        EventBus.getDefault().register(this);
    }

    /***
     * 订单操作成功后列表不刷新，直接在此编辑
     * */
    @Subscribe
    public void onEvent(OrderInfo order) {
        // Rows are matched by Number. Only the first match gets the new StatName, and then the
        // whole list is rebound.
        for (OrderInfo info : orders) {
            if (info.Number.equals(order.Number)) {
                info.StatName = order.StatName;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(OrderOperationEvent event) {
        // Only flags the list; the reload happens in onResume, which starts again from page 1.
        needsRefresh = true;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /* RecyclerView的加载更多视图 */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found by the ids image and text in the footer layout; the state methods change these two
         * views.
         */
        private ImageView loadingIcon;
        private TextView loadingText;

        public LoadingViewHolder(View view) {
            super(view);
            loadingIcon = view.findViewById(R.id.image);
            loadingText = view.findViewById(R.id.text);
        }
    }

    /* RecyclerView的每一行 视图 */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        //列表项中的控件
        TextView orderNoView;
        TextView statNameView;
        ImageView productImageView;
        TextView productNameView;
        TextView orderTimeView;
        TextView amountView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            orderNoView = itemView.findViewById(R.id.orderNo);
            statNameView = itemView.findViewById(R.id.statName);
            productImageView = itemView.findViewById(R.id.productImg);
            productNameView = itemView.findViewById(R.id.productName);
            orderTimeView = itemView.findViewById(R.id.orderTime);
            amountView = itemView.findViewById(R.id.orderAmount);
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Converted from dp to pixels once, in the constructor.
         */
        private int spacing;

        public SpaceItemDecoration(int value) {
            spacing = DensityUtil.dpToPx(value);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //第一项设顶部间距，除头部、脚部和最后一条外都设底部间距
            int pos = parent.getChildAdapterPosition(view);
            // With no header, the first order gets top spacing. Every order except the last gets
            // bottom spacing, and every item gets 6 dp left and right. For example, with 3 orders:
            // position 0 gets top and bottom, position 1 gets bottom, position 2 gets neither, and
            // the footer at position 3 gets neither.
            if (pos == 0) {
                outRect.top = spacing;
            }
            if (!adapter.isHeaderPosition(pos) && !adapter.isFooterPosition(pos) && !adapter.isLastOrderPosition(pos)) {
                outRect.bottom = spacing;
            }

            outRect.right = outRect.left = DensityUtil.dpToPx(6.0F);
        }
    }

    /* RecyclerView的适配器Adapter */
    class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        //头布局的个数
        private int headerCount = 0;
        /**
         * headerCount stays 0 and footerCount stays 1, so position p maps to orders[p] and the
         * footer sits at position orders.size().
         */
        private int footerCount = 1;

        private OrderInfo getOrder(int position) {
            return orders.get(position - headerCount);
        }

        /**
         * 是否显示底部
         */
        public boolean isFooterPosition(int position) {
            // With 3 orders, positions 0 to 2 are orders and position 3 is the footer, since 3 >=
            // 0 + 3.
            return footerCount > 0 && position >= headerCount + getOrderCount();
        }

        /**
         * 是否显示头部
         */
        public boolean isHeaderPosition(int position) {
            return headerCount > 0 && position < headerCount;
        }

        /**
         * 是最后一条
         */
        public boolean isLastOrderPosition(int position) {
            // Tests against the last order's position, not the footer's: with 3 orders, that is
            // position 2.
            return position + 1 == headerCount + getOrderCount();
        }

        @Override
        public int getItemCount() {
            // One more than the order count while footerCount is 1, so even an empty list shows
            // the footer.
            return headerCount + getOrderCount() + getFooterCount();
        }

        public int getOrderCount() {
            return orders.size();
        }

        public int getFooterCount() {
            return footerCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header, 1 an order and 2 the footer, and onCreateViewHolder switches
            // on the same numbers. While headerCount is 0, type 0 never occurs.
            if (isHeaderPosition(position)) {
                return 0;
            } else if (isFooterPosition(position)) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof OrderViewHolder) {
                OrderViewHolder vh = (OrderViewHolder) holder;
                OrderInfo order = getOrder(position);
                //在这里进行正常的item数据的 绑定
                vh.orderNoView.setText("订单号：" + order.Number);
                vh.statNameView.setText(order.StatName);
                // Load the image into the target
                Glide.with(activity).load(order.ProImage).into(vh.productImageView);
                vh.productNameView.setText(order.ProName);
                vh.orderTimeView.setText(order.AddTime);
                // Price is formatted with two decimals: 12.5 becomes ￥12.50元, followed by unit.
                // The %.2f pattern needs a floating-point Price.
                vh.amountView.setText(String.format("￥%.2f元%s", order.Price, order.unit));
                //绑定数据
                vh.itemView.setTag(order);
            }
        }

        @Override
        public void onClick(View v) { //进入订单详情
            // The tag is the OrderInfo stored in onBindViewHolder; a view without one is ignored.
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            OrderInfo order = (OrderInfo) obj;
            OrderDetailActivity_.builder(activity).setOrderId(order.ID).start();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 0) {
                return new FooterViewHolder(null);
            } else if (viewType == 2) {
                // Each footer holder wraps the same footerView. The most recently created holder
                // is the one the state methods update.
                loadingHolder = new LoadingViewHolder(footerView);
                return loadingHolder;
            } else if (viewType == 1) {
                View item = View.inflate(activity, R.layout.order_list_item, null);
                // The adapter itself handles row clicks and reads the order from the row's tag.
                item.setOnClickListener(this);
                return new OrderViewHolder(item); //绑定布局
            }
            return null;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once and reuses the view. It is detached from any old parent first, because a
        // view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_order_list, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    @Override
    public void onDestroy() {
        // Dropping contentView makes the next view creation inflate an untagged view, so initView
        // sets everything up again. The unregister pairs with the register in onCreate.
        activity = null;
        contentView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
