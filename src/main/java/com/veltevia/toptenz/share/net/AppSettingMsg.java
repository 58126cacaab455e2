/*
 * A network message that fetches the share configuration. Its URL carries the app id, the last
 * known config version, the system language and the SDK service version. The response text is
 * passed back without parsing.
 */
package com.veltevia.toptenz.share.net;

import com.veltevia.toptenz.appmsg.AppMsg;
import com.veltevia.toptenz.share.LanguageKeyFieId;
import com.veltevia.toptenz.share.SettingDispatcher;
import com.veltevia.toptenz.share.cpinfo.CpInfoManager;

import java.util.HashMap;

public class AppSettingMsg extends AppMsg {

    public static final String GET_SHARE_SETTING_URL = "https://share-config.example/share/conf/getShareJson.php";
    public static final String HTTP_URL_KEY_APP_ID = "appid";
    public static final String HTTP_URL_KEY_SHARE_VERSION = "share_version";
    public static final String HTTP_URL_KEY_LANGUAG = "share_language";
    public static final String HTTP_URL_KEY_SDK_VERSION = "share_sdk_service_version";

    /**
     * Static, so a single version value is shared by every instance; it stays 0 until
     * setNowVersion is called.
     */
    private static int sVersion = 0;

    public AppSettingMsg(int viewId, int actionId, HashMap<String, Object> sendData) {
        super(viewId, actionId, sendData);
    }

    @Override
    public String getUrl() {
        return buildUrl();
    }

    @Override
    public Object handleData(String encodeStr) {
        // Returns the raw response text unchanged; this class does no parsing.
        return encodeStr;
    }

    public static void setNowVersion(int version) {
        sVersion = version;
    }

    public String buildUrl() {
        String appId = CpInfoManager.getInstance().getAppID();
        String language = "";
        try {
            // If the language lookup throws, the parameter stays empty and the URL is still built.
            language = LanguageKeyFieId.getSystemLanguage(CpInfoManager.getInstance().getContext()) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        // With app id 42, version 0 and language L, the query becomes
        // ?appid=42&share_version=0&share_language=L&share_sdk_service_version= followed by the
        // SDK version, with each value appended as it stands.
        sb.append(GET_SHARE_SETTING_URL).append("?").append(HTTP_URL_KEY_APP_ID + "=" + appId)
                .append("&" + HTTP_URL_KEY_SHARE_VERSION+ "=" + sVersion)
                .append("&" + HTTP_URL_KEY_LANGUAG + "=" + language)
                .append("&" + HTTP_URL_KEY_SDK_VERSION + "=" + SettingDispatcher.SDK_SERVICE_VERSION);
        return sb.toString();
    }
}
