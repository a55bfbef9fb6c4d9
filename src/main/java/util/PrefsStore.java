/*
 * Every value is a string in one private preferences file. Reading a missing key gives "", never
 * null.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept on the device. The signed-in user is one JSON text under one key: login and
 * register write it, the application restores it at start, and every logout clears it.
 */
public class PrefsStore {

    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_LOGIN_USER = "login_user";
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_LAWFIRM_CACHE = "lawfirm_cache";
    private static final String KEY_NO_DISTURB = "no_disturb";

    private static SharedPreferences prefs(Context context) {
        // The application context is used so no activity is held by the preferences.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getLoginUser(Context context) {
        return get(context, KEY_LOGIN_USER);
    }

    public static void setLoginUser(Context context, String userJson) {
        put(context, KEY_LOGIN_USER, userJson);
    }

    public static void setLoginToken(Context context, String token) {
        put(context, KEY_LOGIN_TOKEN, token);
    }

    public static boolean hasPhone(Context context) {
        // A phone saved as "" counts as absent.
        return !get(context, KEY_PHONE).isEmpty();
    }

    public static String getPhone(Context context) {
        return get(context, KEY_PHONE);
    }

    public static void savePhone(Context context, String phone) {
        put(context, KEY_PHONE, phone);
    }

    public static String getLawfirmCache(Context context) {
        return get(context, KEY_LAWFIRM_CACHE);
    }

    public static void setLawfirmCache(Context context, String json) {
        put(context, KEY_LAWFIRM_CACHE, json);
    }

    public static String getNoDisturbSettings(Context context) {
        return get(context, KEY_NO_DISTURB);
    }

    public static void saveNoDisturbSettings(Context context, String settings) {
        put(context, KEY_NO_DISTURB, settings);
    }
}
