package com.veltevia.toptenz.ui;

import android.content.Context;
import android.content.pm.PackageInfo;

public class UIutil {

    /**
     * This app's package info, or null when it can't be read.
     */
    public static PackageInfo GetPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Screen width in pixels. */
    public static int getScreen_width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
