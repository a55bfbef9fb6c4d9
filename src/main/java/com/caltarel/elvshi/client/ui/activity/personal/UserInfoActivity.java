package com.caltarel.elvshi.client.ui.activity.personal;

import com.caltarel.elvshi.client.pojo.User;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

public class UserInfoActivity extends BaseActivity {
    /**
     * Called from UserInfoActivity_.onViewChanged, which binds no views first.
     */
    void setupViews() {
        new User();
    }
}
