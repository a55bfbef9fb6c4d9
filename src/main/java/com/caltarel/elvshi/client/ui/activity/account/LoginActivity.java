/*
 * Offers the login form or registration, starting the chosen activity and finishing this one so
 * back does not return here.
 */
package com.caltarel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class LoginActivity extends Activity {

    void openRegister(View view) {
        startActivity(new Intent(this, RegisterActivity_.class));
        finish();
    }

    void openLoginForm() {
        startActivity(new Intent(this, LoginFormActivity_.class));
        finish();
    }

    void initViews() {

    }
}
