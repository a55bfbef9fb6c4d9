/*
 * Lets the user rate one order from one to five stars, add a text review, and post both to the
 * Order/AddOrderLever endpoint. The view fields and orderId start empty. The
 * OrderAppraisalActivity_ subclass fills them: it reads the orderId extra, binds the views, wires
 * the submit button and then calls initViews. Moving the bar updates a text label through
 * onRatingChanged. Submitting goes through submitAppraisal, whose listener shows progress and then
 * either reports success and closes the screen with RESULT_OK, or shows the server message and
 * stays open with RESULT_CANCELED.
 */
package com.caltarel.elvshi.client.ui.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class OrderAppraisalActivity extends BaseActivity {

    /**
     * Order being reviewed; it stays 0 when the launching intent carries no orderId extra.
     */
    int orderId;

    RatingBar dafen;

    TextView fenzhi;

    EditText pingjia;

    View backView;

    TextView titleView;

    ImageView rightButton;

    TextView rightText;

    void initViews(){
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(view -> onBackClick(view));
        titleView.setText("订单详情");
        dafen.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> onRatingChanged(ratingBar, rating, fromUser));
        // The listener is attached first, so this initial five-star value also fills the label.
        dafen.setRating(5f);
    }

    private void onBackClick(View view)
    {
        finish();
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        // A zero rating is raised to one star, and this call still falls through to the lowest
        // band below.
        if (rating == 0.0f){
            ratingBar.setRating(1f);
        }
        // Each band includes its upper bound, so 3.5 falls in the rating <= 4.0 band.
        if (rating <= 1.0f){
            fenzhi.setText("非常差");
        }else if (rating <= 2.0f){
            fenzhi.setText("差");
        }else if (rating <= 3.0f){
            fenzhi.setText("一般");
        }else if (rating <= 4.0f){
            fenzhi.setText("满意");
        }else{
            fenzhi.setText("非常满意");
        }
    }

    void onSubmitClick(View view)
    {
        // The int cast truncates the rating, so a half-star value such as 3.5 is sent as 3.
        submitAppraisal((int)dafen.getRating(), pingjia.getText().toString());
    }

    private void submitAppraisal(int lever, String mark)
    {
        AppRequest request = new AppRequest.Build("Order/AddOrderLever")
                .addParam("Oid", orderId + "")
                .addParam("LeverMark", mark)
                .addParam("Lever", lever + "")
                .create();
        HttpFormFuture.Builder builder = new HttpFormFuture.Builder(this);
        builder.setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                dismissProgress();
                AppResponse response = (AppResponse) agnettyResult.getAttach();
                // A status of 0 counts as success: the event goes to the default EventBus before
                // the result is set and the screen finishes.
                if (response.Status == 0){
                    EventBus.getDefault().post(new OrderOperationEvent());
                    showToastText(response.Message);
                    setResult(RESULT_OK);
                    finish();
                }else{
                    // On a server-side failure the screen stays open so the user can resubmit, and
                    // the toast shows the server's message.
                    setResult(RESULT_CANCELED);
                    showToastText(response.Message);
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                // A network failure only hides progress and shows a toast; the screen stays open
                // and no new result is set.
                dismissProgress();
                showToastRes(R.string.network_exception_message);
            }
        }).execute();
    }
}
