/*
 * Reports device identity. USB product and vendor ids come from the first line of sysfs nodes, and
 * model and brand come from Build. The API level is given both as an int and as a release label,
 * and the ADB setting is read from secure settings. getPhoneSdkByString builds on
 * getPhoneSDKByInt, and the id readers fall back to an empty string whenever a node is missing,
 * unreadable or empty.
 */
package com.veltevia.toptenz.utils;

import android.content.ContentResolver;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SPhoneHelper {
    /**
     * Sysfs nodes holding the USB product and vendor ids the device reports, each read as a single
     * line of text.
     */
    private final static String FILE_PATH_PID = "/sys/class/android_usb/android0/idProduct";
    private final static String FILE_PATH_VID = "/sys/class/android_usb/android0/idVendor";
    private final static int READ_BUFFER_SIZE = 0x2000;

    /**
     * 获取手机Product ID
     */
    public static String getPhonePid() {
        String pid = "";
        try {
            File file = new File(FILE_PATH_PID);
            // When the node does not exist, the empty string is returned without opening it.
            if (file == null || !file.exists()) {
                return pid;
            }
            FileReader fr = new FileReader(FILE_PATH_PID);
            BufferedReader br = new BufferedReader(fr, READ_BUFFER_SIZE);
            String line = br.readLine();
            // A missing or empty first line keeps the empty string.
            if (line != null && line.length() > 0) {
                pid = line;
            }
            br.close();
            fr.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pid;
    }

    /**
     * 获取手机Vendor ID
     */
    public static String getPhoneVid() {
        String vid = "";
        try {
            File file = new File(FILE_PATH_VID);
            if (file == null || !file.exists()) {
                return vid;
            }
            FileReader fr = new FileReader(FILE_PATH_VID);
            BufferedReader br = new BufferedReader(fr, READ_BUFFER_SIZE);
            String line = br.readLine();
            if (line != null && line.length() > 0) {
                vid = line;
            }
            br.close();
            fr.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return vid;
    }

    /**
     * 获取手机型号(String)
     */
    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机品牌(String)
     */
    public static String getPhoneBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机SDK支持的最高版本(String)
     */
    public static String getPhoneSdkByString() {
        String sdkVersion = "";
        try {
            // Maps API levels 7 through 18 to release labels. Every other value, including 0 from
            // a failed read, levels below 7 and anything above 18, becomes "moreHighLevel".
            // Example: 16 gives "4.1.2", and 21 gives "moreHighLevel".
            switch (getPhoneSDKByInt()) {
                case 7: // Android 2.1
                    sdkVersion = "2.1";
                    break;
                case 8: // Android 2.2
                    sdkVersion = "2.2";
                    break;
                case 9: // Android 2.3
                    sdkVersion = "2.3";
                    break;
                case 10: // Android 2.3.3
                    sdkVersion = "2.3.3";
                    break;
                case 11:// Android 3.0
                    sdkVersion = "3.0";
                    break;
                case 12: // Android 3.1
                    sdkVersion = "3.1";
                    break;
                case 13: // Android 3.2
                    sdkVersion = "3.2";
                    break;
                case 14: // Android 4.0
                    sdkVersion = "4.0";
                    break;
                case 15: // Android 4.0.3
                    sdkVersion = "4.0.3";
                    break;
                case 16: // Android 4.1.2
                    sdkVersion = "4.1.2";
                    break;
                case 17: // Android 4.2.2
                    sdkVersion = "4.2.2";
                    break;
                case 18: // Android 4.3
                    sdkVersion = "4.3";
                    break;
                default:
                    sdkVersion = "moreHighLevel";
                    break;
            }
        } catch (Exception e) {
        }
        return sdkVersion;
    }

    /**
     * 获取手机SDK支持的最高版本(int)
     */
    public static int getPhoneSDKByInt() {
        int sdkVersion = 0;
        try {
            sdkVersion = android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
        }
        return sdkVersion;
    }

    /**
     * 方法描述:获取usb设备openAdb状态<br>
     *
     * @param resolver
     */
    public static int getUsbDebugState(ContentResolver resolver) {
        // Returns the stored ADB_ENABLED value when it is nonzero, and 2 otherwise. getInt falls
        // back to 0 for a missing setting, so a null resolver, a missing setting and ADB switched
        // off all give 2.
        int ADB_DEFALUT_VALUE = 2;
        if (resolver == null) {
            return ADB_DEFALUT_VALUE;
        } else {
            int adbStatus = 0;
            adbStatus = Settings.Secure.getInt(resolver, Settings.Secure.ADB_ENABLED, 0);
            if (adbStatus != 0) {
                return adbStatus;
            }
            return ADB_DEFALUT_VALUE;
        }
    }

}
