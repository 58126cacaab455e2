/*
 * Holds the settings of one request, as filled in by HttpRequestTask.buildRequest and passed to
 * HttpConnector. Setters for method and cache mode ignore out-of-range values and keep the
 * previous value, which starts at 0. The URL is normalized through StringUtil.fixUrl when it is
 * set.
 */
package com.veltevia.toptenz.net.basic;

import com.veltevia.toptenz.utils.StringUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestConfig{
	
	private String url;
	private int method = 0;
	private int cacheMode = 0;
	private String body;
	private List<NameValuePair> headers;
	private boolean rawResponse;
    private boolean showProgress = false;
	private boolean cacheable = false;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = StringUtil.fixUrl(url);
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		// For example, setMethod(2) or setMethod(-1) is ignored, so method keeps 0 or its last
		// accepted value.
		if (method >= 0 && method <= 1) {
			this.method = method;
		}
	}

	public int getCacheMode() {
		return cacheMode;
	}

	public void setCacheMode(int cacheMode) {
		// Accepts 0 to 2, and HttpRequestTask submits mode 2 to a different execution mode than
		// the others.
		if (cacheMode >= 0 
				&& cacheMode <= 2) {
			this.cacheMode = cacheMode;
		}
	}

	public List<NameValuePair> getHeaders() {
		return headers;
	}

	public void setHeaders(List<NameValuePair> headers) {
		this.headers = headers;
	}

	public boolean isRawResponse() {
		return rawResponse;
	}

	public void setRawResponse(boolean rawResponse) {
		this.rawResponse = rawResponse;
	}

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

}
