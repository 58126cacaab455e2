/*
 * Fixed answers for one DefaultPlatform share target: package name, short and full activity names,
 * version "1.0", id ID_INSTAGRAM, and isForeign true.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class InstagramPlatform extends DefaultPlatform {
    public InstagramPlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "com.instagram.android";
    }

    @Override
    public String getDefaultActivityName() {
        return "MainTabActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_INSTAGRAM;
    }

    /**
     * Reports the id in decimal, so this target reports as "4"; changing ID_INSTAGRAM changes that
     * name too.
     */
    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }

    @Override
    public String getHardCodeActivityName() {
        return "com.instagram.android.activity.MainTabActivity";
    }

    @Override
    protected boolean isForeign() {
        return true;
    }
}
