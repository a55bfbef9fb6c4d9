/*
 * User record with a sign key, mobile number, a name string and ids, which save stores through
 * PrefsStore.
 */
package com.caltarel.elvshi.client.pojo;

import android.content.Context;

import util.JsonUtil;
import util.PrefsStore;

public class User {

    public String SignKey;
    public String Mobile;
    public String WCName;
    public int ID;
    public int Wid;

    public void save(Context context) {
        // Wraps the JSON in square brackets, so the stored string is a one-element JSON array; a
        // reader must parse it as an array.
        PrefsStore.setLoginUser(context, "[" + JsonUtil.toJson(this) + "]");
    }

}
