/*
 * Overrides DefaultPlatform with fixed values for one share target: package name, a short activity
 * name and the full class it belongs to, version "1.0", id ID_LINKEDIN, and isForeign true.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class LinkedinPlatform extends DefaultPlatform {
    
    public LinkedinPlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "com.linkedin.android";
    }

    @Override
    public String getDefaultActivityName() {
        return "ShareSwitchActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_LINKEDIN;
    }

    /**
     * Report name is the id in decimal, here "7".
     */
    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }
    @Override
    public String getHardCodeActivityName() {
        return "com.linkedin.android.home.v2.ShareSwitchActivity";
    }

    @Override
    protected boolean isForeign() {
        return true;
    }
}
