package com.veltevia.toptenz.utils;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Trims the url and replaces the spaces inside it with %20; null and "" pass through.
     */
    public static String fixUrl(String url) {
        if (isNullOrEmpty(url)) {
            return url;
        }
        return url.trim().replace(" ", "%20");
    }
}
