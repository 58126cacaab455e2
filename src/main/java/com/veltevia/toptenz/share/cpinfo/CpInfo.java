/*
 * Holds the app id read from the manifest meta-data.
 */
package com.veltevia.toptenz.share.cpinfo;

import android.text.TextUtils;

public class CpInfo {

    private String appId;

    public CpInfo() {
        appId = ""; // 空串不能为null
    }

    public String getAppID() {
        return appId;
    }

    public void setAppID(String appID) {
        this.appId = appID;
    }

    public boolean isAccpet() {
        // The literal text "null" is also rejected, because String.valueOf on a missing meta-data
        // entry produces it.
        return !TextUtils.isEmpty(appId) && !"null".equalsIgnoreCase(appId);
    }

}
