/*
 * Keeps one started HandlerThread for the process and a Handler on its looper, so each shareAsync
 * call queues platform.doShareWrapper(false) and the queued shares run one after another, in
 * posting order, off the calling thread.
 */
package com.veltevia.toptenz.share.platform;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread on which Platform.shareAsync runs the shares.
 */
class ShareHandlerThread {

    private static ShareHandlerThread sInstance;
    private final Handler mHandler;

    private ShareHandlerThread() {
        HandlerThread thread = new HandlerThread("ShareHandlerThread");
        // The thread has to be started before getLooper can hand back its looper.
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static synchronized ShareHandlerThread getInstance() {
        if (sInstance == null) {
            sInstance = new ShareHandlerThread();
        }
        return sInstance;
    }

    public void shareAsync(final Platform platform) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                platform.doShareWrapper(false);
            }
        });
    }
}
