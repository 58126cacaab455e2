package com.veltevia.toptenz.appmsg;

import java.util.HashMap;

/**
 * @ClassName: AppMsgFactory
 * @Description: 消息工厂，根据actionId生产不同的消息对象
 * 
 */
public interface AppMsgFactory
{
	/**
	 * @Title createAppMsg(viewId,actionId,param)
	 * @param viewId
	 * @param actionId
	 * @param param
	 * @return IAppMsg
	 */
	public IAppMsg createAppMsg(int viewId, int actionId, HashMap<String, Object> param);
}
