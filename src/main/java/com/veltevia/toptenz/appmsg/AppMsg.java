/*
 * Base for request messages: the constructor stores the requesting view's id, the action id and
 * the data map, which the getters return as given. Subclasses supply the URL and the response
 * parsing; the rest defaults to no body, no cache, no reporting, request method 0 and content type
 * 1.
 */
package com.veltevia.toptenz.appmsg;

import java.util.HashMap;

/**
 * @ClassName: AppMsg
 * @Description: 消息抽象类
 */
public abstract class AppMsg implements IAppMsg
{

	protected static final String regex = "http";

	/** viewId(发起请求的类ID) **/
	protected int mViewId = 0;

	/** actionId **/
	protected int mActionId = 0;

	/** 发送的数据 **/
	protected HashMap<String, Object> mSendData = null;

	/** 构造函数 **/
	public AppMsg(int viewId, int actionId, HashMap<String, Object> map)
	{
		mViewId = viewId;
		mActionId = actionId;
		mSendData = map;
	}

	@Override
	public abstract Object handleData(String encodeStr);

	/** 发生错误时调用 **/
	@Override
	public Object handleErrorData(String encodeStr)
	{
		// Unless a subclass overrides it, a failed response parses to null.
		return null;
	}

	@Override
	public abstract String getUrl();

	@Override
	public String getBody()
	{
		return null;
	}

	@Override
	public boolean getIsUseCache()
	{
		return false;
	}

	@Override
	public boolean getIsReportData()
	{
		return false;
	}

	@Override
	public int getRequestMethod()
	{
		return 0;
	}

	@Override
	public int getContentType()
	{
		return 1;
	}

	@Override
	public int getViewId()
	{
		return mViewId;
	}

	@Override
	public int getActionId()
	{
		return mActionId;
	}

	@Override
	public HashMap<String, Object> getSendData()
	{
		return mSendData;
	}
}
