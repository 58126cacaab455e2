package com.veltevia.toptenz.appmsg;

import java.util.HashMap;

/**
 * @ClassName: IAppMsg
 * @Description: 约定一个消息行为接口规范
 * 
 */
public interface IAppMsg
{
	/**
     * @Title: handleData
     * @Description: 解析返回的数据
     * @param encodeStr
     * @return Object 数据类型
     */
	public Object handleData(String encodeStr);

	/**
     * @Title: handleErrorData
     * @Description: 解析失败时调用
     * @param encodeStr
     * @return Object 数据类型
     */
	public Object handleErrorData(String encodeStr);

	/**
     * @Title: getUrl
     * @Description: 得到URL
     * @return url
     */
	public String getUrl();

	/**
     * @Title: getBody
     * @Description: 得到body
     * @return body
     */
	public String getBody();

	/**
     * @Title: getIsUseCache
     * @Description: 返回值是否采用缓存
     * @return true表示采用 false相反
     */
	public boolean getIsUseCache();

	/**
     * @Title: getIsReportData
     * @Description: 是否报数据
     * @return true表示报 false相反
     */
	public boolean getIsReportData();

	/**
     * @Title: getRequestMethod
     * @Description: 返回请求方式
     * @return 请求方式
     */
	public int getRequestMethod();

	/**
     * @Title: getContentType
     * @Description: 请求内容类型
     * @return 内容类型
     */
	public int getContentType();

	/**
     * @Title: getViewId
     * @Description: 返回发起请求的类id
     * @return viewId
     */
	public int getViewId();

	/**
     * @Title: getActionId
     * @Description: 返回action id
     * @return actionId
     */
	public int getActionId();

	/**
     * @Title: getSendData 
     * @Description: 返回发送的数据
     * @return sendData
     */
	public HashMap<String, Object> getSendData();
}
