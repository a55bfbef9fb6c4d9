// Stand-in for the Agnetty library's LocalFuture in its schedule mode: a timer on the main thread
// that calls onComplete first after `start` ms, then every `interval` ms, `times` times in all,
// until cancelled.
package com.android.agnetty.future.local;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;

public class LocalFuture extends AgnettyFuture {

    private int mStart;
    private int mInterval;
    private int mTimes;
    private int mCount;

    private LocalFuture(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        mCount = 0;
        postDelayed(this::tick, mStart);
    }

    private void tick() {
        if (isCancelled()) {
            return;
        }
        mCount++;
        commitComplete(null);
        if (mCount < mTimes) {
            postDelayed(this::tick, mInterval);
        }
    }

    public static class Builder {

        private final LocalFuture mFuture;

        public Builder(Context context) {
            mFuture = new LocalFuture(context);
        }

        public Builder setSchedule(int start, int interval, int times) {
            mFuture.mStart = start;
            mFuture.mInterval = interval;
            mFuture.mTimes = times;
            return this;
        }

        public LocalFuture create() {
            return mFuture;
        }
    }
}
