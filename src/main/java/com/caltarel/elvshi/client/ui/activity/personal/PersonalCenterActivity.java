/*
 * Shows the personal-center menu: a header with back and title, the user's mobile number, and
 * actions that open the about, change-mobile and do-not-disturb screens or log out. Views and
 * clicks are wired by PersonalCenterActivity_, which then calls setupViews.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.ui.activity.HomeTabActivity_;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import util.PrefsStore;

public class PersonalCenterActivity extends BaseActivity {
    View backButton;
    TextView titleText;

    void openAbout(final View targetView) {
        startActivity(new Intent(this, AboutActivity_.class));
    }

    void openModifyMobile(final View targetView) {
        startActivity(new Intent(this, ModifyMobileActivity_.class));
    }

    void logout(final View targetView) {
        // Clears the in-memory user and the stored login user and token before restarting
        // HomeTabActivity_. NEW_TASK with CLEAR_TASK drops the back stack, so Back cannot return
        // to these screens.
        AppGlobal.mUser = null;
        PrefsStore.setLoginUser(this, "");
        PrefsStore.setLoginToken(this, "");

        HomeTabActivity_.createIntentBuilder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    TextView mobileText;

    void openNoDisturb(final View targetView) {
        startActivity(new Intent(this, NoDisturbActivity_.class));
    }

    void setupViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
                          public void onClick(View view) {
                              PersonalCenterActivity.this.finish();
                          }
                      });

        titleText.setText("个人中心");

        // Requires AppGlobal.mUser to be non-null when the screen opens.
        mobileText.setText(AppGlobal.mUser.Mobile);
    }
}
