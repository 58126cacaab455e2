/*
 * A singleton that turns a view id and action id into an IAppMsg through registered factories,
 * then sends it as an HttpRequest, either blocking or through a queue of tasks. Queued tasks live
 * in taskList, where sendedNum counts those started and isPause holds back new starts. Async
 * progress and results come back through RequestCallback, keyed by each task's seqId, and are
 * relayed to the task's HttpDataListener by a Message posted through UiInstance to MessageHandler.
 * Factories must be added before sending; otherwise no message is built and the send does nothing.
 */
package com.veltevia.toptenz.logic.manager;

import android.os.Message;

import com.veltevia.toptenz.appmsg.AppMsgFactory;
import com.veltevia.toptenz.appmsg.IAppMsg;
import com.veltevia.toptenz.net.HttpDataListener;
import com.veltevia.toptenz.net.HttpRequest;
import com.veltevia.toptenz.net.RequestCallback;
import com.veltevia.toptenz.net.basic.Response;
import com.veltevia.toptenz.ui.UiInstance;
import com.veltevia.toptenz.utils.CMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class AppManager implements RequestCallback {
    private static final String TAG = "AppManager";

    private static AppManager instance = null;

    private AppManager() {
    }

    /**
     * The method-level lock serializes callers, so the first call creates the single instance and
     * later calls return it.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * New tasks start immediately only while sendedNum is below this value; otherwise they wait in
     * taskList.
     */
    private static final int SendedMaxCount = 4;
    /**
     * Holds waiting and running tasks together and is the lock for every change to the queue.
     * Waiting tasks are put at the front and started tasks at the back.
     */
    private LinkedList<TaskItem> taskList = new LinkedList<AppManager.TaskItem>();
    /**
     * Count of started async requests not yet finished. Each decrement clamps it at 0.
     */
    private int sendedNum = 0;
    /**
     * Source of each task's seqId, which links a RequestCallback call back to its TaskItem.
     */
    private int sequendId = 0;
    private boolean isPause = false;

    /**
     * A null request marks a task as waiting. Once started, the request is set and the task stays
     * in taskList until its result arrives or clear removes it.
     */
    private class TaskItem {
        public IAppMsg msg = null;
        public int seqId = 0;
        public HttpDataListener listener = null;
        public HttpRequest request = null;
    }

    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private static final int CACHE_FILE_EXPIRED_TIME = 2 * 60 * 1000;

    private static final int MESSAGE_RESULT = 0;
    private static final int MESSAGE_STATE_CHANGE = 1;
    private MessageHandler handleMessage = new MessageHandler();

    /**
     * Receives the Messages that onResult and onStateChange post through UiInstance and unpacks
     * them into calls on the listener.
     */
    private class MessageHandler implements UiInstance.MessageCallback {

        @Override
        public void onMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_RESULT: {
                    if (msg.obj != null && msg.obj instanceof ResultMessage) {
                        ResultMessage resultMsg = (ResultMessage) msg.obj;
                        resultMsg.listener.onResult(resultMsg.viewId, resultMsg.actionId, resultMsg.response);
                    }
                }
                break;

                case MESSAGE_STATE_CHANGE: {
                    if (msg.obj != null && msg.obj instanceof StateMessage) {
                        StateMessage stateMsg = (StateMessage) msg.obj;
                        // RequestCallback passes the state before the id, but the listener takes
                        // the view id first, so the fields are reordered here.
                        stateMsg.listener.onStateChange(stateMsg.viewId, stateMsg.state, stateMsg.actionId, stateMsg.bytesSent, stateMsg.bytesTotal);
                    }
                }
                break;
            }
        }
    }

    /**
     * Holds the listener and ids copied from the TaskItem before it leaves the queue, so the
     * handler needs no access to taskList.
     */
    private class ResultMessage {
        public HttpDataListener listener = null;
        public int viewId = 0;
        public int actionId = 0;
        public Response response = null;
    }

    private class StateMessage {
        public HttpDataListener listener = null;
        public int state = 0;
        public int viewId = 0;
        public int actionId = 0;
        public long bytesSent = 0;
        public long bytesTotal = 0;
    }

    /**
     * Searched in the order added; the first factory that returns a non-null message wins.
     */
    private ArrayList<AppMsgFactory> mAppMsgFactoryList = new ArrayList<AppMsgFactory>();

    /**
     * A factory already in the list, by equals, is not added twice.
     */
    public void addAppMsgFactory(AppMsgFactory appMsgFactory) {
        if (!mAppMsgFactoryList.contains(appMsgFactory)) {
            mAppMsgFactoryList.add(appMsgFactory);
        }
    }

    /**
     * Does not stop running requests. While paused, new tasks are only queued, and a finishing
     * request starts no further task.
     */
    public void pause() {
        isPause = true;
        CMLog.debug(TAG, "app request get pause!");
    }

    /**
     * Starts just one waiting task, and only when none are counted as running. The rest then start
     * one per finished request, through onResult.
     */
    public void resume() {
        isPause = false;
        CMLog.debug(TAG, "app reques get resume!, sendedNum is:" + sendedNum);
        if (sendedNum <= 0) {
            CMLog.debug(TAG, "app reques get resume!");
            synchronized (taskList) {
                atuoSendNextRequest();
            }
        }
    }

    /**
     * If no factory knows this view and action, the message is null and the request is dropped
     * without notice.
     */
    public void send(int viewId, HttpDataListener listener, int actionId) {
        IAppMsg msg = getAppMsgByActionId(viewId, actionId, null);
        send(msg, listener);
    }

    /**
     * Returns null when no factory builds a message for the view and action.
     */
    public Response sendSyn(int viewId, int actionId) {
        IAppMsg msg = getAppMsgByActionId(viewId, actionId, null);
        return sendSyn(msg);
    }

    public void send(int viewId, HttpDataListener listener, int actionId, HashMap<String, Object> hashMap) {
        IAppMsg msg = getAppMsgByActionId(viewId, actionId, hashMap);
        send(msg, listener);
    }

    public Response sendSyn(int viewId, int actionId, HashMap<String, Object> hashMap) {
        IAppMsg msg = getAppMsgByActionId(viewId, actionId, hashMap);
        return sendSyn(msg);
    }

    /**
     * Passes hashMap, which may be null, to each factory until one returns a message. Returns null
     * if the list is empty or every factory declines.
     */
    public IAppMsg getAppMsgByActionId(int viewId, int actionId, HashMap<String, Object> hashMap) {
        Iterator<AppMsgFactory> itor = mAppMsgFactoryList.iterator();
        IAppMsg msg = null;
        while (itor.hasNext()) {
            AppMsgFactory appMsgFactory = itor.next();
            msg = appMsgFactory.createAppMsg(viewId, actionId, hashMap);
            if (msg != null) {
                break;
            }
        }
        return msg;
    }

    /**
     * A null message or a negative view id is ignored, and the listener is never called.
     */
    public void send(IAppMsg msg, HttpDataListener listener) {
        if (msg != null && msg.getViewId() >= 0) {
            synchronized (taskList) {
                postRequest(msg, listener);
            }
        }
    }

    /**
     * Runs on the caller's thread with sequence id 0 and skips taskList, the send limit and pause.
     * Returns null for a null message or a negative view id.
     */
    public Response sendSyn(IAppMsg msg) {
        Response response = null;
        if (msg != null && msg.getViewId() >= 0) {
            HttpRequest httpRequest = new HttpRequest();
            response = httpRequest.sendSync(msg, 0);
        }
        return response;
    }

    /**
     * Removes the tasks for viewId whose request exists and isDone, which cancels a running async
     * request; waiting tasks stay. Each removal lowers sendedNum, clamped at 0.
     */
    public void clear(int viewId) {
        synchronized (taskList) {
            LinkedList<TaskItem> list = taskList;
            TaskItem lItem = null;
            int i = 0;
            // i advances only when nothing was removed, because remove(i) shifts the next task
            // into slot i. For example, in [A, B], removing A at 0 leaves B at 0 to be checked
            // next.
            while (i < list.size()) {
                lItem = list.get(i);
                if (lItem != null && lItem.request != null && lItem.msg.getViewId() == viewId) {
                    if (lItem.request.isDone()) {
                        list.remove(i);
                        CMLog.debug(TAG, "cancel get image request!");
                        sendedNum--;
                        if (sendedNum < 0) {
                            sendedNum = 0;
                        }
                    } else {
                        ++i;
                    }
                } else {
                    ++i;
                }
            }
        }
    }

    /**
     * Same as clear(int), for the tasks of one action id only.
     */
    public void clear(int viewId, int actionId) {
        synchronized (taskList) {
            LinkedList<TaskItem> list = taskList;
            TaskItem lItem = null;
            int i = 0;
            while (i < list.size()) {
                lItem = list.get(i);
                if (lItem != null && lItem.request != null && lItem.msg.getViewId() == viewId
                        && lItem.msg.getActionId() == actionId) {
                    if (lItem.request.isDone()) {
                        list.remove(i);
                        CMLog.debug(TAG, "cancel get image request!");
                        sendedNum--;
                        if (sendedNum < 0) {
                            sendedNum = 0;
                        }
                    } else {
                        ++i;
                    }
                } else {
                    ++i;
                }
            }
        }
    }

    /**
     * post request, push task to list queue
     */
    private void postRequest(IAppMsg msg, HttpDataListener listener) {
        int viewId = msg.getViewId();
        int actionId = msg.getActionId();

        // A second send for a view and action already queued or running is dropped, together with
        // its listener, and gets no seqId.
        if (!isAppItemExsist(viewId, actionId)) {
            CMLog.debug(TAG, "task count is:" + taskList.size() + ", sendedNum is:" + sendedNum);

            TaskItem item = new TaskItem();
            item.msg = msg;
            item.seqId = sequendId++;
            item.listener = listener;

            // With three tasks waiting as [W1], a new one while paused gives [W2, W1, ...], so the
            // newest waiting task starts first.
            if (sendedNum >= SendedMaxCount || isPause) {
                taskList.add(0, item);
            } else {
                HttpRequest request = new HttpRequest();
                item.request = request;
                request.start(this, msg, item.seqId);
                sendedNum++;
                taskList.add(item);
            }
        }
    }

    /**
     * Finds the first task with the same view and action and gives it the listener if that
     * listener is non-null. Returns true when such a task exists, even if no listener was set.
     */
    private boolean replaceAppItemDataListener(IAppMsg msg, HttpDataListener listener) {
        int actionId = msg.getActionId();
        int viewId = msg.getViewId();
        for (TaskItem item : taskList) {
            if (item != null && item.msg.getActionId() == actionId && viewId == item.msg.getViewId()) {
                if (listener != null) {
                    item.listener = listener;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Matches waiting and running tasks alike.
     */
    private boolean isAppItemExsist(int viewId, int actionId) {
        for (TaskItem item : taskList) {
            if (item != null && item.msg.getActionId() == actionId && viewId == item.msg.getViewId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts at most one task, the first one without a request, which is the most recently queued
     * waiting task. sendedNum is not checked here. Callers hold the taskList lock.
     */
    private void atuoSendNextRequest() {
        if (!isPause) {
            for (TaskItem item : taskList) {
                if (item != null && item.request == null) {
                    item.request = new HttpRequest();
                    item.request.start(this, item.msg, item.seqId);
                    sendedNum++;
                    break;
                }
            }
        }
    }

    /**
     * Looks up a task by sequence id and can remove it. Returns null when no task has that id, for
     * example after clear removed it.
     */
    private TaskItem getAppItemFromSequenceId(int id, boolean isDelete) {
        LinkedList<TaskItem> list = taskList;
        if (list != null) {
            for (TaskItem item : list) {
                if (item != null && id == item.seqId) {
                    if (isDelete) {
                        // Removing inside the for-each is followed at once by the return, so the
                        // iterator is never advanced after the list changes.
                        list.remove(item);
                    }
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A null response is ignored, so its task stays queued and sendedNum is not lowered.
     */
    @Override
    public void onResult(int id, Response response) {
        if (response != null) {
            TaskItem item = null;
            synchronized (taskList) {
                // A cancelled result leaves the task and sendedNum unchanged, starts the next
                // waiting task and notifies no listener.
                if (Response.ResponseCode.Canced == response.getResponseCode()) {
                    atuoSendNextRequest();
                    item = null;
                } else {
                    sendedNum--;
                    if (sendedNum < 0) {
                        sendedNum = 0;
                    }
                    // Removes the finished task before the next one starts, so isAppItemExsist no
                    // longer blocks a new send for the same view and action.
                    item = getAppItemFromSequenceId(id, true);
                    atuoSendNextRequest();
                }
            }
            // The listener is reached through the handler outside the lock, so its callback cannot
            // block queue changes.
            if (item != null) {
                if (item.listener != null) {
                    Message msg = new Message();
                    msg.what = MESSAGE_RESULT;
                    ResultMessage resultMsg = new ResultMessage();
                    resultMsg.listener = item.listener;
                    resultMsg.viewId = item.msg.getViewId();
                    resultMsg.actionId = item.msg.getActionId();
                    resultMsg.response = response;
                    msg.obj = resultMsg;
                    UiInstance.getInstance().sendMessageToHandler(msg, handleMessage);
                }
            } else {
                if (Response.ResponseCode.Canced != response.getResponseCode()) {
                    CMLog.debug(TAG, "error, Unexpected!");
                }
            }
        }
    }

    /**
     * Looks up the task without removing it, because later progress and the final result use the
     * same seqId. An unknown id is only logged.
     */
    @Override
    public void onStateChange(int state, int id, long bytesSent, long bytesTotal) {
        TaskItem item = null;
        synchronized (taskList) {
            item = getAppItemFromSequenceId(id, false);
        }
        if (item != null) {
            if (item.listener != null) {
                Message msg = new Message();
                msg.what = MESSAGE_STATE_CHANGE;
                StateMessage stateMsg = new StateMessage();
                stateMsg.listener = item.listener;
                stateMsg.viewId = item.msg.getViewId();
                stateMsg.actionId = item.msg.getActionId();
                stateMsg.state = state;
                stateMsg.bytesSent = bytesSent;
                stateMsg.bytesTotal = bytesTotal;
                msg.obj = stateMsg;
                UiInstance.getInstance().sendMessageToHandler(msg, handleMessage);
            }
        } else {
            CMLog.debug(TAG, "error, Unexpected!");
        }
    }

}
