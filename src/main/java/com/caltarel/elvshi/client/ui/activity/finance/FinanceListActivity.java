/*
 * Shows the payment records of a case, fetched from the server endpoint "Job/GetCaseFinanceList".
 * initViews sets up the header and an empty backing list with its adapter, then calls
 * loadFinanceList. The request carries a CaseId only when caseId is non-empty. When the response
 * has Status 0, its results are appended to financeItems and the adapter is told to redraw. The
 * adapter reads financeItems directly, so the list must exist before the adapter is attached.
 */
package com.caltarel.elvshi.client.ui.activity.finance;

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
import com.caltarel.elvshi.client.pojo.Finance;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeActivity;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import util.ViewHolder;

/**
 * All view fields and caseId must be assigned before initViews runs, because initViews uses them
 * at once and starts the network load.
 */
public class FinanceListActivity extends BaseActivity {

	View backButton;

	TextView titleView;

	ImageView rightButton;

	TextView rightTextView;

	ListView listView;

	View emptyView;

	/**
	 * Optional filter for the request; when null or empty, the server is queried without a CaseId.
	 */
	String caseId;

	/**
	 * Created in initViews and only ever appended to; the adapter and the response callback share
	 * this one instance.
	 */
	private List<Finance> financeItems;
	FinanceListAdapter adapter;

	class FinanceListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Depends on financeItems having been created before listView.setAdapter, since the
			// list may ask for the count as soon as the adapter is attached.
			return financeItems.size();
		}

		@Override
		public Object getItem(int position) {
			return financeItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Finance finance = (Finance) getItem(position);
			// A recycled row already has the item layout, so a new one is inflated only when the
			// list has none to reuse.
			if (convertView == null) {
				convertView = LinearLayout.inflate(FinanceListActivity.this, R.layout.item_case_finance, null);
			}
			TextView text1 = ViewHolder.get(convertView, R.id.text1);
			TextView text2 = ViewHolder.get(convertView, R.id.text2);
			TextView text3 = ViewHolder.get(convertView, R.id.text3);
			TextView text4 = ViewHolder.get(convertView, R.id.text4);
			TextView text5 = ViewHolder.get(convertView, R.id.text5);
			text1.setText(finance.CaseIdTxt);
			text2.setText("费用类型："+finance.MoneyType);
			text3.setText("付款日期："+finance.Ptime);
			text4.setText("付款(元)："+finance.Price);
			text5.setText("支付方式："+finance.PayColsName);
			return convertView;
		}

	}

	void initViews() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.mipmap.question);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openWebPage(HomeActivity.findQuestionUrl(FinanceListActivity.class));
			}
		});
		titleView.setText("付款信息");
		// The empty view shows while the adapter has zero rows, which covers both the time before
		// the response arrives and a response with no records.
		listView.setEmptyView(emptyView);
		// The list must exist before the adapter is built and attached, because getCount reads it
		// directly.
		financeItems = new ArrayList<Finance>();
		adapter = new FinanceListAdapter();
		listView.setAdapter(adapter);
		// Runs last so that notifyDataSetChanged in the callback reaches an adapter that is
		// already attached.
		loadFinanceList();
	}

	private void loadFinanceList() {
		AppRequest.Build build = new AppRequest.Build("Job/GetCaseFinanceList");
		// TextUtils.isEmpty treats null and "" alike, so either one omits the parameter.
		if (!TextUtils.isEmpty(caseId)) {
			build.addParam("CaseId", caseId);
		}
		AppRequest request = build.create();
		new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {

			@Override
			public void onStart(AgnettyResult result) {
				showProgress();
			}

			@Override
			public void onException(AgnettyResult result) {
				// A failed request only hides the progress indicator, and the list keeps whatever
				// rows it had.
				dismissProgress();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				dismissProgress();
				AppResponse appResponse = (AppResponse) result.getAttach();
				// Status 0 is the success code. Any other status leaves the list unchanged and
				// shows no message.
				if (appResponse.Status == 0) {
					List<Finance> list = appResponse.resultsToList(Finance.class);
					// The results are appended rather than replacing earlier rows, so each
					// completed load adds its rows to what is already shown.
					financeItems.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
		}).execute();
	}
}
