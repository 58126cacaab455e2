/*
 * Defines the state codes and matching message strings that are passed together to
 * OnShareStateListener.onShare. Each int constant has a string twin, for example
 * STATE_SHARE_ACTIVITE_FAIL with MSG_SHARE_ACTIVITE_FAIL. The codes run from 3 to 6.
 */
package com.veltevia.toptenz.share.callback;

public class ShareEvent {
    /**
     * 调用分享到某平台成功
     */
    public static final int STATE_SHARE_ACTIVITE_SUCCESS = 3;
    /**
     * 调用分享到某平台失败
     */
    public static final int STATE_SHARE_ACTIVITE_FAIL = 4;
    /**
     * 没有指定的分享平台
     */
    public static final int STATE_NONE_THIS_PLATFORM = 5;
    /**
     * 分享视图关闭
     */
    public static final int EVENT_SHARE_VIEW_CLOSE = 6;
    /**
     * 调用分享到某平台成功
     */
    public static final String MSG_SHARE_ACTIVITE_SUCCESS = "Call share success!";
    /**
     * 调用分享到某平台失败 
     */
    public static final String MSG_SHARE_ACTIVITE_FAIL = "Call share fail!";
    /**
     * 没有指定的分享平台 
     */
    public static final String MSG_NONE_THIS_PLATFORM = "This platform do not exist!";
    /**
     * 分享视图关闭 
     */
    public static final String MSG_SHARE_VIEW_CLOSE = "Share view close!";
}
