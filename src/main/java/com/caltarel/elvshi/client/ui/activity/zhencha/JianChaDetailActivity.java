/*
 * Displays one JianCha record and then fetches the case it belongs to from the server to fill the
 * case fields. The record must be in the jianCha field and every view field must be assigned
 * before initView runs. initView wires the back button, sets the title and calls showDetail, which
 * fills the record fields and starts loadCaseDetail. When the case reply arrives, the Case is kept
 * as the tag of ayMakeText, so a later tap there opens the case screen. A tap on phoneText dials
 * the number it shows.
 */
package com.caltarel.elvshi.client.ui.activity.zhencha;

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
import com.caltarel.elvshi.client.pojo.JianCha;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;


public class JianChaDetailActivity extends BaseActivity {

    EditText ayMakeText;

    EditText locationText;

    EditText titleText;

    EditText departmentText;

    EditText contactNameText;

    EditText phoneText;

    EditText dateRangeText;

    EditText descriptionText;

    /**
     * The record being shown; while it is null, showDetail does nothing, including not requesting
     * the case.
     */
    JianCha jianCha;

    View backView;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    void initView() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleView.setText("检察详情");
        // showDetail writes into the text fields, so they must already be assigned when initView
        // is called.
        showDetail();
    }

    private void showDetail() {
        if (jianCha != null) {
            // Dashes stand in for the case description until a successful loadCaseDetail reply
            // replaces them with the case's AyMake.
            ayMakeText.setText("-------");
            // Province, Capital and City are joined with single spaces, e.g. "A", "B", "C" gives
            // "A B C".
            locationText.setText(jianCha.Province + " " + jianCha.Capital + " " + jianCha.City);
            departmentText.setText(jianCha.BuMen);
            contactNameText.setText(jianCha.LxRen);
            phoneText.setText(jianCha.Phone);
            titleText.setText(jianCha.Title);
            dateRangeText.setText(jianCha.ScBegDate + " - " + jianCha.ScEndDate);
            descriptionText.setText(jianCha.Des);
            // Every showDetail call sends a fresh request, so redisplaying a new record also
            // refetches its case.
            loadCaseDetail();
        }
    }

    /**
     * Dials whatever text phoneText currently holds, not jianCha.Phone directly, and only through
     * BaseActivity's withCallPermission wrapper.
     */
    void onPhoneClick(View view) {
        withCallPermission(() -> callPhone(((EditText) view).getText().toString()));
    }

    void onCaseClick(View view) {
        // The tag is set only by a successful loadCaseDetail reply, so a tap before that finds
        // null and returns without opening anything.
        Case kase = (Case) view.getTag();
        if (kase == null) {
            return;
        }
        Intent it = new Intent(this, CaseDetailActivity_.class);
        it.putExtra("caseItem", kase);
        startActivity(it);
    }

    /**
     * On RESULT_OK it passes RESULT_OK on to its own caller and redisplays the record returned
     * under "jianchaItem". Any other result code leaves the screen unchanged.
     */
    void onJianChaResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            jianCha = (JianCha) data.getSerializableExtra("jianchaItem");
            showDetail();
        }
    }

    EditText caseIdText;

    EditText zblsText;

    private void callPhone(String phoneNumber) {
        try {
            // ACTION_CALL places the call directly and needs the call permission; a
            // SecurityException is caught and only logged, so the tap then has no visible effect.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void loadCaseDetail() {
        // Requests the case whose id is jianCha.CaseId; it is reached only from showDetail, after
        // jianCha has been checked for null.
        AppRequest request = new AppRequest.Build("Case/GetCaseDetail")
                .addParam("CaseId", jianCha.CaseId)
                .create();

        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                // The indicator is shown on start and dismissed in both onComplete and
                // onException, so each request closes the indicator it opened.
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                dismissProgress();
                AppResponse response = (AppResponse) result.getAttach();
                // Only Status 0 counts as success; any other status leaves the placeholder and the
                // case fields as they were.
                if (response.Status == 0) {
                    Case kase = response.resultsToObject(Case.class);
                    ayMakeText.setText(kase.AyMake);
                    // Keeps the Case on the view so onCaseClick can hand it to the case detail
                    // screen.
                    ayMakeText.setTag(kase);
                    caseIdText.setText(kase.CaseID);
                    zblsText.setText(kase.ZBLS);

                }
            }

            @Override
            public void onException(AgnettyResult result) {
                dismissProgress();
            }
        }).execute();
    }

}
