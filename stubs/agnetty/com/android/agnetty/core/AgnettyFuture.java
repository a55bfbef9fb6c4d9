// Stand-in for the Agnetty library's AgnettyFuture: a unit of work run off the main thread whose
// listener callbacks arrive on the main thread; a cancelled future delivers nothing more.
package com.android.agnetty.core;

import android.content.Context;
import android.os.Looper;

public abstract class AgnettyFuture {

    protected interface Work {
        void run() throws Exception;
    }

    private final Context mContext;
    private AgnettyFutureListener mListener;
    private Object mData;
    private Object mTag;
    private volatile boolean mCancelled;

    protected AgnettyFuture(Context context) {
        mContext = context;
    }

    public abstract void execute();

    public Context getContext() {
        return mContext;
    }

    public void setListener(AgnettyFutureListener listener) {
        mListener = listener;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void cancel() {
        mCancelled = true;
    }

    /**
     * Delivers onStart, then runs the work on the pool; an exception it throws goes to onException.
     */
    protected void executeInBackground(Work work) {
        final AgnettyManager manager = AgnettyManager.getInstance(mContext);
        manager.add(this);
        commitStart();
        manager.executor.execute(() -> {
            try {
                work.run();
            } catch (Exception e) {
                commitException(e);
            } finally {
                postDelayed(() -> manager.remove(this), 0);
            }
        });
    }

    protected void postDelayed(Runnable runnable, long delayMillis) {
        AgnettyManager.mainHandler().postDelayed(runnable, delayMillis);
    }

    public void commitStart() {
        deliver(new AgnettyResult(null, null, 0), 0);
    }

    public void commitProgress(int progress) {
        deliver(new AgnettyResult(null, null, progress), 1);
    }

    public void commitComplete(Object attach) {
        deliver(new AgnettyResult(attach, null, 100), 2);
    }

    public void commitException(Exception exception) {
        deliver(new AgnettyResult(null, exception, 0), 3);
    }

    private void deliver(final AgnettyResult result, final int kind) {
        Runnable callback = () -> {
            AgnettyFutureListener listener = mListener;
            if (mCancelled || listener == null) {
                return;
            }
            switch (kind) {
                case 0: listener.onStart(result); break;
                case 1: listener.onProgress(result); break;
                case 2: listener.onComplete(result); break;
                default: listener.onException(result);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
        } else {
            AgnettyManager.mainHandler().post(callback);
        }
    }
}
