/*
 * Case picker built on SelectCaseActivity and configured by extras. It sets an optional title, an
 * optional Type filter on the list request, and an optional right-hand action that starts
 * actionIntent. forwordIntent receives the chosen case as "caseItem" and is started for result
 * with request code 1. When that screen returns RESULT_OK, this one also sets RESULT_OK and
 * finishes, passing the success back to its own caller.
 */
package com.caltarel.elvshi.client.ui.activity.comm;

import android.content.Intent;
import android.view.View;

import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.ui.activity.mycase.SelectCaseActivity;

public class CommonSelectCaseActivity extends SelectCaseActivity {

    String title;
    String actionText;
    Intent actionIntent;
    Intent forwordIntent;
    String type;

    private final int requestCode = 1;

    /**
     * Launches actionIntent and keeps this screen on the stack.
     */
    private void onBackClicked(View view) {
        startActivity(actionIntent);
    }

    @Override
    public void configureRequest(AppRequest.Build build) {
        if (type != null) {
            build.addParam("Type", type);
        }
    }

    @Override
    protected void returnSelected(Case caseItem) {
        // Without forwordIntent, choosing a case does nothing.
        if (forwordIntent == null) {
            return;
        }
        forwordIntent.putExtra("caseItem", caseItem);
        startActivityForResult(forwordIntent, requestCode);
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, leaves the user on this list.
     */
    public void onSelectResult(int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText.setText(title == null ? "选择案件" : title);
        // The action is shown only when both the text and the intent were supplied.
        if (actionText == null || actionIntent == null) {
            return;
        }
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(actionText);
        rightText.setOnClickListener(view -> onBackClicked(view));
    }
}
