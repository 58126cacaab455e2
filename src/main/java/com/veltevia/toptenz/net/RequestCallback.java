package com.veltevia.toptenz.net;

import com.veltevia.toptenz.net.basic.Response;

/**
 * Receives async request progress and results, keyed by the sequence id passed at start.
 */
public interface RequestCallback {
    public void onStateChange(int state, int sequeueId, long bytesSent, long bytesTotal);
    public void onResult(int sequeueId, Response response);
}
