/*
 * Lists the body, timeout, retry count and cacheability of a request; HttpRequestTask implements
 * it but leaves all four to subclasses.
 */
package com.veltevia.toptenz.net.basic;

public interface RequestOptions {
	public String getBody();
	public int getTimeout();
	public int getRetryCount();
	public boolean  isCacheable();
}
