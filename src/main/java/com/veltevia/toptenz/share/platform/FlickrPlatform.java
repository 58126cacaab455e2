/*
 * Supplies DefaultPlatform with one target app's package and with the short and full names of its
 * upload activity for the share intent. It also reports version "1.0", the foreign flag set to
 * true, and its PlatformIds id, whose decimal text serves as the report name.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class FlickrPlatform extends DefaultPlatform {

    @Override
    public String getPkName() {
        return "com.yahoo.mobile.client.android.flickr";
    }
    
    @Override
    public String getDefaultActivityName() {
        return "FilterUploadActivity";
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
        return PlatformIds.ID_FLICKR;
    }

    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }
    
    @Override
    public String getHardCodeActivityName() {
        // The package-qualified upload activity, used when lookup by the short name returns
        // nothing.
        return "com.yahoo.mobile.client.android.flickr.activity.FilterUploadActivity";
    }

    public FlickrPlatform(Context context) {
        super(context);
    }
    
}
