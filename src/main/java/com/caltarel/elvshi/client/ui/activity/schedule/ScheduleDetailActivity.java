/*
 * Shows one schedule in a set of text fields and, when the schedule names a case, fetches that
 * case to fill the related-case fields. The underscore subclass sets schedule from the launching
 * intent, binds every view field and then calls initView, which fills the schedule fields and may
 * start the case request. A successful case fetch stores the Case object as the tag of the
 * related-case field. openCaseDetail later reads that tag to open the case screen.
 */
package com.caltarel.elvshi.client.ui.activity.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.Schedule;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;

/**
 * 日程详情
 */
public class ScheduleDetailActivity extends BaseActivity {

    /**
     * Must be non-null by the time initView runs, because fillFields reads its fields directly;
     * the subclass loads it from the "scheduleItem" extra before the layout is set.
     */
    Schedule schedule;

    View backView;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;

    EditText rcmc;
    EditText kssj;
    EditText jssj;
    EditText rcms;
    EditText rcdd;
    EditText xgaj;
    EditText ah;
    EditText zbls;

    private void fillFields() {
        rcmc.setText(schedule.Title);
        kssj.setText(schedule.BegTime);
        jssj.setText(schedule.EndTime);
        rcms.setText(schedule.Des);
        rcdd.setText(schedule.Address);
        // A null or empty CaseId skips the network request, so the related-case, case-number and
        // lawyer fields stay blank and the related-case field keeps no tag.
        if (!TextUtils.isEmpty(schedule.CaseId)) {
            loadCaseDetail();
        }
    }

    private void loadCaseDetail() {
        AppRequest request = new AppRequest.Build("Case/GetCaseDetail")
                .addParam("CaseId", schedule.CaseId)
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
                        AppResponse resp = (AppResponse) result.getAttach();
                        // On a nonzero Status the case fields and the tag stay unset, so tapping
                        // the related-case field later does nothing.
                        if (resp.Status != 0) {
                            dismissProgress();
                            return;
                        }
                        Case caseItem = resp.resultsToObject(Case.class);
                        xgaj.setText(caseItem.AyMake);
                        // The tag is the only link from the field to the loaded Case;
                        // openCaseDetail reads it back from the clicked view.
                        xgaj.setTag(caseItem);//为关联案件设定数值
                        ah.setText(caseItem.CaseID);
                        zbls.setText(caseItem.ZBLS);
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dismissProgress();
                    }
                })
                .execute();
    }

    void openCaseDetail(View v){
        Case caseItem= (Case)v.getTag();
        // The tag is null until the case request succeeds, and on schedules without a case, so a
        // tap in either state is ignored.
        if(caseItem == null){
            return;
        }
        Intent intent = new Intent(this, CaseDetailActivity_.class);
        intent.putExtra("caseItem",caseItem);
        startActivity(intent);
    }


    /**
     * Runs from the subclass's onViewChanged after all view fields are bound, so the views used
     * here and in fillFields are already set.
     */
    void initView() {
        this.backView.setVisibility(View.VISIBLE);
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.titleView.setText("日程详情");
        fillFields();
    }
}
