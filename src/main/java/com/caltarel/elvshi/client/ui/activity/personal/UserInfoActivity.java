/*
 * Shows the user's mobile number under a titled header with a back button, and opens the
 * password-change screen from its row. Views are looked up directly by id inside setupViews.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

public class UserInfoActivity extends BaseActivity {
    /**
     * Called from UserInfoActivity_.onViewChanged, which binds no views first.
     */
    void setupViews() {
        // Each lookup runs against the current layout, so this works only once activity_userinfo
        // is set and AppGlobal.mUser is non-null.
        findViewById(R.id.base_id_back).setVisibility(View.VISIBLE);
        findViewById(R.id.base_id_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.base_id_title)).setText("个人信息");
        ((TextView) findViewById(R.id.phoneNumber)).setText(AppGlobal.mUser.Mobile);
        findViewById(R.id.xgmm).setOnClickListener(v -> startActivity(new Intent(this, ModifyPasswordActivity_.class)));
    }
}
