// Stand-in for the Agnetty library's MessageEvent: the future and its data, given to its handler.
package com.android.agnetty.core.event;

import com.android.agnetty.core.AgnettyFuture;

public class MessageEvent {

    private final AgnettyFuture mFuture;
    private final Object mData;

    public MessageEvent(AgnettyFuture future, Object data) {
        mFuture = future;
        mData = data;
    }

    public AgnettyFuture getFuture() {
        return mFuture;
    }

    public Object getData() {
        return mData;
    }
}
