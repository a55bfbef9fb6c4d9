/*
 * Lets the user rate a case. initView shows the case code and title from caseItem, then loads the
 * list of rating items from the server. addItemViews turns each PjItem into an EvaluationInputView
 * whose tag holds the item, so submitEvaluation can read every row back from the container in
 * order. On submit the rows become a JSON array of Number, Remark and ItemId, sent with the case
 * and lawyer ids. Success marks the result OK, opens the evaluation list and closes the screen;
 * submit errors only show a toast so the user can retry. A failed item load closes the screen.
 */
package com.caltarel.elvshi.client.ui.activity.evaluation;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.PjItem;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.view.EvaluationInputView;

public class EvaluationEditActivity extends BaseActivity {
    
    /**
     * Comes from the intent. Its ID and Uid are sent on submit, and when it is null the header
     * stays blank.
     */
    Case caseItem;
    
    /**案号*/
    TextView caseCodeView;
    TextView lawyerView;
    
    LinearLayout itemContainer;
    
    /**
     * Filled by loadItems; addItemViews iterates it, so it must run only after this is set.
     */
    private PjItem[] pjItems;
    
    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;
    
    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> onBackClick(view));
        titleView.setText("评价");
        if (caseItem != null) {
            // CaseID is the code shown on screen, while ID is the value sent in requests.
            caseCodeView.setText(caseItem.CaseID);
            lawyerView.setText(caseItem.Title);
        }
        loadItems();
    }
    
    private void addItemViews() {
        for (PjItem item : pjItems) {
            EvaluationInputView view = new EvaluationInputView(this);
            itemContainer.addView(view);
            view.setTitle(item.Title);
            // Number sets both the star count and the initial rating, so each row starts at full
            // marks, e.g. 5 stars rated 5.
            view.setNumStars(item.Number);
            view.setRating(item.Number);
            view.setHint("评价内容(选填)");
            // The tag links the row to its PjItem; submitEvaluation casts it back to get the
            // ItemId.
            view.setTag(item);
        }
    }
    
    private void onBackClick(View view) {
        finish();
    }
    
    private void loadItems() {
        AppRequest request = new AppRequest.Build("ZYPingJial/GetZY_PjItem")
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
                if (response.Status == 0) {
                    // The returned array becomes pjItems, one form row per element.
                    pjItems = response.resultsToArray(PjItem.class);
                    addItemViews();
                } else {
                    showToastText(response.Message);
                    finish();
                }
            }
            
            @Override
            public void onException(AgnettyResult result) {
                dismissProgress();
                showToastRes(R.string.network_exception_message);
                finish();
            }
        })
        .execute();
    }
    
    /**提交评价*/
    void submitEvaluation(View view) {
        JsonArray array = new JsonArray();
        final int len = itemContainer.getChildCount();
        for (int i = 0; i < len; ++i) {
            // Each child is cast to EvaluationInputView with a PjItem tag, matching what
            // addItemViews adds.
            EvaluationInputView itemView = (EvaluationInputView) itemContainer.getChildAt(i);
            PjItem item = (PjItem) itemView.getTag();
            
            JsonObject obj = new JsonObject();
            // One object per row, kept in container order, e.g. three rows give a three-element
            // array.
            obj.addProperty("Number", itemView.getRating());
            obj.addProperty("Remark", itemView.getText());
            obj.addProperty("ItemId", item.ID);
            array.add(obj);
        }
        
        AppRequest request = new AppRequest.Build("ZYPingJial/Add")
        .addParam("Content", array.toString())
        .addParam("CaseId", caseItem.ID)
        .addParam("LaywerId", caseItem.Uid + "")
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
                if (response.Status == 0) {
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // evaluation was saved.
                    setResult(Activity.RESULT_OK);
                    EvaluationListActivity_.builder(EvaluationEditActivity.this).start();
                    finish();
                } else {
                    // A server rejection only shows the message; the form stays open so the user
                    // can submit again.
                    showToastText(response.Message);
                }
            }
            
            @Override
            public void onException(AgnettyResult result) {
                dismissProgress();
                // A network failure also keeps the form open with its entered values.
                showToastRes(R.string.network_exception_message);
            }
        })
        .execute();
    }
}
