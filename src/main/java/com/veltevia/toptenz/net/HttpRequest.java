/*
 * Adapts an IAppMsg to HttpRequestTask. start and sendSync store the message and then run the
 * task, asynchronously with a RequestCallback or blocking, passing the message's send data. The
 * overridden getters read the URL, body, method and cache settings from the stored message, with
 * fallbacks while none is stored. handleResponse hands the raw response text to the message's
 * handleData or handleErrorData and returns what it parses.
 */
package com.veltevia.toptenz.net;

import com.veltevia.toptenz.appmsg.IAppMsg;
import com.veltevia.toptenz.net.basic.HttpRequestTask;
import com.veltevia.toptenz.net.basic.Response;

public class HttpRequest extends HttpRequestTask {
    private IAppMsg appMsg = null;

    /**
     * The message must be set before executeAsync, since the task reads the URL and body through
     * the getters below.
     */
    public void start(RequestCallback callback, IAppMsg msg, int sequeueId) {
        this.appMsg = msg;
        this.executeAsync(callback, false, sequeueId, appMsg.getSendData());
    }

    public Response sendSync(IAppMsg msg, int sequeueId) {
        this.appMsg = msg;
        return this.executeSync(false, sequeueId, appMsg.getSendData());
    }

    @Override
    public String getUrl() {
        return appMsg != null ? appMsg.getUrl() : null;
    }

    @Override
    public String getBody() {
        String body = null;
        if (appMsg != null) {
            body = appMsg.getBody();
        }
        return body;
    }

    @Override
    public int getCacheMode() {
        // Returns 1 when no message is stored.
        return appMsg != null ? appMsg.getContentType() : 1;
    }

    @Override
    public int getMethod() {
        return appMsg != null ? appMsg.getRequestMethod() : 0;
    }

    @Override
    public Object handleResponse(Response response, boolean succeed) {
        String resultString = response.getData();
        Object analysisResult = null;
        if (!succeed) {
            if (appMsg != null) {
                analysisResult = appMsg.handleErrorData(resultString);
            }
        } else {
            if (appMsg != null) {
                analysisResult = appMsg.handleData(resultString);
            }
        }
        return analysisResult;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public int getRetryCount() {
        return 30000;
    }

    @Override
    public boolean isCacheable() {
        return appMsg != null ? appMsg.getIsUseCache() : false;
    }
}
