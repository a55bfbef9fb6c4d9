/*
 * Lists the user's fee-reduction records from Finance/CaseLessenList page by page in an XListView
 * with automatic load-more, and opens the detail screen for a tapped row. initViews runs once
 * JianMianListActivity_ has bound the views; it sets up the adapter and listener and then requests
 * page 1. Each successful response replaces the shared lessons list (page 1) or extends it (later
 * pages), advances currentPage, and turns load-more on or off depending on whether a full page
 * came back. A detail screen that returns code 101 causes a reload from page 1.
 */
package com.caltarel.elvshi.client.ui.activity.jianmian;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.CaseLessen;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.List;

import util.AppUtil;
import util.ViewHolder;

public class JianMianListActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    /**
     * listView and emptyView are assigned by the subclass before initViews runs, and the empty
     * view is shown while the adapter has no rows.
     */
    XListView listView;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Reads directly from the outer lessons list, so notifyDataSetChanged must follow every change
     * to that list.
     */
    class LessonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lessons.size();
        }

        @Override
        public Object getItem(int position) {
            return lessons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the record's own ID rather than its position in the list.
            return lessons.get(position).ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CaseLessen item = (CaseLessen) getItem(position);
            View view = convertView;
            TextView caseId, addTime, price, reason, stat;
            // A recycled row view is reused and only a missing one is inflated; ViewHolder.get
            // then finds the five text views inside it.
            if (view == null) {
                view = LinearLayout.inflate(JianMianListActivity.this, R.layout.item_case_finance, null);
            }

            caseId = ViewHolder.get(view, R.id.text1);
            addTime = ViewHolder.get(view, R.id.text2);
            price = ViewHolder.get(view, R.id.text3);
            reason = ViewHolder.get(view, R.id.text4);
            stat = ViewHolder.get(view, R.id.text5);

            caseId.setText(item.CaseIdTxt);
            addTime.setText("申请时间：" + item.AddTimeTxt);
            price.setText("减免金额：" + item.Price);
            reason.setText("减免事由：" + item.Des);
            stat.setText("审批状态：" + item.StatName);
            return view;
        }
    }

    private List<CaseLessen> lessons;
    LessonAdapter adapter;

    View emptyView;

    /**
     * pageSize is the row count that counts as a full page. currentPage is the last page loaded
     * successfully and is 0 before any load.
     */
    private int pageSize = 10;
    private int currentPage = 0;

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackClicked(v));
        titleView.setText("费用减免");
        listView.setEmptyView(emptyView);
        lessons = new ArrayList<>();

        adapter = new LessonAdapter();
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }

            @Override
            public void onLoadMore() {
                // Skips load-more while a request is showing progress, so the same page is not
                // requested twice at once.
                if (isProgressShowing()) {
                    return;
                }
                loadPage(currentPage + 1);
            }
        });

        // Pull-to-refresh is off, so reloads only happen through reloadFirstPage. The first
        // request asks for page 1 because currentPage starts at 0.
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(true);
        loadPage(currentPage + 1);
    }


    /**
     * Sends empty sTime and eTime bounds along with the page number in Pages.
     */
    private void loadPage(final int page) {

        final AppRequest.Build build = new AppRequest.Build("Finance/CaseLessenList");
        build.addParam("sTime", "")
                .addParam("eTime", "")
                .addParam("Pages", page + "");

        new HttpFormFuture.Builder(this)
                .setData(build.create()).setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissProgress();
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        switch (response.Status) {
                            case 0:
                                // currentPage only advances on status 0, so after a failed
                                // load-more the next attempt asks for the same page again.
                                currentPage = page;
                                List<CaseLessen> items = response.resultsToList(CaseLessen.class);
                                if (page == 1) {
                                    listView.setRefreshTime(AppUtil.getCurrentTime());
                                    listView.stopRefresh();
                                    lessons.clear();
                                } else {
                                    listView.stopLoadMore();
                                }

                                lessons.addAll(items);
                                adapter.notifyDataSetChanged();

                                // For example, 10 rows on page 2 keep load-more on and the next
                                // request asks for page 3, while 7 rows turn load-more off.
                                if (items.size() >= pageSize) {
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                break;
                            // Status 1 ends paging; on page 1 no old rows stay. Any other status
                            // only stops the spinners.
                            case 1:
                                if (page == 1) {
                                    lessons.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setPullLoadEnable(false);
                                break;
                            default:
                                listView.stopRefresh();
                                listView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        // A network failure leaves lessons and currentPage unchanged and only
                        // stops the progress indicator and list spinners.
                        dismissProgress();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                }).execute();
    }

    /**
     * Resetting currentPage to 0 makes the request ask for page 1, whose success clears the old
     * rows.
     */
    private void reloadFirstPage() {
        currentPage = 0;
        loadPage(currentPage + 1);
    }

    void openDetail(CaseLessen item) {
        // Request code 103 routes the detail screen's result to onDetailResult.
        JianMianDetailActivity_.builder(this).withLessen(item).startForResult(103);
    }

    void onDeleteResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            reloadFirstPage();
        }
    }

    void onDetailResult(int resultCode) {
        // 101 is the code the detail screen sets after a successful delete; any other code leaves
        // the list as it is.
        if (resultCode == 101) {
            reloadFirstPage();
        }
    }
}
