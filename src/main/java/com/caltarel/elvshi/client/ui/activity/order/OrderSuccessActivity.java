/*
 * Shows the order-created screen with the caller's title and a progress image chosen by isPay;
 * both the back button and the submit button just close it.
 */
package com.caltarel.elvshi.client.ui.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

/**
 * 订单创建成功界面
 */
public class OrderSuccessActivity extends BaseActivity {
    String title;

    /**
     * Stays 0 unless an "IsPay" extra is given; 0 picks the unpaid image and any other value picks
     * the other one.
     */
    int isPay = 0;

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    ImageView statusImage;

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> {
            onBackClick(view);
        });
        titleView.setText(title);

        if (isPay == 0)
            statusImage.setImageResource(R.mipmap.img_jindu2_n);
        else
            statusImage.setImageResource(R.mipmap.img_jindu3);
    }

    void finishOnClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }
}
