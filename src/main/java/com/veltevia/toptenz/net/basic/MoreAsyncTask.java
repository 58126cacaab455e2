package com.veltevia.toptenz.net.basic;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task whose doInBackground runs on one of AsyncTaskExecutor's pools, mode 1 on the bounded
 * one and any other mode on the unbounded one; onPostExecute, or onCancelled after a cancel, then
 * runs on the main thread.
 */
public abstract class MoreAsyncTask {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final AtomicBoolean mCancelled = new AtomicBoolean(false);
    private final AtomicBoolean mFinished = new AtomicBoolean(false);

    protected abstract Object doInBackground(Object... params);

    protected void onPostExecute(Object result) {
    }

    protected void onCancelled() {
    }

    public final void executeOnPool(int mode, final Object... params) {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                Object result = null;
                if (!mCancelled.get()) {
                    result = doInBackground(params);
                }
                finish(result);
            }
        };
        if (mode == 1) {
            AsyncTaskExecutor.getInstance().executeBounded(work);
        } else {
            AsyncTaskExecutor.getInstance().executeUnbounded(work);
        }
    }

    private void finish(final Object result) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFinished.getAndSet(true)) {
                    return;
                }
                if (mCancelled.get()) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            }
        });
    }

    /**
     * True when this call stopped a task that had not finished; false when it had finished or was
     * cancelled before.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return !mFinished.get() && !mCancelled.getAndSet(true);
    }
}
