/*
 * Process-wide singleton that keeps live Activities in order of last activation and routes
 * commands and Runnables through one Handler. init creates the activity list and stores the
 * context that open passes to BitmapCache. Each sent message gets a unique what, with the type in
 * the top byte and a sequence number below, and is recorded in uiMsgLst. The Handler looks that
 * record up, restores the caller's what, and calls the callback or runs the Runnable.
 */
package com.veltevia.toptenz.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltevia.toptenz.cache.BitmapCache;
import com.veltevia.toptenz.net.basic.AsyncTaskExecutor;
import com.veltevia.toptenz.utils.CMLog;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UiInstance {
    private static final String TAG="UiInstance";

    public static final int EVANONE = 0;
    public static final int EVASmooth = 1;
    private static final int MSG_WHAT_ID_CMD = 0;
    private static final int MSG_WHAT_ID_RUNNABLE = 1;

    static private UiInstance mInstance = null;

    private Context mContext;
    private List<Activity> mActivityLst = null;

    public static UiInstance getInstance() {
        if (mInstance == null) {
            synchronized (UiInstance.class) {
                if (mInstance == null) {
                    mInstance = new UiInstance();
                }
            }
        }
        return mInstance;
    }

    /**
     * Later calls return early until unInit, and a null context keeps whatever mContext held. The
     * activity list is created here, so addView and delView need init to run first.
     */
    public void init(Context context){
        if(isInited){return;}
        if(context != null){
            mContext = context;
        }
        mActivityLst = new LinkedList<Activity>();
        open();
        isInited = true;
    }

    public void unInit(){
        if(!isInited){return;}
        mContext = null;
        isInited = false;
    }

    public Context getContext() {
        return mContext;
    }

    public void open() {
        if(getContext() != null) {
            BitmapCache.init(getContext());
        }
    }

    public Activity getTopActivity(){
        if (mActivityLst == null || mActivityLst.size() <= 0) {
            return null;
        }
        return mActivityLst.get(mActivityLst.size()-1);
    }

    /**
     * An activity already in the list is moved to the end, so the one added last is what
     * getTopActivity returns.
     */
    public void addView(Activity activity){
        if(activity != null){
            open();
            if(!mActivityLst.contains(activity)){
                mActivityLst.add(activity);
            }else{
                mActivityLst.remove(activity);
                mActivityLst.add(activity);
            }
        }
    }

    public void delView(Activity activity){
        if(activity != null){
            if(mActivityLst.contains(activity)){
                mActivityLst.remove(activity);
            }
            // Shutdown runs when one or no activity remains. For example, removing the second of
            // two leaves one and stops all AsyncTaskExecutor work.
            if(mActivityLst.size()<=1){
                stopUi();
            }
        }
    }

    private void stopUi(){
        close();
    }

    private void close() {
        AsyncTaskExecutor.getInstance().shutdownAll();
    }

    public void onResume(Activity activity) {
    }

    public void onStop() {
    }

    public void sendMessageToHandler(final Message msg, final MessageCallback callback) {
        sendMessageDelayedToHandler(msg, false, 0, callback);
    }

    public void sendMessageDelayedToHandler(final Message msg, final long delayMillis, MessageCallback callback) {
        sendMessageDelayedToHandler(msg, false, delayMillis, callback);
    }

    /**
     * This is a short counter: after 32767 the increment wraps it negative and it is reset to 0,
     * so sequence numbers cycle through 0 to 32767.
     */
    private short handlerMsgSequenceId = 0;
    private ConcurrentHashMap<Integer, UiMessage> uiMsgLst = new ConcurrentHashMap<Integer, UiMessage>();

    private class UiMessage{
        public int what;
        public Message message = null;
        public MessageCallback callback = null;

        public UiMessage(int wht, Message msg, MessageCallback cb){
            what = wht;
            message = msg;
            callback = cb;
        }
    }

    private boolean isInited = false;

    private synchronized void sendMessageDelayedToHandler(final Message msg, final boolean bRunnable, final long delayMillis, MessageCallback callback) {
        int msgType = MSG_WHAT_ID_CMD;
        if(bRunnable){
            msgType = MSG_WHAT_ID_RUNNABLE;
        }
        // high byte holds the message type, the low bits a sequence number
        int what =((msgType << 24) & 0xFF000000 ) | (handlerMsgSequenceId++ & 0x00FFFFFF) ;
        if(handlerMsgSequenceId < 0){
            handlerMsgSequenceId = 0;
        }

        // Worked example: a Runnable (type 1) with sequence 5 gets what 0x01000005. The caller's
        // own what is kept in the UiMessage so the callback can see it again.
        int oldWhat = msg.what;
        msg.what = what;

        //入队列
        uiMsgLst.put(what, new UiMessage(oldWhat, msg, callback));
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void postRunnableToHandler(final Runnable runnable) {
        Message msg = new Message();
        msg.what = MSG_WHAT_ID_RUNNABLE;
        msg.obj = runnable;
        sendMessageDelayedToHandler(msg, true, 0, null);
    }

    public void postRunnableDelayedToHandler(final Runnable runnable, final long delayMillis) {
        Message msg = new Message();
        msg.what = MSG_WHAT_ID_RUNNABLE;
        msg.obj = runnable;
        sendMessageDelayedToHandler(msg, true, delayMillis, null);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this instance, so
     * getInstance must first run on a thread with a Looper, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(uiMsgLst.containsKey(msg.what)) {
                // handleDetialMessage replaces msg.what with the caller's value, so the encoded
                // key is put back before the map entry is removed.
                int oldWhat = msg.what;
                handleDetialMessage(msg);
                msg.what = oldWhat;
                uiMsgLst.remove(msg.what);
            }else{
                CMLog.debug(TAG, "Ui_______________________1handleDetialMessage not exist!!!");
            }

            // Drops any other queued message still carrying the same encoded what, then detaches
            // target, obj and data from this one.
            removeMessages(msg.what);
            msg.setTarget(null);
            msg.obj = null;
            msg.setData(null);
        }
    };

    public void handleDetialMessage(Message msg) {
        // The top byte picks the branch: 0x01000005 >> 24 & 0xff is 1, the Runnable case.
        switch ((msg.what >> 24) & 0xff) {
            case MSG_WHAT_ID_CMD:
                //已入队列
                UiMessage uiMessage = uiMsgLst.get(msg.what);
                if (uiMessage != null) {
                    msg.what= uiMessage.what;
                    if(uiMessage.callback != null) {
                        uiMessage.callback.onMessage(msg);
                    }
                }
                return;
            case MSG_WHAT_ID_RUNNABLE:
                Runnable runnable=(Runnable)msg.obj;
                runnable.run();
                return;
        }
    }

    public interface MessageCallback {
        public void onMessage(Message msg);
    }
}
