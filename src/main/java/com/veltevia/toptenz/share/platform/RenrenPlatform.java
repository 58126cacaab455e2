/*
 * Overrides DefaultPlatform with constants for one share target: the package, a short activity
 * name and its full class, version "1.0", id ID_RENREN, and isForeign false.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class RenrenPlatform extends DefaultPlatform {
    public RenrenPlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "com.renren.mobile.android";
    }

    @Override
    public String getDefaultActivityName() {
        return "UploadPhotoEffect";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_RENREN;
    }

    /**
     * Report name is the decimal id, so ID_RENREN (13) reports as "13".
     */
    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }
    @Override
    public String getHardCodeActivityName() {
        return "com.renren.mobile.android.publisher.UploadPhotoEffect";
    }

    @Override
    protected boolean isForeign() {
        return false;
    }
}
