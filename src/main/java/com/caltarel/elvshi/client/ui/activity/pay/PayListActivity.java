/*
 * Shows a paged list of case payment records fetched from the server and reloads it when a screen
 * it launched reports back. initView wires the list, then loadPage sends a form request for one
 * page. Its callback either replaces the rows (page 1) or appends them, and records the page in
 * currentPage only on success. payList is the one store read by PayAdapter, so each change to it
 * is followed by notifyDataSetChanged. Load-more stays enabled only while the last page came back
 * full.
 */
package com.caltarel.elvshi.client.ui.activity.pay;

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
import com.caltarel.elvshi.client.pojo.CasePay;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.List;

import util.AppUtil;
import util.ViewHolder;

public class PayListActivity extends BaseActivity  {

    View backButton;

    TextView titleText;

    ImageView rightButton;

    TextView rightText;

    XListView listView;

    View emptyView;

    /**
     * Backing rows for PayAdapter. It is created in initView, so the adapter must not be queried
     * before initView runs.
     */
    private List<CasePay> payList;
    PayAdapter adapter;
    /**
     * A page holding fewer than pageSize rows is taken as the last page.
     */
    private int pageSize = 10;
    /**
     * Last page loaded successfully. 0 means none yet, and the next request is always for
     * currentPage + 1.
     */
    private int currentPage = 0;

    /**
     * Result codes RESULT_OK and 101 both reload from page 1. Any other code leaves the list as it
     * is.
     */
    void onPayAddResult(int resultState) {
        if (resultState == RESULT_OK || resultState  == 101) {
            refresh();
        }
    }

    /**
     * Unlike onPayAddResult, only 101 reloads here; RESULT_OK alone does not.
     */
    void onPayDetailResult(int resultState) {
        if (resultState  == 101) {
            refresh();
        }
    }

    void openDetail(CasePay pay) {
        // Request code 103 routes the answer back to onPayDetailResult.
        PayDetailActivity_.intentBuilder(this).withPayItem(pay).startForResult(103);
    }

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> finish());

        titleText.setText("代理费支付");

        listView.setEmptyView(emptyView);

        payList = new ArrayList<>();
        adapter = new PayAdapter();
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Skips the request while a load is in flight, so a fast scroll cannot ask for the
                // same page twice.
                if (isProgressShowing()) return;

                loadPage(currentPage + 1);
            }
        });
        // Pull-to-refresh is disabled. Reloads come from onPayAddResult and onPayDetailResult
        // calling refresh().
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(true);

        // The first load asks for page 1, since currentPage starts at 0.
        loadPage(currentPage + 1);
    }

    private void refresh() {
        // currentPage is reset before the request. If the reload fails it stays 0, so the next
        // load-more asks for page 1 again.
        currentPage = 0;
        loadPage(currentPage + 1);
    }


    private void loadPage(int page) {

        AppRequest.Build build = new AppRequest.Build("Finance/CaseFinancePZ");
        // Both time params are sent empty. The page number is 1-based and sent as a string.
        build.addParam("sTime", "")
                .addParam("eTime", "")
                .addParam("Pages", "" + page);

        AppRequest request = build.create();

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
                        AppResponse response = (AppResponse) result.getAttach();
                        // Other status values only stop the spinners
                        switch (response.Status) {
                            // Status 1 ends paging without touching currentPage; on page 1 no
                            // old rows stay.
                            case 1:
                                if (page == 1) {
                                    payList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setPullLoadEnable(false);
                                break;
                            case 0:

                                // currentPage advances only here, after a status 0 answer, so a
                                // failed page is asked for again by the next load-more.
                                currentPage = page;
                                List<CasePay> pays = response.resultsToList(CasePay.class);
                                // Page 1 replaces the list and stamps the refresh time, while
                                // later pages append. Example: pages 1 and 2 with 10 rows each
                                // give 20 rows, and a refresh then shows only the new page 1's 10.
                                if (page == 1) {
                                    listView.setRefreshTime(AppUtil.getCurrentTime());
                                    listView.stopRefresh();
                                    payList.clear();
                                } else {
                                    listView.stopLoadMore();
                                }

                                payList.addAll(pays);
                                adapter.notifyDataSetChanged();
                                // Example with pageSize 10: a page of 10 rows keeps load-more on,
                                // while a page of 7 turns it off, as does an empty page.
                                if (pays.size() < pageSize) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                break;
                            default:
                                listView.stopRefresh();
                                listView.stopLoadMore();
                        }

                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // On a failed request the rows and currentPage are kept; only the progress
                        // indicator and list spinners stop.
                        dismissProgress();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                })
                .execute();

    }


    /**
     * Reads payList directly, so its size and order are exactly what loadPage left there.
     */
    class PayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return payList.size();
        }

        @Override
        public Object getItem(int position) {
            return payList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from each record's ID field.
            return payList.get(position).ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CasePay pay = (CasePay) getItem(position);
            // Recycled rows are reused as they are. Each shown field is set again on every call,
            // so a recycled row shows no values from its previous record.
            if (convertView == null) {
                convertView = LinearLayout.inflate(PayListActivity.this, R.layout.item_case_finance, null);
            }

            TextView text1 = ViewHolder.get(convertView, R.id.text1);
            TextView text2 = ViewHolder.get(convertView, R.id.text2);
            TextView text3 = ViewHolder.get(convertView, R.id.text3);
            TextView text4 = ViewHolder.get(convertView, R.id.text4);
            TextView text5 = ViewHolder.get(convertView, R.id.text5);

            text1.setText(pay.CaseIdTxt);
            // Price is shown with two decimals, so 12.5 becomes 12.50.
            text2.setText(String.format("付款金额：%.2f", pay.Price));
            text3.setText("付款日期：" + pay.PayTimeTxt);
            text4.setText("审核状态：" + pay.StatName);

            // The fifth text field is hidden for every payment row.
            text5.setVisibility(View.GONE);

            return convertView;
        }
    }

}
