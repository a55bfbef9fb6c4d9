/*
 * Displays one job log in a form of edit fields. setupViews wires the back button and title, then
 * fillFields copies the log's times, description, attachment name and customer into the fields.
 * When the log has a case id, loadCaseDetail fetches that case over HTTP, fills the case fields
 * and stores the Case on caseNameEdit as its tag. openCaseDetail reads that tag, so tapping the
 * case field does nothing until the request has succeeded. jobLog must be set before setupViews
 * runs.
 */
package com.caltarel.elvshi.client.ui.activity.joblog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.JobLog;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;

import util.FileUrls;

public class JobLogDetailActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;
    TextView rightText;

    EditText caseNameEdit;

    EditText customerNameEdit;

    EditText beginTimeEdit;

    EditText endTimeEdit;

    EditText descriptionEdit;

    EditText attachmentEdit;

    EditText caseNumberEdit;

    EditText caseReceiptEdit;

    /**
     * The log being shown. fillFields reads it without a null check, so a subclass has to assign
     * it before setupViews.
     */
    JobLog jobLog;

    private void fillFields() {
        // This placeholder stays in the field unless loadCaseDetail later succeeds with status 0.
        caseNameEdit.setText("-------");
        beginTimeEdit.setText(jobLog.BegTime);
        endTimeEdit.setText(jobLog.EndTime);
        descriptionEdit.setText(jobLog.Des);

        attachmentEdit.setText(FileUrls.getFileName(jobLog.FilePath));

        // The parent rows are hidden rather than the edit fields alone, so each label disappears
        // together with its value.
        View caseNameParent = (View) caseNameEdit.getParent();
        View customerNameParent = (View) customerNameEdit.getParent();
        // TextUtils.isEmpty treats null and "" alike. In both cases the case row is hidden and no
        // request is sent.
        if (TextUtils.isEmpty(jobLog.CaseId)) {
            caseNameParent.setVisibility(View.GONE);
        } else {
            loadCaseDetail();
        }
        if (TextUtils.isEmpty(jobLog.CustName)) {
            customerNameParent.setVisibility(View.GONE);
        } else {
            customerNameEdit.setText(jobLog.CustName);
        }
    }

    private void loadCaseDetail() {
        AppRequest request = new AppRequest.Build("Case/GetCaseDetail").addParam("CaseId", jobLog.CaseId).create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                dismissProgress();
                AppResponse response = (AppResponse) result.getAttach();
                // Only status 0 fills the case fields and sets the tag. For any other status
                // openCaseDetail stays a no-op.
                if (response.Status == 0) {
                    Case caseItem = response.resultsToObject(Case.class);
                    caseNameEdit.setText(caseItem.AyMake);
                    // The Case is kept as the view's tag so openCaseDetail can pass it on without
                    // another request.
                    caseNameEdit.setTag(caseItem);
                    caseNumberEdit.setText(caseItem.CaseID);
                    caseReceiptEdit.setText(caseItem.ZBLS);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // On failure only the progress indicator is removed, and the placeholder text
                // remains.
                dismissProgress();
            }
        }).execute();
    }

    /**
     * Returns early when the view carries no Case tag. That happens when the log has no case id,
     * or when the case request has not yet succeeded.
     */
    void openCaseDetail(View view) {
        Case caseItem = (Case) view.getTag();
        if (caseItem == null) {
            return;
        }
        Intent intent = new Intent(this, CaseDetailActivity_.class);
        intent.putExtra("caseItem", caseItem);
        startActivity(intent);
    }

    /**
     * Hands FilePath, parsed as a URI, to whatever activity handles ACTION_VIEW. Exceptions from
     * startActivity, such as no matching activity, are caught and printed, so a tap cannot crash
     * the screen.
     */
    void openAttachment(View view) {
        if (jobLog == null || TextUtils.isEmpty(jobLog.FilePath)) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(jobLog.FilePath);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fillFields is called last because it writes to every bound field and may start the case
     * request.
     */
    void setupViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("工作日志详情");

        fillFields();
    }

}
