/*
 * Shows the rating and written remark stored in orderInfo for an order, with a back button that
 * closes the screen.
 */
package com.caltarel.elvshi.client.ui.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltarel.elvshi.client.pojo.OrderInfo;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

public class AppraisalDetailActivity extends BaseActivity{

    OrderInfo orderInfo;

    RatingBar ratingBar;

    TextView levelText;

    TextView markText;

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightText;

    /**
     * Runs once the header and rating views are bound; orderInfo must already be set, because
     * bindRating reads it directly.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> onBackClick(view));
        titleView.setText("评价详情");
        bindRating();
    }

    private void bindRating(){
        ratingBar.setRating(orderInfo.Lever);
        int lever = orderInfo.Lever;
        // The integer Lever picks one of five labels from lowest to highest: 1 or less gives the
        // first, 2, 3 and 4 the next three, and 5 or more the last; for example Lever 3 gives the
        // third label.
        if (lever <= 1) {
            levelText.setText("非常差");
        } else if (lever <= 2) {
            levelText.setText("差");
        } else if (lever <= 3) {
            levelText.setText("一般");
        } else if (lever <= 4) {
            levelText.setText("满意");
        } else {
            levelText.setText("非常满意");
        }

        markText.setText(orderInfo.LeverMark);
    }

    private void onBackClick(View view) {
        finish();
    }
}
