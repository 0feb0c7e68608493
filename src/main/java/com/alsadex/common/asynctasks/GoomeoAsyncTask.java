/*
 * AsyncTask base with three launch methods that pick an executor on Honeycomb and later: the
 * platform thread pool, the platform serial executor, or a private pool of maximum-priority
 * threads. Before Honeycomb, all three fall back to execute. doProgress with strings does nothing
 * unless overridden.
 */
package com.alsadex.common.asynctasks;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AsyncTask class available for AlsaDex
 * 
 */
public abstract class GoomeoAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * The pool keeps 5 core threads, can grow to 128, and lets extra idle threads end after 1
     * second.
     */
    private static final int CORE_POOL_SIZE = 5;

    private static final int MAXIMUM_POOL_SIZE = 128;

    private static final int KEEP_ALIVE = 1;

    /**
     * Threads are named "AsyncTask #1", "AsyncTask #2" and so on, with maximum priority.
     */
    private static final ThreadFactory sFastThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            final Thread thread = new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    };

    /**
     * With 5 core threads busy, the next 10 tasks wait in this queue, and only the 16th creates a
     * sixth thread. Once 128 threads are busy and 10 tasks are queued, the default policy rejects
     * further tasks with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);

    public static final Executor FAST_THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                    TimeUnit.SECONDS, sPoolWorkQueue, sFastThreadFactory);

    public void doProgress (String... params) {
        //Nothing
    }

    public void goomeoExecute(Params... params) {
        // executeOnExecutor only exists from API 11, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    public void goomeoFastExecute(Params... params) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(FAST_THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    public void goomeoSerialExecute(Params... params) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }
}
