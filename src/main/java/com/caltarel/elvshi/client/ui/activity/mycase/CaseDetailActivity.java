/*
 * Shows one case. The ID of the case passed in caseInfo is sent in a Case/GetCaseDetail form
 * request, and the reply is kept in detailCase and written into five text views. caseInfo must be
 * set before initViews runs, because every navigation method reads its ID. The open methods each
 * start a list screen with that ID under the "CaseId" extra. openCaseInfo depends on detailCase
 * instead, so it does nothing until the detail request has succeeded. The progress indicator is
 * shown on start and dismissed on both completion and exception.
 */
package com.caltarel.elvshi.client.ui.activity.mycase;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.bill.CaseBillListActivity_;
import com.caltarel.elvshi.client.ui.activity.court.notice.CourtNoticeListActivity_;
import com.caltarel.elvshi.client.ui.activity.finance.FinanceListActivity_;
import com.caltarel.elvshi.client.ui.activity.joblog.JobLogListActivity_;
import com.caltarel.elvshi.client.ui.activity.other.CaseTuiFeiActivity_;
import com.caltarel.elvshi.client.ui.activity.schedule.ScheduleListActivity_;
import com.caltarel.elvshi.client.ui.activity.zhencha.JianChaListActivity_;
import com.caltarel.elvshi.client.ui.activity.zhencha.ZhenChaListActivity_;

import util.AppUtil;

/**
 * 案件详情
 */
public class CaseDetailActivity extends BaseActivity {
	/**
	 * Case received from the caller. Only its ID is read here, both for the request and for every
	 * "CaseId" extra.
	 */
	Case caseInfo;
	/**
	 * Server copy of the case. It stays null until a request returns Status 0, and openCaseInfo
	 * checks for that before navigating.
	 */
	private Case detailCase;

	View backButton;
	TextView titleText;
	
	TextView typeText;
	TextView caseNumberText;
	TextView beginTimeText;
	TextView payTypeText;
	TextView feeText;
	
	private void loadCaseDetail() {
		AppRequest appreq = new AppRequest.Build("Case/GetCaseDetail")
				.addParam("CaseId", caseInfo.ID + "").create();
		new HttpFormFuture.Builder(this).setData(appreq)
				.setListener(new AgnettyFutureListener() {
					@Override
					public void onStart(AgnettyResult result) {
						CaseDetailActivity.this.showProgress();
					}

					@Override
					public void onException(AgnettyResult result) {
						CaseDetailActivity.this.dismissProgress();
					}

					@Override
					public void onComplete(AgnettyResult result) {
						CaseDetailActivity.this.dismissProgress();
						/** 服务器响应 */
						AppResponse response = (AppResponse) result.getAttach();
						// Only Status 0 counts as success, and the results are then converted into
						// a single Case. Any other status leaves detailCase and the views as they
						// were.
						if (response.Status == 0) {// 正确返回结果
							detailCase = response.resultsToObject(Case.class);
							showCase(detailCase);
						}
					}
				}).execute();
	}

	/**
	 * Each label is a fixed prefix joined to the raw field, so a null field shows as the text
	 * "null". The fee also gets a currency suffix: a Price of 5000 shows the prefix followed by
	 * "5000元".
	 */
	private void showCase(Case caseItem) {
		typeText.setText(caseItem.AyMake);
		caseNumberText.setText("案　　号：" + caseItem.CaseID);
		beginTimeText.setText("收案日期：" + caseItem.Begtime);
		payTypeText.setText("收费方式：" + caseItem.PayCols);
		feeText.setText("代 理 费：" + caseItem.Price +"元");
	}

	/**
	 * This and the seven methods after it pass caseInfo.ID rather than detailCase, so they work
	 * even before the detail request finishes.
	 */
	void openZhenChaList(View view) {
		Intent intent = new Intent(this, ZhenChaListActivity_.class);
		intent.putExtra("CaseId", caseInfo.ID);
		startActivity(intent);
	}
	
	void openJianChaList(View view) {
		Intent intent = new Intent(this, JianChaListActivity_.class);
		intent.putExtra("CaseId", caseInfo.ID);
		startActivity(intent);
	}
	
	void openCourtNoticeList(View view) {
		Intent intent = new Intent(this, CourtNoticeListActivity_.class);
		intent.putExtra("CaseId", caseInfo.ID);
		startActivity(intent);
	}
	
	void openScheduleList(View view) {
		Intent intent = new Intent(this, ScheduleListActivity_.class);
		intent.putExtra("CaseId", caseInfo.ID);
		startActivity(intent);
	}
	
	void openTuiFeiList(View view) {
		Intent intent = new Intent(this, CaseTuiFeiActivity_.class);
		intent.putExtra("CaseId", caseInfo.ID);
		startActivity(intent);
	}
	
	void openFinanceList(View view) {
		Intent intent = new Intent(this, FinanceListActivity_.class);
		intent.putExtra("CaseId", caseInfo.ID);
		startActivity(intent);
	}
	
	
	void openBillList(View view) {
		Intent intent = new Intent(this, CaseBillListActivity_.class);
		intent.putExtra("CaseId", caseInfo.ID);
		startActivity(intent);
	}
	
	
	void openJobLogList(View view) {
		Intent intent = new Intent(this, JobLogListActivity_.class);
		intent.putExtra("CaseId", caseInfo.ID);
		startActivity(intent);
	}
	
	
	/**
	 * Picks the screen by detailCase.TempID. The values "1" through "5" each map to the matching
	 * Case*InfoActivity_. Any other value, including null, leaves intent null and the tap is
	 * ignored. The target screen receives the whole detailCase under "caseItem".
	 */
	void openCaseInfo(View view){
		// Returns early while the detail has not loaded, so taps made during loading have no
		// effect.
		if (detailCase ==null) return;
		Intent intent = null;
		if ("1".equals(detailCase.TempID)){
			intent = new Intent(this, Case1InfoActivity_.class);
		}
		
		else if ("2".equals(detailCase.TempID)){
			intent = new Intent(this, Case2InfoActivity_.class);
		}
		else if ("3".equals(detailCase.TempID)){
			intent = new Intent(this, Case3InfoActivity_.class);
		}
		else if ("4".equals(detailCase.TempID)){
			intent = new Intent(this, Case4InfoActivity_.class);
		}
		else if ("5".equals(detailCase.TempID)){
			intent = new Intent(this, Case5InfoActivity_.class);
		}
		if (intent ==null){
			return;
		}
		intent.putExtra("caseItem", detailCase);
		startActivity(intent);
	}

	/**
	 * Runs from onViewChanged once views are bound. Without a case extra the screen shows a message
	 * and closes instead of loading.
	 */
	void initViews() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText.setText("案件详情");
		if (caseInfo != null) {
			loadCaseDetail();
		}
		else{
			AppUtil.showToast(this, "案件不存在");
			finish();
		}
	}
}
