/*
 * Overrides DefaultPlatform with constants for one share target: its package, short and full
 * activity names, version "1.0", id ID_KAIXIN, and isForeign false.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class KaixinPlatform extends DefaultPlatform {
    public KaixinPlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "com.kaixin001.activity";
    }

    @Override
    public String getDefaultActivityName() {
        return "StartActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_KAIXIN;
    }

    /**
     * Report name is the decimal id, so ID_KAIXIN (14) reports as "14".
     */
    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }
    @Override
    public String getHardCodeActivityName() {
        return "com.kaixin001.activity.StartActivity";
    }

    @Override
    protected boolean isForeign() {
        return false;
    }
}
