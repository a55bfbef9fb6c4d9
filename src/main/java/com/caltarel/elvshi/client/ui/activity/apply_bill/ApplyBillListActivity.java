/*
 * Lists the user's invoice applications page by page and opens the detail screen for a tapped one.
 * loadBills fetches a page into the shared bills list that BillAdapter reads. currentPage records
 * the last page that loaded successfully, so the next scroll asks for the page after it. Page 1
 * replaces the list, later pages are appended, and a short page turns off loading more. Results
 * from the detail screen start a reload from page 1.
 */
package com.caltarel.elvshi.client.ui.activity.apply_bill;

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
import com.caltarel.elvshi.client.pojo.Bill;
import com.caltarel.elvshi.client.pojo.BillWrap;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.AppUtil;
import util.ViewHolder;

public class ApplyBillListActivity extends BaseActivity {

	/**
	 * Created in initViews before the adapter is attached. The adapter reads it directly, so it is
	 * changed in place and never reassigned.
	 */
	private List<Bill> bills;
	BillAdapter adapter;
	/**
	 * A page with at least this many rows is taken to mean that more may follow.
	 */
	private int pageSize = 10;
	/**
	 * Pages start at 1, and 0 means nothing has loaded yet, so the first request asks for page 1.
	 */
	private int currentPage = 0;

	
	View backButton;
	TextView titleView;
	ImageView rightButton;
	TextView rightText;
	
	XListView listView;
	View emptyView;
	
	private void onBackClicked(View v) {
		finish();
	}

	void setStatusText(TextView statusText, Bill bl) {
		String status = bl.StatName;
		statusText.setText("开票状态：" + status);
	}

	
	/**
	 * currentPage moves only on status 0, so a page that fails is asked for again on the next
	 * load-more. Status 1 ends paging, while other statuses and network failures only clear the
	 * progress state.
	 */
	private void loadBills(final int page) {
		AppRequest.Build builder = new AppRequest.Build("Finance/GetMyBill");
		builder.addParam("Pages", "" + page);
		AppRequest loadRequest = builder.create();
		new HttpFormFuture.Builder(this).setData(loadRequest)
								 .setListener(new AgnettyFutureListener() {
								 	
									@Override
									public void onStart(AgnettyResult futureResult) {
										showProgress();
									}

									@Override
									public void onComplete(AgnettyResult futureResult) {
										dismissProgress();
										AppResponse response = (AppResponse) futureResult.getAttach();
										int status = response.Status;
										
										if (status == 0) {
											currentPage = page;
											BillWrap wrap = response.resultsToObject(BillWrap.class);
                                            // A missing wrapper counts as an empty page: on page 1
                                            // it clears the list, and on any page it disables
                                            // loading more.
                                            List<Bill>  results = wrap == null? Collections.EMPTY_LIST : wrap.BillsNew;
											// 刷新
											if (page == 1) {
												listView.setRefreshTime(AppUtil.getCurrentTime());
												listView.stopRefresh();
												bills.clear();
											// 加载更多
											} else {
												listView.stopLoadMore();
											}

											bills.addAll(results);
											adapter.notifyDataSetChanged();
											// 是否还有更多
											if (results.size() >= pageSize) {
												listView.setPullLoadEnable(true);
											} else {
												listView.setPullLoadEnable(false);
											}
										} else if (status == 1) {
											listView.stopLoadMore();
											listView.setPullLoadEnable(false);
										}
									}

									@Override
									public void onException(AgnettyResult futureResult) {
										dismissProgress();
										listView.stopLoadMore();
									}
								})
								.execute();
	}
	
	
	/**
	 * Resets the counter before asking for page 1, so the reply clears the list before adding
	 * rows.
	 */
	private void refreshBills() {
		currentPage = 0;
		loadBills(currentPage + 1);
	}


	/**
	 * Result 102 comes from an edited bill and 101 from a deleted one in the detail screen; either
	 * one reloads from the first page.
	 */
	void handleActivityResult(int resultCode) {
		if (resultCode == RESULT_OK || resultCode == 102 || resultCode == 101) {
		    refreshBills();
		}
	}
	

	/**
	 * Request code 102 must match the code that ApplyBillListActivity_ checks before calling
	 * handleActivityResult.
	 */
	void openDetail(final Bill bl) {
		ApplyBillDetailActivity_.createIntentBuilder(this)
				.setId("" + bl.ID)
				.startForResult(102);
	}
	
	void initViews() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(v -> onBackClicked(v));
		titleView.setText("申请发票");
		
		
		listView.setEmptyView(emptyView);
		bills = new ArrayList<Bill>();
		adapter = new BillAdapter();
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			
			@Override
			public void onRefresh() {
				refreshBills();
			}
			
			@Override
			public void onLoadMore() {
				// Skips a load-more while a request is showing progress, so the same page is not
				// requested twice.
				if (isProgressShowing()) {
					return;
				}
				
				loadBills(currentPage + 1);
			}
			
		});
		
		// Pull-to-refresh is off, so the list reloads only on start and after results from the
		// detail screen.
		listView.setPullRefreshEnable(false);
		listView.setAutoLoadEnable(true);
		
		loadBills(currentPage + 1);
	}

	
	class BillAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bills.size();
		}

		@Override
		public Bill getItem(int position) {
			return bills.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the bill IDs.
			return bills.get(position).ID;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Bill item = getItem(position);
			
			// Reuses a recycled row when the list offers one; a new layout is inflated only when
			// convertView is null.
			if (convertView == null) {
				convertView = LinearLayout.inflate(ApplyBillListActivity.this, R.layout.item_apply_bill_list, null);
			}
			
			TextView caseIdText = ViewHolder.get(convertView, R.id.text1);
			TextView invoiceTypeText = ViewHolder.get(convertView, R.id.text2);
			TextView invoiceTitleText = ViewHolder.get(convertView, R.id.text3);
			TextView amountText = ViewHolder.get(convertView, R.id.text4);
			TextView applyDateText = ViewHolder.get(convertView, R.id.text5);
			TextView statusText = ViewHolder.get(convertView, R.id.text6);
			
			
			caseIdText.setText(item.CaseIdTxt);
			invoiceTypeText.setText("发票类型：" + item.BillColsName);
			invoiceTitleText.setText("发票抬头：" + item.BTitle);
			amountText.setText("发票金额：" + item.Price);
			applyDateText.setText("申请日期：" + item.Addtime);
			statusText.setText("开票状态：" + item.StatName);
			
			setStatusText(statusText, item);
			
			
			return convertView;
		}
		
	}

}
