/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel for positive values:
 * 10 dp at density 1.5 gives (int) 15.5 = 15.
 */
package com.veltevia.toptenz.share.util;

import android.content.Context;

public class UiUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
