/*
 * Constants for one DefaultPlatform share target: package, activity name, version "1.0", id
 * ID_NETEASE, and isForeign false.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class NeteasePlatform extends DefaultPlatform {
    public NeteasePlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "com.netease.wb";
    }

    @Override
    public String getDefaultActivityName() {
        return "SendBlogActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_NETEASE;
    }

    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }

    /**
     * Unlike the other DefaultPlatform subclasses here, the hard-coded name is the same short name
     * getDefaultActivityName gives, with no package prefix.
     */
    @Override
    public String getHardCodeActivityName() {
        return "SendBlogActivity";
    }

    @Override
    protected boolean isForeign() {
        return false;
    }
}
