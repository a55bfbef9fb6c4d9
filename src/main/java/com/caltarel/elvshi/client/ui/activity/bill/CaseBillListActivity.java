/*
 * Shows the invoice records for a case. Once the views are bound, initViews sets up the title bar
 * and empty view, attaches an adapter backed by an in-memory list, and then calls loadBills.
 * loadBills posts "Job/GetCaseBillList" through HttpFormFuture and adds CaseId only when one is
 * set. Progress is shown when the request starts and dismissed on completion or exception. A
 * response with Status 0 appends its results to the shared list and refreshes the adapter, which
 * renders each bill as five labelled text rows.
 */
package com.caltarel.elvshi.client.ui.activity.bill;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Bill;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeActivity;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import util.ViewHolder;

public class CaseBillListActivity extends BaseActivity {

    /**
     * These views are assigned by the subclass's view lookup before initViews runs; initViews
     * dereferences them directly.
     */
    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;
    ListView listView;
    View emptyView;

    /**
     * Filled from the "CaseId" extra; when null or empty the request is sent with no CaseId
     * parameter.
     */
    String caseId;

    /**
     * Shared by the request listener and the adapter, and created in initViews, so neither may run
     * before initViews.
     */
    private List<Bill> bills;
    BillAdapter adapter;

    private void loadBills() {
        AppRequest.Build build = new AppRequest.Build("Job/GetCaseBillList");
        if (!TextUtils.isEmpty(caseId)) {
            build.addParam("CaseId", caseId);
        }
        AppRequest request = build.create();
        AgnettyFutureListener listener = new AgnettyFutureListener() {

            @Override
            public void onComplete(AgnettyResult result) {
                dismissProgress();
                AppResponse response = (AppResponse) result.getAttach();
                // Only Status 0 adds rows; any other status leaves the list unchanged and just
                // closes the progress indicator.
                if (response.Status == 0) {
                    List<Bill> resultBills = response.resultsToList(Bill.class);
                    // Results are appended with addAll rather than replacing the list, so the list
                    // holds the rows of every successful response.
                    bills.addAll(resultBills);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                dismissProgress();
            }

            @Override
            public void onStart(AgnettyResult result) {
                showProgress();
            }
        };
        new HttpFormFuture.Builder(this).setData(request).setListener(listener).execute();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onHelpClicked(View view) {
        openWebPage(HomeActivity.findQuestionUrl(CaseBillListActivity.class));
    }

    /**
     * The list and adapter are created before setAdapter and loadBills, because getCount reads
     * bills.size() and the listener appends to bills.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> onBackClicked(view));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.question);
        rightButton.setOnClickListener(view -> onHelpClicked(view));

        titleView.setText("开票记录");
        // The empty view stays visible whenever the adapter count is 0, including while the first
        // request is in flight.
        listView.setEmptyView(emptyView);

        bills = new ArrayList<>();
        adapter = new BillAdapter();
        listView.setAdapter(adapter);
        loadBills();
    }

    class BillAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bills.size();
        }

        @Override
        public Object getItem(int position) {
            return bills.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Bill bill = (Bill) getItem(position);
            // A recycled row is reused as is; only a new row is inflated, with no parent.
            if (convertView == null) {
                convertView = LinearLayout.inflate(CaseBillListActivity.this, R.layout.item_case_bill, null);
            }

            TextView typeTextView = ViewHolder.get(convertView, R.id.text1);
            TextView titleTextView = ViewHolder.get(convertView, R.id.text2);
            TextView priceTextView = ViewHolder.get(convertView, R.id.text3);
            TextView dateTextView = ViewHolder.get(convertView, R.id.text4);
            TextView stateTextView = ViewHolder.get(convertView, R.id.text5);

            // A recycled row still shows its previous bill's text, so all five fields are
            // rewritten on every call.
            typeTextView.setText("发票类型：" + bill.BillColsName);
            titleTextView.setText("发票抬头：" + bill.BTitle);
            priceTextView.setText("发票金额：" + bill.Price);
            dateTextView.setText("申请日期：" + bill.Addtime);
            stateTextView.setText("开票状态：" + bill.StatName);

            return convertView;
        }
    }
}
