/*
 * Describes one share target as a DefaultPlatform subclass that returns fixed values: the target
 * app's package, its share activity as a short name and as a fully qualified class name, version
 * "1.0", an id from PlatformIds that also serves as the report name, and isForeign false. Only the
 * display name depends on state, because it reads a string resource through the inherited
 * mContext.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

import com.veltevia.toptenz.R;

/**
 * 易信朋友圈分享渠道定义类
 *
 */
class YixinFriendGroupPlatform extends DefaultPlatform {

    public YixinFriendGroupPlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "im.yixin";
    }

    @Override
    public String getDefaultActivityName() {
        return "ShareToSnsActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getPlatfromName() {
        // With no Context the display name is the empty string, so no resource lookup is
        // attempted.
        return mContext == null ? "" : mContext.getResources().getString(R.string.yixin_grounps);
    }

    @Override
    public int getId() {
        return PlatformIds.ID_YIXINFREINDGROUP;
    }

    @Override
    public String getReportName() {
        // The report name is the numeric id as text, so reporting labels change whenever the
        // PlatformIds constant changes.
        return String.valueOf(getId());
    }

    @Override
    protected boolean isForeign() {
        return false;
    }

    @Override
    public String getHardCodeActivityName() {
        return  "im.yixin.activity.share.ShareToSnsActivity";
    }

}
