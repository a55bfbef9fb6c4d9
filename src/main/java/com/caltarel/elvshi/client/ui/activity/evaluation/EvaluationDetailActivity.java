/*
 * Shows one evaluation. initView fills the header and draws the evaluation that is already held,
 * then asks the server for its detail and redraws with the reply. showEvaluation writes the
 * lawyer, time and case-number fields and rebuilds one EvaluationDetailView per item, so it can
 * safely run more than once. The evaluation field is shared state: it must be set before initView
 * runs, and loadDetail replaces it on success. A server error or network failure shows a toast and
 * closes the screen; tapping the case number opens the case detail screen.
 */
package com.caltarel.elvshi.client.ui.activity.evaluation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.Evaluation;
import com.caltarel.elvshi.client.pojo.EvaluationItem;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;
import com.caltarel.elvshi.client.ui.view.EvaluationDetailView;

public class EvaluationDetailActivity extends BaseActivity {
    
    /**律师列*/
    TextView lawyerNameView;
    /**时间 列*/
    TextView timeView;
    /**案号列*/
    TextView caseIdView;
    /**评价条目容器*/
    LinearLayout itemContainer;
    
    /**
     * Set before initView runs. Its ID keys the detail request, and its CaseId opens the case
     * screen.
     */
    Evaluation evaluation;
    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;
  
    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> onBackClick(view));
        titleView.setText("评价详情");
        // The held copy is drawn first so the fields are filled while the request runs; the reply
        // later overwrites them.
        showEvaluation();
        loadDetail();
    }
    
    private void showEvaluation() {
        lawyerNameView.setText(evaluation.LawyerName);
        timeView.setText(evaluation.AddTime);
        caseIdView.setText(evaluation.CaseIdTxt);
        
        // Clearing first stops the second call, made after the detail reply, from appending a
        // duplicate set of rows.
        if (itemContainer.getChildCount() > 0) {
            itemContainer.removeAllViews();
        }
        EvaluationItem[] items = evaluation.ItemList;
        // A null ItemList leaves the container empty instead of failing.
        if (items != null) {
            for (EvaluationItem item : items) {
                // The row is added before its values are set. SumNumber gives the star count and
                // Number the score shown, e.g. 5 stars with a score of 4.
                EvaluationDetailView view = new EvaluationDetailView(this);
                itemContainer.addView(view);
                view.setTitle(item.Title);
                view.setNumStars(item.SumNumber);
                view.setDafen(item.Number);
                view.setContent(item.Remark);
            }
        }
    }
    
    private void onBackClick(View view) {
        finish();
    }
    
    private void loadDetail() {
        AppRequest request = new AppRequest.Build("ZYPingJial/GetPingJiaDetail")
        .addParam("Pid", evaluation.ID + "")
        .create();
        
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
                // Status 0 means success. Any other status shows the server message and closes the
                // screen.
                if (response.Status == 0) {
                    // Replaces the field that onCaseClick reads later.
                    evaluation = response.resultsToObject(Evaluation.class);
                    showEvaluation();
                } else {
                    showToastText(response.Message);
                    finish();
                }
            }
            
            @Override
            public void onException(AgnettyResult result) {
                dismissProgress();
                // A network failure also closes the screen, so no half-loaded detail is left
                // shown.
                showToastRes(R.string.network_exception_message);
                finish();
            }
        })
        .execute();
    }
    
    /**案号点击打开案件信息*/
    void onCaseClick(View view) {
        // A tap before an evaluation or case number is present does nothing.
        if (evaluation == null || evaluation.CaseIdTxt == null) {
            return;
        }
        
        // Only the ID is set on the new Case, so the case screen receives nothing else from here.
        Case caseItem = new Case();
        caseItem.ID = evaluation.CaseId;
        CaseDetailActivity_.builder(this).setCaseItem(caseItem).start();
    }
}
