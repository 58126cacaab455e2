/*
 * Turns the device locale into a numeric language code from 1 to 7, which the share settings
 * compare against the id field of each lang entry. Only Chinese is split by country code: CN gives
 * 1, TW or HK gives 2, and any other region also gives 1. English, Spanish, Portuguese, German and
 * Russian get their own codes from 3 to 7. Every other language, including Japanese, Arabic and
 * Korean, falls back to 3, the English code.
 */
package com.veltevia.toptenz.share;

import android.content.Context;

import java.util.Locale;

public class LanguageKeyFieId {

    //------------------------------语言区域-------------------------------
    public static final String LANGUAGE_CHINA = "zh";

    public static final String LANGUAGE_ENGLISH = "en";

    /**
     * HK, TW and CN are compared with the locale's country, not its language, and the comparison
     * is case-sensitive.
     */
    public static final String LANGUAGE_HK = "HK";

    public static final String LANGUAGE_TW = "TW";

    public static final String LANGUAGE_CN = "CN";

    public static final String LANGUAGE_SPAIN = "es";

    public static final String LANGUAGE_PORTUGUESE = "pt";

    public static final String LANGUAGE_GERMAN = "de";

    public static final String LANGUAGE_RUSSIAN = "ru";

    public final static String LANGUAGE_JAPANESE = "ja";

    public final static String LANGUAGE_ARABIC = "ar";

    public final static String LANGUAGE_KOREAN = "ko";

    /**
     * The language is matched by prefix except for Chinese, which is matched exactly but ignoring
     * case; for example zh_TW gives 2, zh_SG gives 1, pt_BR gives 5 and fr_FR gives 3.
     */
    public static int getSystemLanguage(Context c) {
        Locale locale = c.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        if (lang.equalsIgnoreCase(LANGUAGE_CHINA)) {
            String country = locale.getCountry();
            if (country.equals(LANGUAGE_CN)) {
                return 1;
            } else if (country.equals(LANGUAGE_TW) || country.equals(LANGUAGE_HK)) {
                return 2;
            } else {
                // A Chinese locale with an empty or unlisted country uses the same code as
                // mainland China.
                return 1;
            }
        } else if (lang.startsWith(LanguageKeyFieId.LANGUAGE_ENGLISH)) {
            return 3;
        } else if (lang.startsWith(LanguageKeyFieId.LANGUAGE_SPAIN)) {
            return 4;
        } else if (lang.startsWith(LanguageKeyFieId.LANGUAGE_PORTUGUESE)) {
            return 5;
        } else if (lang.startsWith(LanguageKeyFieId.LANGUAGE_GERMAN)) {
            return 6;
        } else if (lang.startsWith(LanguageKeyFieId.LANGUAGE_RUSSIAN)) {
            return 7;
        } else if (lang.startsWith(LanguageKeyFieId.LANGUAGE_JAPANESE)) {
            // Japanese, Arabic and Korean have no code of their own and share the English code 3,
            // which is also what the final else returns.
            return 3;//显示英文
        } else if (lang.startsWith(LanguageKeyFieId.LANGUAGE_ARABIC)) {
            return 3;//显示英文
        } else if (lang.startsWith(LanguageKeyFieId.LANGUAGE_KOREAN)) {
            return 3;//显示英文
        }  else {
            return 3;
        }
    }
}
