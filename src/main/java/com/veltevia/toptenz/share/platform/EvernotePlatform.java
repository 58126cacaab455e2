/*
 * Supplies DefaultPlatform with one target app's package and with the short and full names of its
 * clip activity for the share intent. It also reports version "1.0", its PlatformIds id as the
 * report name, and the foreign flag set to false.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

class EvernotePlatform extends DefaultPlatform {

    @Override
    public String getPkName() {
        return "com.evernote";
    }

    @Override
    public String getDefaultActivityName() {
        return "ClipActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    protected boolean isForeign() {
        // The only one of these four platforms whose isForeign returns false.
        return false;
    }

    @Override
    public int getId() {
        return PlatformIds.ID_EVERNOTE;
    }

    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }
    
    @Override
    public String getHardCodeActivityName() {
        return "com.evernote.clipper.ClipActivity";
    }

    public EvernotePlatform(Context context) {
        super(context);
    }

}
