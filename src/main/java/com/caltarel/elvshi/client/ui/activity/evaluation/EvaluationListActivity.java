/*
 * Shows the user's evaluation records as a paged list with pull-to-refresh, loading the next page
 * when the list can no longer scroll down. requestList asks the server for page currentPage + 1,
 * and its callback either replaces the rows (page 1) or appends them, then updates currentPage.
 * currentPage and loadState are shared by the scroll listener, the adapter's footer binding and
 * the show* methods, which keep the footer text and icon in step with the request state. Tapping a
 * row opens its detail screen and sets needsReload, so onResume reloads from page 1 on return.
 */
package com.caltarel.elvshi.client.ui.activity.evaluation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import com.caltarel.elvshi.client.pojo.Evaluation;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import holder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

/**
 * 评价记录列表页面
 */
public class EvaluationListActivity extends BaseActivity {

    View backView;
    TextView titleView;
    ImageView rightButton;
    TextView rightTxtView;

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;

    private EvaluationAdapter adapter;

    private View footerView;
    private LoadingViewHolder footerHolder;

    /**
     * A page holding fewer rows than this is taken as the last one, so paging stops after it.
     */
    private int pageSize = 10;

    private List<Evaluation> evaluations = new ArrayList<>();

    private LoadMoreCallback loadMoreCallback;

    //*************************内部变量分页控制
    private int currentPage = 0; // 0 means inited, -1 means no more
    /**
     * loadState is set only through the show* methods, which also redraw the footer when it
     * exists.
     */
    private int loadState = 0; // -1 no_more, 0 normal, 1 loading, 2 error

    /**
     * Set when a row opens the detail screen; checked and cleared in onResume.
     */
    private boolean needsReload = false;

    /**
     * Called once the view fields have been bound; requestList at the end starts the first load,
     * since currentPage 0 gives page 1.
     */
    void initViews() {

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this::onBackClick);
        titleView.setText("评价记录");

        swipeRefresh.setColorSchemeColors(
                Color.parseColor("#FF4081"),
                Color.parseColor("#303F9F"));

        // Inflated once here and wrapped by the adapter's footer holder, so one footer view serves
        // the whole list.
        footerView = createFooterView();

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingItemDecoration(0.5f));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EvaluationAdapter();
        recyclerView.setAdapter(adapter);

        setupRefresh();

        setupScrollListener();

        requestList();
    }

    /**
     * Full-width, wrap-content params are set because inflating with a null parent leaves the view
     * without RecyclerView layout params.
     */
    private View createFooterView() {
        View footer = View.inflate(this, R.layout.common_list_footer, null);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return footer;
    }

    /**
     * 滑动到底部时的回调接口
     */
    public interface LoadMoreCallback {
        void load();
    }

    class EvaluationViewHolder extends RecyclerView.ViewHolder {

        TextView caseNoView;
        TextView lawyerView;
        TextView timeView;

        public EvaluationViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            caseNoView = itemView.findViewById(R.id.text1);
            lawyerView = itemView.findViewById(R.id.text2);
            timeView = itemView.findViewById(R.id.text3);
        }
    }

    class HeaderViewHolder  extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class LoadingViewHolder  extends RecyclerView.ViewHolder {

        private ImageView loadingIcon;
        private TextView loadingText;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingIcon = itemView.findViewById(R.id.image);
            loadingText = itemView.findViewById(R.id.text);
        }
    }

    /**
     * The layout is an optional header, then one row per evaluation, then one footer. When there
     * is no data, one empty-state row replaces all of them.
     */
    class EvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * RecyclerView 使用多个 ItemViewType 需要预留位置
         */
        private int headerCount = 0;
        /**
         * One footer row follows the data whenever the list is not empty.
         */
        private int footerCount = 1;

        public boolean isEmpty() {
            return evaluations == null || evaluations.isEmpty();
        }

        private Evaluation getItem(int position) {
            // Subtracts headerCount; with headerCount 0, position 3 maps to evaluations.get(3).
            return evaluations.get(position - headerCount);
        }

        public boolean isEmptyPosition(int position) {
            return isEmpty() && position == 0;
        }

        /**
         * 判断position是否是footer
         */
        public boolean isFooterPosition(int position) {
            // With 10 rows and no header, positions 10 and up are the footer. With no rows,
            // position 0 also passes this test.
            return footerCount > 0 && position >= headerCount + getDataCount();
        }

        public boolean isHeaderPosition(int position) {
            return headerCount > 0 && position < headerCount;
        }

        @Override
        public int getItemCount() {
            // Empty data gives exactly one row, the empty view, with no footer.
            if (isEmpty()) {
                return 1;
            } else {
                // For example, 10 rows give 0 + 10 + 1 = 11 items.
                return headerCount + getDataCount() + getFooterCount();
            }
        }

        // 0 header, 1 item, 2 footer, 3 empty
        @Override
        public int getItemViewType(int position) {
            // The empty check must come first, because position 0 of an empty list would otherwise
            // match isFooterPosition and get the footer type.
            if (isEmptyPosition(position)) {
                return 3;
            }
            if (isHeaderPosition(position)) {
                return 0;
            }
            if (isFooterPosition(position)) {
                return 2;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof EvaluationViewHolder) {
                EvaluationViewHolder holder = (EvaluationViewHolder) viewHolder;
                // Rows are bound from evaluations by position. The evaluation is stored as the
                // view's tag so onClick can recover it.
                Evaluation evaluation = getItem(position);
                holder.caseNoView.setText("案号：" + evaluation.CaseIdTxt);
                holder.lawyerView.setText("律师：" + evaluation.LawyerName);
                holder.timeView.setText("时间：" + evaluation.AddTime);
                holder.itemView.setTag(evaluation);
            } else if (viewHolder instanceof LoadingViewHolder) {
                // The footer is rebound from loadState, so a holder created or recycled after a
                // state change still shows the current state.
                if (loadState == -1) {
                    showNoMore();
                } else if (loadState == 0) {
                    showLoading();
                } else if (loadState == 1) {
                    showLoadingAnimation();
                } else if (loadState == 2) {
                    showLoadError();
                }
            }
        }

        /**
         * Rows without a tag are ignored. needsReload is set before the detail screen starts, so
         * the list reloads when this activity resumes.
         */
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                Evaluation evaluation = (Evaluation)tag;
                needsReload = true;
                EvaluationDetailActivity_.intentBuilder(EvaluationListActivity.this)
                        .setItem(evaluation)
                        .start();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new HeaderViewHolder(null);
            } else if (viewType == 2) {
                // The holder is kept so the show* methods can update the footer directly.
                footerHolder = new LoadingViewHolder(footerView);
                return footerHolder;
            } else if (viewType == 1) {
                View inflate = View.inflate(EvaluationListActivity.this, R.layout.item_evaluation_list, null);
                // The adapter is the shared click listener for all evaluation rows.
                inflate.setOnClickListener(this);
                EvaluationViewHolder viewHolder = new EvaluationViewHolder(inflate);
                return viewHolder;
            } else if (viewType == 3) {
                View inflate = View.inflate(EvaluationListActivity.this, R.layout.list_item_empty, null);
                EmptyViewHolder emptyViewHolder = new EmptyViewHolder(inflate);
                return emptyViewHolder;
            } else {
                return null;
            }
        }

        public int getDataCount() {
            return evaluations.size();
        }

        public int getFooterCount() {
            return footerCount;
        }
    }

    /**
     * Adds a thin gap under each data row and paints it with two stacked drawables.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private Drawable dividerInset;
        Drawable dividerFull;

        public SpacingItemDecoration(float dpValue) {
            // For example, 0.5 dp becomes a spacing in pixels that depends on the screen density.
            spacing = DensityUtil.dpToPx(dpValue);
            dividerInset = getResources().getDrawable(R.color.status_color);
            dividerFull = getResources().getDrawable(android.R.color.white);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //设置非Header及Footer的偏移
            int itemPosition = parent.getChildAdapterPosition(view);
            // Header and footer rows get no gap. An empty list's single row also gets none,
            // because isFooterPosition is true for position 0 when there is no data.
            if (!adapter.isHeaderPosition(itemPosition) && !adapter.isFooterPosition(itemPosition)) {
                outRect.bottom = spacing;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // With an offset of 0 px the inset strip spans the full width, like the white strip
            // drawn under it.
            int offset = DensityUtil.dpToPx(0);
            int maxX = parent.getWidth() - offset;
            int bottom;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                bottom = parent.getChildAt(i).getBottom();
                int position = parent.getChildAdapterPosition(parent.getChildAt(i));
                // Only rows that received a bottom offset in getItemOffsets get a divider drawn
                // into that gap.
                if (!adapter.isHeaderPosition(position) && !adapter.isFooterPosition(position)) {
                    dividerFull.setBounds(parent.getPaddingLeft(), bottom, parent.getWidth(), spacing + bottom);
                    dividerFull.draw(c);
                    dividerInset.setBounds(offset, bottom, maxX, spacing + bottom);
                    dividerInset.draw(c);
                }
            }
        }
    }

    /**
     * Next-page loads come only from scrolling. Nothing else calls loadMoreCallback.
     */
    private void setupScrollListener() {
        loadMoreCallback = this::loadNextPage;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // After the last page (currentPage -1), scrolling never triggers a request.
                if (currentPage == -1) {
                    return;
                }

                // Direction 1 means downward. A list that cannot scroll further down has reached
                // its end.
                if (!EvaluationListActivity.this.recyclerView.canScrollVertically(1)) {
                    // Only the idle state starts a load. While loading (1) this guard blocks
                    // repeated triggers from further scroll events, and after an error (2) the
                    // retry tap is the only way forward.
                    if (loadState == 0) {
                        if (loadMoreCallback != null) {
                            loadMoreCallback.load();
                        }
                    }
                }
            }
        });
    }

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRefresh() {
        // Cancels the request still running under the shared tag, so its stale result cannot land
        // after the reload's.
        if (loadState == 1) {
            AgnettyManager.getInstance(this).cancelFutureByTag("evaluation_list");
        }
        reloadList();
    }

    /**
     * Retries the same page, because currentPage only moves forward when a request succeeds.
     */
    private void onRetryClick(View view) {
        requestList();
    }

    private void loadNextPage() {
        // A currentPage of -1 means there are no more pages, so nothing is requested.
        if (currentPage > -1) {
            requestList();
        }
    }

    private void requestList() {
        // Sets loadState to 1 before the request, which blocks the scroll listener until the
        // callback changes the state.
        showLoadingAnimation();

        // The page is captured in a final local, so the callback checks the page it asked for even
        // if currentPage changes meanwhile.
        final int page = currentPage + 1;
        AppRequest request = new AppRequest.Build("ZYPingJial/GetList")
                .addParam("Pages", page + "")
                .create();

        // The "evaluation_list" tag lets onRefresh and onResume cancel this request.
        new HttpFormFuture.Builder(this).setTag("evaluation_list").setData(request).setListener(new AgnettyFutureListener() {

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                // Stops the refresh spinner in every outcome, whether or not a pull started this
                // request.
                swipeRefresh.setRefreshing(false);
                AppResponse response = (AppResponse)agnettyResult.getAttach();
                int responseStatus = response.Status;

                // Status 0 carries rows. Status 1 is handled as no results, and any other status
                // is an error.
                if (responseStatus == 0) {
                    List<Evaluation> array = response.resultsToList(Evaluation.class);
                    // The old rows stay on screen until page 1 answers, and are dropped only
                    // then.
                    if (page == 1) {
                        evaluations.clear();
                        adapter.notifyDataSetChanged();
                    }

                    // For example, 10 rows set currentPage to 1 and the next load asks for page 2.
                    // A later response of 3 rows sets currentPage to -1.
                    if (array.size() < pageSize) {
                        currentPage = -1;
                        showNoMore();
                    } else {
                        currentPage = page;
                        showLoading();
                    }

                    // Rows are appended after the existing ones, and the inserted range starts at
                    // the old size because there is no header.
                    int start = evaluations.size();
                    evaluations.addAll(array);
                    adapter.notifyItemRangeInserted(start, array.size());
                } else if (responseStatus == 1) {
                    // An empty first page clears any old rows, so the empty view shows.
                    if (page == 1) {
                        evaluations.clear();
                        adapter.notifyDataSetChanged();
                    }
                    currentPage = -1;
                    showNoMore();

                } else {
                    // Shows the server's message and switches the footer to its tap-to-retry
                    // state.
                    showToastText(response.Message);
                    showLoadError();
                }

            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                swipeRefresh.setRefreshing(false);
                showLoadError();
            }

        }).execute();
    }

    /**
     * Resets currentPage so the request asks for page 1. The old rows stay until that answer
     * arrives.
     */
    private void reloadList() {
        currentPage = 0; // 置为初始值
        requestList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsReload) {
            needsReload = false;

            // Same cancel-then-reload order as onRefresh.
            if (loadState == 1) {
                AgnettyManager.getInstance(this).cancelFutureByTag("evaluation_list");
            }
            reloadList();
        }
    }

    private void showLoading() {
        loadState = 0;
        if (footerHolder != null) {
            footerHolder.loadingIcon.clearAnimation();
            footerHolder.loadingIcon.setVisibility(View.VISIBLE);
            footerHolder.loadingText.setText("正在加载...");
        }
    }

    /**
     * The footer text's click listener is removed so a retry tap cannot start a second request
     * while one is running.
     */
    private void showLoadingAnimation() {
        loadState = 1;
        if (footerHolder != null) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(
                    this, R.anim.anim_round_rotate);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            footerHolder.loadingIcon.startAnimation(rotateAnimation);
            footerHolder.loadingIcon.setVisibility(View.VISIBLE);
            footerHolder.loadingText.setText("正在加载...");
            footerHolder.loadingText.setOnClickListener(null);
        }
    }

    private void showNoMore() {
        loadState = -1;
        if (footerHolder != null) {
            footerHolder.loadingIcon.clearAnimation();
            footerHolder.loadingIcon.setVisibility(View.GONE);
            footerHolder.loadingText.setText(R.string.no_more);
        }
    }

    /**
     * Only this state attaches the retry listener to the footer text.
     */
    private void showLoadError() {
        loadState = 2;
        if (footerHolder != null) {
            footerHolder.loadingIcon.clearAnimation();
            footerHolder.loadingIcon.setVisibility(View.GONE);
            footerHolder.loadingText.setText("加载失败，点击重新加载！");
            footerHolder.loadingText.setOnClickListener(this::onRetryClick);
        }
    }
}
