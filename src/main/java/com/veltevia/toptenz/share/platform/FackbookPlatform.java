/*
 * Supplies DefaultPlatform with one target app's package and its share-handler activity name for
 * the ACTION_SEND intent. It also reports version "1.0", the foreign flag set to true, and its
 * PlatformIds id, which is also used as the report name.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class FackbookPlatform extends DefaultPlatform {

    @Override
    public String getPkName() {
        return "com.facebook.katana";
    }

    @Override
    public String getDefaultActivityName() {
        return "ImplicitShareIntentHandler";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    protected boolean isForeign() {
        return true;
    }

    @Override
    public int getId() {
        return PlatformIds.ID_FACEBOOK;
    }

    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }
    
    @Override
    public String getHardCodeActivityName() {
        // Returns the same short name as getDefaultActivityName rather than a package-qualified
        // class name.
        return "ImplicitShareIntentHandler";
    }

    public FackbookPlatform(Context context) {
        super(context);
    }

}
