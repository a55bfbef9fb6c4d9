// Stand-in for the Agnetty library's AgnettyHandler: the work of a future, run on the pool.
// A future builds its handler from the class it was given, through the (Context) constructor.
package com.android.agnetty.core;

import android.content.Context;

import com.android.agnetty.core.event.MessageEvent;

public abstract class AgnettyHandler {

    private final Context mContext;

    public AgnettyHandler(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract void onExecute(MessageEvent event) throws Exception;
}
