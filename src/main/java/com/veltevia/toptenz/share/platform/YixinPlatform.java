/*
 * Describes a share target in the same app package as YixinFriendGroupPlatform but with a
 * different activity, the session share screen, through fixed DefaultPlatform overrides. It does
 * not override getPlatfromName, so its display name is whatever DefaultPlatform returns.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

/**
 * 易信分享渠道定义类
 *
 */
class YixinPlatform extends DefaultPlatform {

    public YixinPlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "im.yixin";
    }

    @Override
    public String getDefaultActivityName() {
        // This short name matches the last segment of the fully qualified class returned by
        // getHardCodeActivityName.
        return "ShareToSessionActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_YIXIN;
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
    public String getHardCodeActivityName() {
        return  "im.yixin.activity.share.ShareToSessionActivity";
    }

}
