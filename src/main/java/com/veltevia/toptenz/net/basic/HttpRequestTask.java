/*
 * Base for one HTTP request: a subclass supplies the URL, method, cache mode, headers and body,
 * and turns the reply into an object in handleResponse. executeAsync hands runRequest to
 * MoreAsyncTask's executeOnPool and gives the Response to the callback in onPostExecute.
 * executeSync runs runRequest on the calling thread and returns the Response with no callback.
 * runRequest builds a RequestConfig, passes it to HttpConnector, checks the JSON ret field for
 * some status codes, then stores what handleResponse returns on the Response. Each instance can be
 * started once.
 */
package com.veltevia.toptenz.net.basic;

import com.veltevia.toptenz.net.HttpDataListener;
import com.veltevia.toptenz.net.RequestCallback;
import com.veltevia.toptenz.ui.UiInstance;
import com.veltevia.toptenz.utils.CMLog;
import com.veltevia.toptenz.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequestTask extends MoreAsyncTask implements RequestOptions {

    private static final String                TAG       = "HttpManager";

    /**
     * Passed back with every state change and result, so one listener can tell several requests
     * apart.
     */
    protected int                              requestId;

    private RequestCallback                    callback;
    /**
     * Set by either execute method; a second call on the same instance throws
     * IllegalStateException.
     */
    private boolean                            started;
    private boolean                            notifyProgress = false;
    private Map<String, Object>                params;
    /**
     * True for executeSync; isDone and onCancelled check it and skip cancelling and the Canced
     * reply, since such a run has no callback.
     */
    private boolean                            synchronous           = false;

    @Override
    protected Object doInBackground(Object... params) {
        return runRequest((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResponse((Response) result);
    }

    public void executeAsync(RequestCallback callback, boolean notifyProgress, int requestId, HashMap<String, Object> params) {
        this.synchronous = false;
        if (started) {
            throw new IllegalStateException("Cannot be sent: the send() method has already been executed (send() method can be executed only once)");
        } else {
            this.callback = callback;
            this.notifyProgress = notifyProgress;
            this.requestId = requestId;
            this.params = params;
            // started stays true even if submitting to the pool below fails.
            this.started = true;
        }

        try {
            // cache mode 2 runs in execution mode 1, every other cache mode in mode 0
            int execmode;
            if (2 == getCacheMode()) {
                execmode = 1;
            } else {
                execmode = 0;
            }
            // A failure to submit is only logged and is not rethrown to the caller.
            executeOnPool(execmode, new Void[0]);
        } catch (Exception e) {
            CMLog.error(TAG, "httpmanager execute()" + e.getMessage());
        }
    }

    public Response executeSync(boolean notifyProgress, int requestId, HashMap<String, Object> params) {
        synchronous = true;

        if (started) {
            throw new IllegalStateException("Cannot be sent: the send() method has already been executed (send() method can be executed only once)");
        } else {
            // With no callback, every notify call in runRequest does nothing, and the caller reads
            // the returned Response instead.
            this.callback = null;
            this.notifyProgress = notifyProgress;
            this.requestId = requestId;
            this.params = params;
            this.started = true;
        }

        // Runs on the calling thread, so this blocks until HttpConnector returns.
        return runRequest();
    }

    /**
     * An async request still running is cancelled here, and true tells that it was; AppManager.clear
     * removes such tasks, and its onResult takes the Canced reply that follows.
     */
    public boolean isDone() {
        if (synchronous) {
            return true;
        } else {
            return super.cancel(false);
        }
    }


    /**
     * Defaults for a subclass to override; buildRequest reads each of these getters once per
     * request.
     */
    public String getUrl(){
        return "";
    }

    /**
     * RequestConfig keeps only 0 or 1 for the method.
     */
    public int getMethod() {
        return 1;
    }

    /**
     * Cache mode 1 is also the only mode in which parseJsonResult reads the ret field.
     */
    public int getCacheMode() {
        return 1;
    }

    /**
     * Builds a new list on each call, so a subclass can add entries to the result of
     * super.getHeaders().
     */
    public List<NameValuePair> getHeaders() {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("Accept-Character", "utf-8"));
        headers.add(new BasicNameValuePair("Accept", "*/*"));
        return headers;
    }


    public boolean isRawResponse() {
        return false;
    }

    /**
     * A null result is dropped, so onResult never receives null.
     */
    protected void notifyResult(Response result) {
        if (callback != null && result != null) {
            callback.onResult(requestId, result);
        }
    }

    private void notifyStart(){
        if (callback != null && notifyProgress) {
            callback.onStateChange(HttpDataListener.STATE_START, requestId, 0L, 0L);
        }
    }

    // send progress when the first argument is 0, otherwise receive progress
    public void notifyProgress(int boolUpload, long nowProgress, long totalSize) {
        // Reports nothing unless there is a callback and progress was asked for when the request
        // was started.
        if (callback != null && notifyProgress) {
            if (boolUpload == 0) {
                callback.onStateChange(HttpDataListener.STATE_SEND_IN_PROGRESS, requestId, nowProgress, totalSize);
            } else {
                callback.onStateChange(HttpDataListener.STATE_RECV_IN_PROGRESS, requestId, nowProgress, totalSize);
            }
        }
    }

    private void notifyFinish(){
        if (callback != null && notifyProgress) {
            callback.onStateChange(HttpDataListener.STATE_FINISH, requestId, 0L, 0L);
        }
    }

    protected Response runRequest(Void... params){
        notifyStart();

        RequestConfig request = buildRequest();

        Response response = HttpConnector.doRequest(UiInstance.getInstance().getContext(), request, this);

        // For these status codes the body is checked for a ret field before the reply is handled;
        // any other code goes straight to handleResponse with false.
        if (response.getResponseCode() == Response.ResponseCode.Succeed
                || response.getResponseCode() == Response.ResponseCode.BadRequest
                || response.getResponseCode() == Response.ResponseCode.UnAuthorized
                || response.getResponseCode() == Response.ResponseCode.Forbidden
                || response.getResponseCode() == Response.ResponseCode.NotFound
                || response.getResponseCode() == Response.ResponseCode.Conflict
                || response.getResponseCode() == Response.ResponseCode.InternalError) {
            parseJsonResult(response);
            CMLog.debug(TAG, "doInBackground response.result code[" + response.getResultCode() + "] result desc[" + response.getResultDesc() + "]");

            // Read again after parsing: a Succeed reply whose body has ret 3 has become Failed, so
            // handleResponse then gets false.
            if (response.getResponseCode() == Response.ResponseCode.Succeed) {
                CMLog.error(TAG, "doInBackground start handledata!");
                // The object handleResponse returns rides on the Response, where the callback or
                // the sync caller reads it.
                response.setObj(handleResponse(response, true));
            } else {
                CMLog.error(TAG, "reponse code is not 200!");
                response.setObj(handleResponse(response, false));
            }
        } else {
            CMLog.error(TAG, "reponse code is not 200!");
            response.setObj(handleResponse(response, false));
        }

        return response;
    }

    protected void deliverResponse(Response result) {
        // STATE_FINISH is sent before the result, so a listener sees the finish state first and
        // then onResult.
        super.onPostExecute(result);
        notifyFinish();
        notifyResult(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A sync run has no callback, so nothing is reported; an async run gets a finish notice
        // and a Response whose only field set here is the Canced code.
        if (! synchronous) {
            notifyFinish();

            Response response = new Response();
            response.setResponseCode(Response.ResponseCode.Canced);
            notifyResult(response);
        }
    }

    private RequestConfig buildRequest(){
        RequestConfig request = new RequestConfig();
        request.setUrl(getUrl());
        CMLog.debug(TAG, "buildRequest geturl:" + request.getUrl());
        request.setBody(getBody());
        request.setMethod(getMethod());
        request.setCacheMode(getCacheMode());
        request.setHeaders(getHeaders());
        request.setRawResponse(isRawResponse());
        // The progress flag given at execute time becomes showProgress, and isCacheable comes from
        // the subclass through RequestOptions.
        request.setShowProgress(notifyProgress);
        request.setCacheable(isCacheable());
        return request;
    }

    private void parseJsonResult(Response response) {
        String result = response.getData();
        // Parsing happens only in cache mode 1, with a body that is not raw and not empty; in
        // other cases the codes from HttpConnector stay as they are.
        if (!StringUtil.isNullOrEmpty(result) && getCacheMode() == 1 && !isRawResponse()) {
            try {
                JSONObject entity = new JSONObject(result);
                // A missing or null ret leaves the response code unchanged.
                if (!entity.isNull("ret")) {
                    int ret = Integer.valueOf(entity.getString("ret"));
                    if (ret != 0) {
                        response.setResponseCode(Response.ResponseCode.Failed);
                    }
                }
                // The result code and description are set to 0 and ok even when ret was nonzero;
                // only the response code records the failure.
                response.setResultCode(0);
                response.setResultDesc("ok");
            } catch (JSONException e) {
                CMLog.error(TAG, e.getMessage() + "json is:" + response.getData());
                // A body that is not valid JSON becomes ParseError, which later sends
                // handleResponse false.
                response.setResponseCode(Response.ResponseCode.ParseError);
            }
        }
    }

    /**
     * Called once per request; succeed is true only when the code is still Succeed after parsing,
     * and the return value becomes the response object.
     */
    public abstract Object handleResponse(Response response, boolean succeed);
}
