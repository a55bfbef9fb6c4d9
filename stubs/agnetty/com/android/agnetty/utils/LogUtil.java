// Stand-in for the Agnetty library's LogUtil: android.util.Log under one tag.
package com.android.agnetty.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "agnetty";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
