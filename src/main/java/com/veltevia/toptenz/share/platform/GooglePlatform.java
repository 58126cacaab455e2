/*
 * Overrides DefaultPlatform with fixed values for one share target: the package to look up, a
 * short and a fully qualified activity name, version "1.0", id ID_GOOGLE, and a foreign flag of
 * true.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class GooglePlatform extends DefaultPlatform {
    public GooglePlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "com.google.android.apps.plus";
    }

    @Override
    public String getDefaultActivityName() {
        return "SignOnActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_GOOGLE;
    }

    /**
     * The report name is the id as decimal text, so this target reports as "3".
     */
    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }

    @Override
    public String getHardCodeActivityName() {
        return "com.google.android.apps.plus.phone.SignOnActivity";
    }

    @Override
    protected boolean isForeign() {
        return true;
    }
}
