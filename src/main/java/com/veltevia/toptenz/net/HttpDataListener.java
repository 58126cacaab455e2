package com.veltevia.toptenz.net;

import com.veltevia.toptenz.net.basic.Response;

/**
 * Receives progress and final results for a request, identified by its message's view id and
 * action id. The STATE_ constants name values of the state argument.
 */
public interface HttpDataListener {
    public static final int STATE_START = 0;
    public static final int STATE_SEND_IN_PROGRESS = 1;
    public static final int STATE_RECV_IN_PROGRESS = 2;
    public static final int STATE_FINISH = 3;

    void onStateChange(int viewId, int state, int actionId, long bytesSent, long bytesTotal);

    void onResult(int viewId, int actionId, Response response);
}
