/*
 * Shows the user's suggestions and complaints in an XListView, fetched from
 * "Suggest/GetSuggestList" one page at a time into the shared suggestions list that
 * SuggestionAdapter reads. Pull-to-refresh resets to page 1, and load-more asks for currentPage +
 * 1. currentPage advances only when a page loads successfully. The add button opens
 * MakeSuggestionActivity_ with request code 2 and tapping an item opens ReplySuggestionActivity_
 * with code 1; an OK result from either reloads the list from page 1.
 */
package com.caltarel.elvshi.client.ui.activity.suggestion;

import android.content.Intent;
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
import com.caltarel.elvshi.client.pojo.Suggestion;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.List;

import util.AppUtil;
import util.ViewHolder;

/**
 * 我的建议与投诉列表
 */

public class MySuggestionListActivity extends BaseActivity {

	/**
	 * The adapter reads suggestions directly, so initViews creates that list before it attaches
	 * the adapter.
	 */
	SuggestionAdapter adapter;
	/**
	 * Not sent to the server. It is only compared with the number of items returned, to decide
	 * whether another page may exist.
	 */
	private int pageSize = 10;
	/**
	 * The last page loaded successfully. A value of 0 means nothing is loaded yet, so the next
	 * request is for page 1.
	 */
	private int currentPage = 0;
	private List<Suggestion> suggestions;

	View backButton;
	TextView titleView;
	ImageView rightButton;
	TextView rightTextView;
	XListView listView;
	View emptyView;

	void initViews() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.mipmap.add_btn);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySuggestionListActivity.this, MakeSuggestionActivity_.class);
				// Code 2 is routed to onMakeSuggestionResult in MySuggestionListActivity_.
				startActivityForResult(intent, 2);
			}
		});

		titleView.setText("我的建议与投诉");

		listView.setEmptyView(emptyView);
		suggestions = new ArrayList<Suggestion>();
		adapter = new SuggestionAdapter();
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				refreshList();
			}

			@Override
			public void onLoadMore() {
				// A load-more that fires while progress is showing is skipped, so a second page
				// request is not started on top of the running one.
				if (isProgressShowing()) {
					return;
				}
				loadSuggestions(currentPage + 1);
			}
		});
		listView.setAutoLoadEnable(true);

		// The first load asks for page 1, because currentPage starts at 0.
		loadSuggestions(currentPage + 1);
	}

	/**
	 * Progress is shown here and dismissed in both callbacks. Only the page number is sent. On
	 * success, page 1 replaces the rows and later pages are appended. Load-more stays enabled only
	 * after a full page: 10 items keep it on, while 7 items turn it off.
	 */
	private void loadSuggestions(final int page) {
		showProgress();
		AppRequest.Build builder = new AppRequest.Build("Suggest/GetSuggestList");
		builder.addParam("Pages", page + "");


		AppRequest request = builder.create();
		new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {

			@Override
			public void onComplete(AgnettyResult result) {
				dismissProgress();
				AppResponse response = (AppResponse) result.getAttach();
				switch (response.Status) {
				case 0:
					// Updated only on status 0, so a failed or empty response leaves the next
					// load-more asking for the same page.
					currentPage = page;

					List<Suggestion> infos = response.resultsToList(Suggestion.class);

					// Page 1 ends the pull-to-refresh header and records the refresh time. Any
					// other page ends the load-more footer instead.
					if (page == 1) {
						listView.setRefreshTime(AppUtil.getCurrentTime());
						listView.stopRefresh();
						suggestions.clear();
					} else {
						listView.stopLoadMore();
					}
					suggestions.addAll(infos);

					adapter.notifyDataSetChanged();
					if (infos.size() < pageSize) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					break;
				// Status 1 stops paging without touching currentPage; on page 1 no old rows stay.
				// Any other status only stops the spinners.
				case 1:
					if (page == 1) {
						suggestions.clear();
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
			public void onException(AgnettyResult result) {
				dismissProgress();
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		}).execute();
	}

	/**
	 * The existing rows stay visible until the page 1 response clears and replaces them.
	 */
	private void refreshList() {
		currentPage = 0;
		loadSuggestions(currentPage + 1);
	}

	void openSuggestionDetail(Suggestion item) {
		Intent intent = new Intent(this, ReplySuggestionActivity_.class);
		intent.putExtra("suggestionItem", item);
		// Code 1 is routed to onReplyResult in MySuggestionListActivity_.
		startActivityForResult(intent, 1);
	}

	void onMakeSuggestionResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		refreshList();
	}

	/**
	 * Like a new suggestion, an OK result from the detail screen reloads the whole list from page
	 * 1, because an item's reply count and status may have changed.
	 */
	void onReplyResult(int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		refreshList();
	}

	class SuggestionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return suggestions.size();
		}

		@Override
		public Object getItem(int position) {
			return suggestions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The suggestion's own ID serves as the adapter's item id.
			return suggestions.get(position).ID;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Suggestion item = (Suggestion) getItem(position);
			if (convertView == null) {
				// A new row is inflated only when no recycled view is given. Every field below is
				// set on each call, so a reused row keeps nothing from its previous item.
				convertView = LinearLayout.inflate(MySuggestionListActivity.this, R.layout.item_suggestion_list, null);
			}
			TextView titleText = ViewHolder.get(convertView, R.id.text1);
			TextView timeText = ViewHolder.get(convertView, R.id.text2);
			TextView replyCountText = ViewHolder.get(convertView, R.id.text3);
			ImageView imageView = ViewHolder.get(convertView, R.id.image);

			titleText.setText(item.Title);
			timeText.setText(item.AddTime);
			// The reply count is formatted with %d, so an HfCount of 3 shows as "回复（3）".
			replyCountText.setText(String.format("回复（%d）", item.HfCount));
			// The image shows only when CStat is 0. Otherwise it is set to INVISIBLE, not GONE, so
			// the row keeps the same layout.
			imageView.setVisibility((item.CStat == 0) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
