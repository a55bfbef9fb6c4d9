/*
 * Shows orders fetched from the "BaoHan/List" endpoint as a paged list with pull-to-refresh, a
 * load-more footer and a placeholder row when there are no orders. initView wires the views and
 * sends the first request. loadOrders asks for page+1, and its callback fills the orders list that
 * OrderAdapter reads directly, then moves the footer to a new load state. The page field holds the
 * last page loaded, or -1 once a short page ends the list. loadState lets scrolling start a load
 * only while idle. Pull-to-refresh and a pending OrderOperationEvent both reset page to 0 and
 * reload, while OrderInfo events patch one row's status in place.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.caltarel.elvshi.client.pojo.baohan.OrderInfo;
import com.caltarel.elvshi.client.pojo.baohan.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import androidx.core.content.ContextCompat;
import holder.EmptyViewHolder;
import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaohanListActivity extends BaseActivity {

    SwipeRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    private OrderAdapter adapter;

    /**
     * One footer view, inflated once and wrapped by whichever FooterViewHolder the adapter
     * creates.
     */
    private View footerView;

    /**
     * Null until the adapter creates the footer row; the showFooter methods still set loadState
     * meanwhile, and onBindViewHolder applies it once the footer is bound.
     */
    private FooterViewHolder footerHolder;

    View backButton;
    //标题
    TextView titleText;
    //右侧按钮
    ImageView rightButton;

    TextView rightText;

    private LoadMoreListener loadMoreListener;

    /**
     * Each response's row count is compared with this: fewer rows ends paging. Only Pages goes
     * into the request, so this number is not sent to the server.
     */
    private int pageSize = 10;

    /**
     * Backing list shared with OrderAdapter; each change here is followed by a matching adapter
     * notify call so positions stay in step.
     */
    private List<OrderInfo> orders = new ArrayList<>();

    /**
     * Last page loaded successfully: 0 before the first load or after a reset, -1 once the end is
     * reached, which stops onScrolled and onLoadMore.
     */
    private int page = 0;

    //加载状态: 0 等待加载,1:正在加载,2:加载失败,-1：数据全部加载完毕

    private int loadState = 0;

    /**
     * Set by OrderOperationEvent and consumed in onResume, so the reload waits until this screen
     * is shown again.
     */
    private boolean orderUpdated = false;

    /**
     * Reads every view field, so those fields must be assigned first;
     * BaohanListActivity_.onViewChanged sets them and then calls this. It ends by requesting page
     * 1, since page starts at 0.
     */
    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClick);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.add_btn);
        rightButton.setOnClickListener(this::onAddClick);

        titleText.setText("在线保函");


        refreshLayout.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));

        // Inflated before the adapter exists so the footer holder can wrap it as soon as the
        // footer row is created.
        footerView = createFooterView();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemDividerDecoration(0.5f));
        recyclerView.setLayoutManager(manager);
        adapter = new OrderAdapter();
        recyclerView.setAdapter(adapter);
        initRefresh();
        initScrollListener();
        loadOrders();
    }

    private void loadOrders() {
        // Sets loadState to 1 before sending, so onScrolled cannot start a second request while
        // this one runs.
        showFooterLoading();
        // Final local so the callback tests the page that was requested even if page is reset
        // meanwhile; for example, page 2 gives nextPage 3 and sends Pages=3.
        final int nextPage = page + 1;
        AppRequest request = new AppRequest.Build("BaoHan/List")
                .addParam("Pages", nextPage + "")
                .create();
        new HttpFormFuture.Builder(BaohanListActivity.this)
                .setTag("baohan_list")
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        // Stops the pull-to-refresh spinner on every outcome, including plain
                        // load-more requests.
                        refreshLayout.setRefreshing(false);
                        AppResponse response = (AppResponse) result.getAttach();
                        int status = response.Status;
                        if (status == 0) {
                            List<OrderInfo> orderInfoList = response.resultsToList(OrderInfo.class);
                            // A first-page result replaces the list, so old rows are cleared
                            // before the new ones go in.
                            if (nextPage == 1) {
                                orders.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // With pageSize 10, a 10-row page sets page to nextPage and leaves the
                            // footer idle for the next scroll; a 7-row page sets page to -1 and
                            // shows the no-more text.
                            if (orderInfoList.size() < pageSize) {
                                //结束分页，不再加载了
                                page = -1;
                                showFooterNoMore();
                            } else {
                                page = nextPage;
                                showFooterIdle();
                            }
                            // headerCount is 0, so the list size before adding is also the adapter
                            // position of the first new row.
                            int positionStart = orders.size();
                            orders.addAll(orderInfoList);
                            adapter.notifyItemRangeInserted(positionStart, orderInfoList.size());
                        } else if (status == 1) {
                            // No data: paging stops, and on page 1 no old rows stay.
                            if (nextPage == 1) {
                                orders.clear();
                                adapter.notifyDataSetChanged();
                            }
                            page = -1;
                            showFooterNoMore();
                        } else {
                            // Any other status shows the server message and leaves page unchanged,
                            // so a retry asks for the same page again.
                            showToastText(response.Message);
                            showFooterError();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // On a failed request page is unchanged and the footer offers a tap to
                        // retry.
                        refreshLayout.setRefreshing(false);
                        showFooterError();
                    }
                })
                .execute();
    }

    private void reloadOrders() {
        // Resetting to 0 makes loadOrders request page 1, whose result clears the list.
        page = 0;
        loadOrders();
    }

    private void showFooterIdle() {
        // State 0 is the only one in which onScrolled triggers the next load.
        loadState = 0;
        if (footerHolder != null) {
            footerHolder.imageView.clearAnimation();
            footerHolder.imageView.setVisibility(View.VISIBLE);
            footerHolder.textView.setText("正在加载...");
        }
    }

    private void showFooterError() {
        // State 2 waits for a tap on the footer text, which calls loadOrders with the unchanged
        // page.
        loadState = 2;
        if (footerHolder != null) {
            footerHolder.imageView.clearAnimation();
            footerHolder.imageView.setVisibility(View.GONE);
            footerHolder.textView.setText("加载失败，点击重新加载！");
            footerHolder.textView.setOnClickListener(this::onRetryClick);
        }
    }

    private void showFooterNoMore() {
        // State -1 is set together with page -1 when no more rows exist.
        loadState = -1;
        if (footerHolder != null) {
            footerHolder.imageView.clearAnimation();
            footerHolder.imageView.setVisibility(View.GONE);
            footerHolder.textView.setText(R.string.no_more);
        }
    }

    /**
     * Restarts the rotate animation on each call, and removes the retry click so a tap cannot send
     * a second request.
     */
    private void showFooterLoading() {
        loadState = 1;
        if (footerHolder != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
            anim.setInterpolator(new LinearInterpolator());
            footerHolder.imageView.startAnimation(anim);
            footerHolder.imageView.setVisibility(View.VISIBLE);
            footerHolder.textView.setText("正在加载...");
            footerHolder.textView.setOnClickListener(null);
        }
    }

    /**
     * Positions run headers, then one row per order, then the footer; an empty list is shown as
     * one placeholder row with no footer.
     */
    class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {
        //头部数量，如果没有可以设置为0
        private int headerCount = 0;
        //尾部数量
        private int footerCount = 1;

        /**
         * Turns an adapter position into a list index; with headerCount 0 the two are equal.
         */
        private OrderInfo getOrder(int position) {
            return orders.get(position - headerCount);
        }

        public boolean isListEmpty() {
            return orders == null || orders.isEmpty();
        }

        public boolean isEmptyItem(int position) {
            return isListEmpty() && position == 0;
        }

        @Override
        public int getItemCount() {

            // For example, 3 orders give 0 + 3 + 1 = 4 rows, and no orders give 1, the
            // placeholder.
            if (isListEmpty()) {
                return 1;
            } else {
                return headerCount + getOrderCount() + getFooterCount();
            }
        }

        public int getOrderCount() {
            return orders.size();
        }

        public int getFooterCount() {
            return footerCount;
        }

        /**
         * Any position at or past the last order counts, so with an empty list position 0 also
         * tests true; getItemViewType therefore checks the placeholder first.
         */
        public boolean isFooterPosition(int position) {
            return getFooterCount() > 0 &&
                    position >= headerCount + getOrderCount();
        }

        public boolean isHeaderPosition(int position) {
            return headerCount > 0 && position < headerCount;
        }


        @Override
        public int getItemViewType(int position) {
            // Types: 3 placeholder, 0 header, 2 footer, 1 order row.
            if (isEmptyItem(position)) {
                return 3;
            } else if (isHeaderPosition(position)) {
                return 0;
            } else if (isFooterPosition(position)) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // Type 0 arises only when headerCount is above 0.
                return new HeaderViewHolder(null);
            } else if (viewType == 2) {
                // Keeps the newest footer holder so the showFooter methods can update it from
                // outside the adapter.
                footerHolder = new FooterViewHolder(footerView);
                return footerHolder;
            } else if (viewType == 1) {
                View convertView = View.inflate(BaohanListActivity.this, R.layout.baohan_list_item, null);
                // The adapter handles row clicks; the order to open comes from the row's tag, set
                // in onBindViewHolder.
                convertView.setOnClickListener(this);
                return new OrderViewHolder(convertView);
            } else if (viewType == 3) {
                View convertView = View.inflate(BaohanListActivity.this, R.layout.list_item_empty, null);
                return new EmptyViewHolder(convertView);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof OrderViewHolder) {
                OrderViewHolder orderHolder = (OrderViewHolder) holder;
                OrderInfo info = getOrder(position);
                orderHolder.titleView.setText(info.BdType + "-" + info.Wtr);
                orderHolder.progressView.setText(info.SsJd);
                orderHolder.amountView.setText(info.Pirce + " 元");
                orderHolder.timeView.setText(info.Times);
                orderHolder.statusView.setText(info.StatName);

                orderHolder.itemView.setTag(info);

                // Stat 0 shows the status in the yellow color, any other value in the common text
                // color; onEvent(OrderInfo) changes Stat and then rebinds.
                int color = ContextCompat.getColor(BaohanListActivity.this, info.Stat != 0 ? R.color.common_text_color : R.color.common_color_yellow);
                orderHolder.statusView.setTextColor(color);


            } else if (holder instanceof FooterViewHolder) {
                //数据加载状态改变（2加载失败，-1已加载完毕，1正在加载）
                if (loadState == -1) {
                    // Rebinding reapplies loadState, so a state set while no footer holder existed
                    // shows once the footer scrolls into view.
                    showFooterNoMore();
                } else if (loadState == 0) {
                    showFooterIdle();
                } else if (loadState == 1) {
                    showFooterLoading();
                } else if (loadState == 2) {
                    showFooterError();
                }
            }
        }


        @Override
        public void onClick(View v) {
            Object data = v.getTag();
            if (data != null) {
                OrderInfo orderInfo = (OrderInfo) data;
                // IsEdit 0 opens the detail screen by order ID; any other value opens the request
                // form with the whole order.
                if (orderInfo.IsEdit == 0) {
                    BaohanDetailActivity_.intentBuilder(BaohanListActivity.this).withOrderId(orderInfo.ID).start();
                } else {
                    RequestFormActivity_.createBuilder(BaohanListActivity.this).withItem(orderInfo).start();
                }

            }
        }


        class OrderViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView statusView;
            TextView amountView;
            TextView timeView;
            TextView progressView;


            public OrderViewHolder(View convertView) {
                super(convertView);
                // Rows get a fixed 88dp height, full width; a view inflated with a null parent has
                // no layout params of its own.
                convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(88.0f)));
                titleView = convertView.findViewById(R.id.title);
                statusView = convertView.findViewById(R.id.status);
                progressView = convertView.findViewById(R.id.ssjd);
                amountView = convertView.findViewById(R.id.jine);
                timeView = convertView.findViewById(R.id.time);


            }

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.text);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Draws a strip below each order row: white across the width, with a status_color line drawn
     * over it, inset 20dp on each side.
     */
    public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        private Drawable highlightDrawable;

        Drawable dividerDrawable;

        public ItemDividerDecoration(float dividerHeight) {
            // Height is given in dp and converted to pixels once, here.
            this.dividerHeight = DensityUtil.dpToPx(dividerHeight);
            this.highlightDrawable = getResources().getDrawable(R.color.status_color);
            this.dividerDrawable = getResources().getDrawable(android.R.color.white);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Header and footer get no offset; with an empty list position 0 also tests as footer,
            // so the placeholder gets none either.
            if (!adapter.isHeaderPosition(position) && !adapter.isFooterPosition(position)) {
                outRect.bottom = dividerHeight;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = DensityUtil.dpToPx(20.0f);
            int right = parent.getWidth() - left;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int bottom = child.getBottom();
                int position = parent.getChildAdapterPosition(child);
                if (!adapter.isHeaderPosition(position) && !adapter.isFooterPosition(position)) {
                    // White base first, then the inset colored line on top, so the 20dp margins
                    // stay white.
                    dividerDrawable.setBounds(parent.getPaddingLeft(), bottom, parent.getWidth(), bottom + dividerHeight);
                    dividerDrawable.draw(c);
                    highlightDrawable.setBounds(left, bottom, right, bottom + dividerHeight);
                    highlightDrawable.draw(c);
                }

            }
        }


    }

    private View createFooterView() {
        View rootView = View.inflate(this, R.layout.common_list_footer, null);
        // Set here because the view is inflated with no parent: full width, height from its
        // content.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootView;
    }


    private void initRefresh() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void initScrollListener() {
        loadMoreListener = this::onLoadMore;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (page == -1) {
                    //数据全部加载完毕
                    return;
                }
                // canScrollVertically(1) is false once the list cannot move further down; only
                // loadState 0 starts a load, so scroll events during a request, after an error or
                // at the end are ignored.
                if (!BaohanListActivity.this.recyclerView.canScrollVertically(1)) {
                    if (loadState == 0) {
                        //如果底部可以加载
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });

    }

    private void onBackClick(View v) {
        finish();
    }

    private void onAddClick(View v) {
        // Request code 102 tags the result of the new-request form.
        RequestFormActivity_.createBuilder(this).startForResult(102);
    }

    //下拉刷新
    private void onRefresh() {
        // A running load is cancelled by its tag first, so a late response cannot add a stale page
        // to the list the refresh is about to clear.
        if (loadState == 1) {
            AgnettyManager.getInstance(this)
                    .cancelFutureByTag("baohan_list");
        }
        reloadOrders();
    }


    private void onRetryClick(View v) {
        loadOrders();
    }


    private void onLoadMore() {
        // page -1 means the end was reached; this repeats the scroll listener's check.
        if (page > -1) {
            loadOrders();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy. Both subscriber methods touch the adapter, and plain
        // @Subscribe runs on the posting thread, so these events must be posted from the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Subscribe
    public void onEvent(OrderInfo order) {
        for (OrderInfo info : orders) {
            if (info.ID == order.ID) {
                info.Stat = order.Stat;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(OrderOperationEvent event) {
        orderUpdated = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so one or more events give one reload; a running
        // load is cancelled by tag first, as in onRefresh.
        if (orderUpdated) {
            orderUpdated = false;
            if (loadState == 1) {
                AgnettyManager.getInstance(this)
                        .cancelFutureByTag("baohan_list");
            }
            reloadOrders();
        }
    }
}
