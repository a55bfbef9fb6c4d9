// Stand-in for the Agnetty library's AgnettyFutureListener: callbacks of a future, on the main thread.
// Subclasses override the ones they need; the defaults do nothing but log an exception.
package com.android.agnetty.core;

import com.android.agnetty.utils.LogUtil;

public class AgnettyFutureListener {

    public void onStart(AgnettyResult result) {
    }

    public void onProgress(AgnettyResult result) {
    }

    public void onComplete(AgnettyResult result) {
    }

    public void onException(AgnettyResult result) {
        if (result.getException() != null) {
            LogUtil.e(String.valueOf(result.getException()));
        }
    }
}
