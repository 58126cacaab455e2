package com.veltevia.toptenz.share.platform;

import android.content.Context;
import android.content.Intent;

/**
 * The "more" entry: shares the same text and marked screenshot as the other platforms, but
 * through the system chooser, so it needs no particular app.
 */
class SystemPlatform extends DefaultPlatform {

    public SystemPlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "android";
    }

    @Override
    public String getDefaultActivityName() {
        return "";
    }

    @Override
    public String getHardCodeActivityName() {
        return "";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_SYSTEM;
    }

    @Override
    public String getReportName() {
        return String.valueOf(getId());
    }

    @Override
    protected boolean isForeign() {
        return false;
    }

    @Override
    protected boolean isHasInstalled() {
        return true;
    }

    /** Sends the share Intent built by DefaultPlatform through the chooser instead of one app. */
    @Override
    protected void startActivity(Context context, Intent intent) {
        intent.setComponent(null);
        super.startActivity(context, Intent.createChooser(intent, mShareParams.getTitle()));
    }
}
