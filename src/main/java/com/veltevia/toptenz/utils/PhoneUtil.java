/*
 * Reports the device's API level from Build.VERSION.SDK_INT as an int, returning 0 if reading it
 * throws.
 */
package com.veltevia.toptenz.utils;

import android.os.Build;

public class PhoneUtil {
    /**
     * 获取手机SDK支持的最高版本(int)
     */
    public static int getPhoneSDKByInt() {
        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        catch (Exception e) {
        }
        return sdkVersion;
    }
}
