// Stand-in for the Agnetty library's AgnettyManager: the futures' thread pool, the main-thread
// handler their callbacks go through, and the running futures, cancellable by tag.
package com.android.agnetty.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AgnettyManager {

    private static AgnettyManager sInstance;


    final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "agnetty");
        thread.setDaemon(true);
        return thread;
    });

    private final List<AgnettyFuture> mFutures = new ArrayList<>();

    private AgnettyManager() {
    }

    public static synchronized AgnettyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AgnettyManager();
        }
        return sInstance;
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    synchronized void add(AgnettyFuture future) {
        mFutures.add(future);
    }

    synchronized void remove(AgnettyFuture future) {
        mFutures.remove(future);
    }

    public synchronized void cancelFutureByTag(Object tag) {
        for (AgnettyFuture future : new ArrayList<>(mFutures)) {
            if (tag != null && tag.equals(future.getTag())) {
                future.cancel();
                mFutures.remove(future);
            }
        }
    }
}
