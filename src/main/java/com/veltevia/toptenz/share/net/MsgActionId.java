/*
 * Action id constants that ShareMsgFactory switches on to choose a message class.
 */
package com.veltevia.toptenz.share.net;

public class MsgActionId {
    /**
     * 获取到分享配置信息
     */
    public static final int GET_HTML_DATA = 1000;
}
