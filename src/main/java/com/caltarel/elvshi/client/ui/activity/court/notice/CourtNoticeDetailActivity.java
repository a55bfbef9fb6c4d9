/*
 * Shows one court notice, with its dates, court, judge and clerk details, together with the case
 * it belongs to, which is fetched from the server. initViews sets up the title bar and calls
 * bindNotice. bindNotice fills the fields from noticeItem and then starts loadCaseDetail. The
 * response fills xgaj, ah and zbls, and it stores the Case on xgaj so that onCaseClick can open
 * CaseDetailActivity_. The view fields and noticeItem are assigned before initViews runs.
 */
package com.caltarel.elvshi.client.ui.activity.court.notice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.CourtNotice;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;

import util.JsonUtil;

public class CourtNoticeDetailActivity extends BaseActivity {

    EditText ssjd;
    EditText larq;
    EditText ktsj;
    EditText xprq;
    EditText ssrq;
    EditText slfy;
    EditText ft;
    EditText zsfg;
    EditText fgdh;
    EditText sjy;
    EditText sjydh;
    EditText ajbz;
    EditText xgaj;
    EditText ah;
    EditText zbls;
    /**
     * The notice on screen. bindNotice reads it directly, so it must be non-null whenever
     * initViews or onNoticeResult rebinds.
     */
    CourtNotice noticeItem;
    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;

    /**
     * Click handler for a phone EditText. It reads the text currently in the clicked field and
     * dials it through withCallPermission.
     */
    void onLabelPhoneClick(View v) {
        withCallPermission(() -> callPhone(((EditText) v).getText().toString()));
    }

    void onValuePhoneClick(View v) {
        withCallPermission(() -> callPhone(((EditText) v).getText().toString()));
    }

    /**
     * The tag is only set when loadCaseDetail succeeds. A click before that, or after a failed
     * load, does nothing.
     */
    void onCaseClick(View v) {
        Case item = (Case) v.getTag();
        if (item == null) {
            return;
        }

        Intent intent = new Intent(this, CaseDetailActivity_.class);
        intent.putExtra("caseItem", item);
        startActivity(intent);
    }

    /**
     * On RESULT_OK, this screen reports RESULT_OK to its own caller and takes the notice returned
     * under noticeItem. Rebinding then also fetches the case again.
     */
    void onNoticeResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            noticeItem = (CourtNotice) data.getSerializableExtra("noticeItem");
            bindNotice();
        }
    }

    /**
     * ACTION_CALL dials without a confirmation screen. A SecurityException is caught and only
     * printed, so the tap then has no visible effect.
     */
    private void callPhone(final String phoneNumber) {
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void bindNotice() {
        // Placeholder text shown until the case request returns its AyMake value.
        xgaj.setText("-------");
        ssjd.setText(noticeItem.Title);
        // All dates pass through JsonUtil. Only the hearing time uses the date-time formatter,
        // while the rest use the date-only one.
        larq.setText(JsonUtil.formatDate(noticeItem.LiAnDate));
        ktsj.setText(JsonUtil.formatDateTime(noticeItem.KaiTingDate));
        xprq.setText(JsonUtil.formatDate(noticeItem.XuanPanDate));
        ssrq.setText(JsonUtil.formatDate(noticeItem.ShangSuDate));
        slfy.setText(noticeItem.FaYuan);
        ft.setText(noticeItem.FaTing);
        zsfg.setText(noticeItem.FaGuan);
        fgdh.setText(noticeItem.FaGuanPhone);
        sjy.setText(noticeItem.ShujiYuan);
        sjydh.setText(noticeItem.ShuJiPhone);
        ajbz.setText(noticeItem.Des);
        loadCaseDetail();
    }

    private void loadCaseDetail() {
        // The notice's CaseId is the only parameter sent to Case/GetCaseDetail.
        AppRequest req = new AppRequest.Build("Case/GetCaseDetail").addParam("CaseId", noticeItem.CaseId).create();
        new HttpFormFuture.Builder(this).setData(req).setListener(
                new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult result) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        dismissProgress();
                        AppResponse resp = (AppResponse) result.getAttach();
                        // Status 0 means success, and the results are decoded into a single Case.
                        if (resp.Status == 0) {
                            Case out = resp.resultsToObject(Case.class);
                            xgaj.setText(out.AyMake);
                            // The whole Case object is kept as the tag for onCaseClick.
                            xgaj.setTag(out);
                            ah.setText(out.CaseID);
                            zbls.setText(out.ZBLS);
                        } else {
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // On a network failure only the progress indicator is hidden; xgaj keeps
                        // its placeholder.
                        dismissProgress();
                    }
                }).execute();
    }

    /**
     * Called after the views are assigned. The final bindNotice call needs noticeItem already
     * loaded from the intent.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("法院提醒详情");
        bindNotice();
    }

}
