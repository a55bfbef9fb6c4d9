/*
 * Activity base that keeps at most one loading dialog and has toast shortcuts.
 */
package com.caltarel.elvshi.client.ui.activity.base;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.caltarel.elvshi.client.R;

import util.AppUtil;

public class ProgressActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * Cancels and drops the dialog so the next showProgress builds a fresh one; does nothing when
     * none exists.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public boolean isProgressShowing() {
        // False when no dialog was ever built, after dismissProgress, and when the dialog exists
        // but has been closed.
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Builds a dialog only when none is visible, so overlapping requests don't stack dialogs.
     */
    public void showProgress() {
        // A dialog that exists but is no longer showing is replaced, not shown again.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = AppUtil.showProgressDialog(this, R.string.wait_loading);
        }
    }

    protected void showToastRes(int resId) {
        AppUtil.showToast(this, resId);
    }

    protected void showToastText(String text) {
        AppUtil.showToast(this, text);
    }

}
