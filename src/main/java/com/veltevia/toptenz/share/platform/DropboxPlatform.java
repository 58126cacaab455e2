/*
 * Supplies DefaultPlatform with one target app's package name and with the short and full names of
 * its send activity, which are used to address the ACTION_SEND intent. It also reports version
 * "1.0", the foreign flag set to true, and its PlatformIds id, whose decimal text doubles as the
 * report name.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class DropboxPlatform extends DefaultPlatform {

    @Override
    public String getPkName() {
        return "com.dropbox.android";
    }

    @Override
    public String getDefaultActivityName() {
        return "DropboxSendTo";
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
        return PlatformIds.ID_DROPBOX;
    }

    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }
    
    @Override
    public String getHardCodeActivityName() {
        // The full class name, used when resolving the short activity name within the package
        // returns nothing.
        return "com.dropbox.android.activity.DropboxSendTo";
    }

    public DropboxPlatform(Context context) {
        super(context);
    }

}
