/*
 * Overrides DefaultPlatform with constants for one share target: package, short and full activity
 * names, version "1.0", id ID_PINIEREST, and isForeign true.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class PinierestPlatform extends DefaultPlatform {
    public PinierestPlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "com.pinterest";
    }

    @Override
    public String getDefaultActivityName() {
        return "PinItActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_PINIEREST;
    }

    /**
     * The report name is the id as decimal text, so ID_PINIEREST (6) gives "6".
     */
    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }

    @Override
    public String getHardCodeActivityName() {
        return "com.pinterest.activity.create.PinItActivity";
    }

    @Override
    protected boolean isForeign() {
        return true;
    }
}
