// Stand-in for the Agnetty library's AgnettyResult: what a future hands to its listener.
package com.android.agnetty.core;

public class AgnettyResult {

    private final Object mAttach;
    private final Exception mException;
    private final int mProgress;

    AgnettyResult(Object attach, Exception exception, int progress) {
        mAttach = attach;
        mException = exception;
        mProgress = progress;
    }

    public Object getAttach() {
        return mAttach;
    }

    public Exception getException() {
        return mException;
    }

    /**
     * @return percent done, 0..100
     */
    public int getProgress() {
        return mProgress;
    }
}
