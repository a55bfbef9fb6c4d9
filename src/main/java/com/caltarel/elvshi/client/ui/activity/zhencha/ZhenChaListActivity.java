/*
 * Shows a case's investigation-agency records in a list. initViews sets up the title bar and the
 * list, then loadZhenChaList posts a form request and appends the parsed ZhenCha rows to
 * zhenChaList, which ZhenChaAdapter renders. The ZhenChaListActivity_ subclass fills in caseId and
 * the view fields before it calls initViews, and it routes row taps to openDetail.
 */
package com.caltarel.elvshi.client.ui.activity.zhencha;

import android.content.Intent;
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
import com.caltarel.elvshi.client.pojo.ZhenCha;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeActivity;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import util.ViewHolder;

public class ZhenChaListActivity extends BaseActivity {

	/**
	 * Optional filter: when it is null or empty, the request is sent without a CaseId parameter.
	 */
	String caseId;

	ListView listView;
	View emptyView;

	View backButton;

	ImageView rightButton;
	TextView rightTextView;

	TextView titleView;

	List<ZhenCha> zhenChaList;
	
	ZhenChaAdapter adapter;


	/**
	 * Each successful call appends to zhenChaList rather than replacing it, so calling this twice
	 * shows every row twice. A non-zero Status or an exception only hides the progress indicator
	 * and leaves the list as it was.
	 */
	private void loadZhenChaList() {
		AppRequest.Build builder = new AppRequest.Build("Job/GetCaseZhenChaList");
		if(!TextUtils.isEmpty(caseId)){
			builder.addParam("CaseId", caseId);
		}
		AppRequest request = builder.create();
		new HttpFormFuture.Builder(ZhenChaListActivity.this).setData(request).setListener(new AgnettyFutureListener() {

			@Override
			public void onStart(AgnettyResult result) {
				showProgress();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				dismissProgress();
				AppResponse response = (AppResponse) result.getAttach();
				if (response.Status == 0) {
					List<ZhenCha > data = response.resultsToList(ZhenCha.class);
					zhenChaList.addAll(data);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				dismissProgress();
			}
		}).execute();

	}
	
    /**
     * Hands the tapped record to the detail screen under the "zhenchaItem" key, so that screen
     * must read the same key.
     */
    void openDetail(ZhenCha zhenCha) {
		Intent intent = new Intent(ZhenChaListActivity.this, ZhenChaDetailActivity_.class);
		intent.putExtra("zhenchaItem", zhenCha);
		startActivity(intent);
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
		// The right button becomes a question icon that opens a help page chosen for this screen's
		// class.
		rightButton.setImageResource(R.mipmap.question);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebPage(HomeActivity.findQuestionUrl(ZhenChaListActivity.class));
			}
		});
		// zhenChaList and the adapter must exist before loadZhenChaList runs, because the response
		// callback writes to both.
		titleView.setText("侦查机关");
		
		// The empty view shows whenever the adapter count is 0, which includes the time before the
		// first response arrives.
		listView.setEmptyView(emptyView);

		zhenChaList = new ArrayList<>();

		adapter = new ZhenChaAdapter();
		listView.setAdapter(adapter);

		loadZhenChaList();
	}

	class ZhenChaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return zhenChaList.size();
		}

		@Override
		public Object getItem(int index) {
			return zhenChaList.get(index);
		}

		@Override
		public long getItemId(int index) {
			// Every row reports id 0, so clicks are resolved by position, not by id.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ZhenCha itemData = (ZhenCha) getItem(position);
			if (view == null) {
				view = LinearLayout.inflate(ZhenChaListActivity.this, R.layout.item_zhencha_list, null);
			}
			
			TextView caseNumberText = ViewHolder.get(view, R.id.text1);
			TextView agencyText = ViewHolder.get(view, R.id.text2);
			TextView zhenChaNumsText = ViewHolder.get(view, R.id.text3);
			TextView departmentText = ViewHolder.get(view, R.id.text4);
			TextView handlerText = ViewHolder.get(view, R.id.text5);
			TextView xjDateText = ViewHolder.get(view, R.id.text6);
			TextView dbDateText = ViewHolder.get(view, R.id.text7);
			
			caseNumberText.setText(itemData.CaseIdTxt);
			// The four place parts are joined with no separator. A null field shows as the text
			// "null" through string concatenation, and the same holds for the labelled fields
			// below.
			agencyText.setText("办案机关："+itemData.Province+itemData.Capital+itemData.City+itemData.Title);
			zhenChaNumsText.setText("侦查案号："+itemData.ZhenChaNums);
			departmentText.setText("部门："+itemData.BuMen);
			handlerText.setText("承办人："+itemData.LxRen);
			xjDateText.setText("刑拘时间："+itemData.XjDate);
			dbDateText.setText("逮捕时间："+itemData.DbDate);
			
			return view;
		}
		
	}
}
