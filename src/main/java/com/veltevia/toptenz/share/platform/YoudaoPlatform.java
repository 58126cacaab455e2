/*
 * Describes a further share target with fixed DefaultPlatform overrides: the package, a short and
 * a fully qualified send activity, version "1.0", a PlatformIds id that is reused as its report
 * name, and isForeign false.
 */
package com.veltevia.toptenz.share.platform;

import android.content.Context;

/**
 * 有道云笔记独立的分享渠道定义类
 *
 */
class YoudaoPlatform extends DefaultPlatform {


    public YoudaoPlatform(Context context) {
        super(context);
    }

    @Override
    public String getPkName() {
        return "com.youdao.note";
    }

    @Override
    public String getDefaultActivityName() {
        return "ActionSendActivity";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getId() {
        return PlatformIds.ID_YOUDAO;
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
        // The class sits in the activity2 subpackage, so joining getPkName and
        // getDefaultActivityName would not produce this name.
        return "com.youdao.note.activity2.ActionSendActivity";
    }

}
