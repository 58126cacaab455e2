/*
 * Fixed values for one DefaultPlatform share target: package, short and full activity names,
 * version "1.0", id ID_QQ, isForeign false.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class QQPlatform extends DefaultPlatform {
    public QQPlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        // QQzonePlatform falls back to this same package when its own app is missing.
        return "com.tencent.mobileqq";
    }

    @Override
    public String getDefaultActivityName() {
        return "JumpActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_QQ;
    }

    /**
     * Reports as "12", the decimal id.
     */
    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }
    @Override
    public String getHardCodeActivityName() {
        return "com.tencent.mobileqq.activity.JumpActivity";
    }

    @Override
    protected boolean isForeign() {
        return false;
    }
}
