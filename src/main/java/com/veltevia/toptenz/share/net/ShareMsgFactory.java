/*
 * Creates an AppSettingMsg for GET_HTML_DATA and returns null for every other action id. Callers
 * of createAppMsg therefore have to handle a null result.
 */
package com.veltevia.toptenz.share.net;

import com.veltevia.toptenz.appmsg.AppMsgFactory;
import com.veltevia.toptenz.appmsg.IAppMsg;

import java.util.HashMap;

public class ShareMsgFactory implements AppMsgFactory {

    @Override
    public IAppMsg createAppMsg(int viewId, int actionId, HashMap<String, Object> sendData) {
        IAppMsg result = null;
        switch (actionId) {
            case MsgActionId.GET_HTML_DATA:
                result = new AppSettingMsg(viewId, actionId, sendData);
                break;
            default:
                break;
        }
        return result;
    }

}
