/*
 * Helpers for the app language: applying a locale to a context's resources, testing for a
 * simplified-Chinese language string, and turning saved strings or short tags into Locale objects.
 */
package com.taltalia.myeditor.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUtils {
    public static void setAppLocale(Context context, Locale lang) {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // setLocale exists from API 17; older releases set the public locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(lang);
        } else {
            conf.locale = lang;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context appContext = context.getApplicationContext();
            appContext.createConfigurationContext(conf);
        }
        // Writes the changed configuration back, so this context's resources resolve strings for
        // the new locale.
        res.updateConfiguration(conf, dm);
    }


    public static boolean isChineseLocale() {
        String curLang = ClickUtils.getLanguage();
        // This is a prefix match: "zh_CN" and "zh_CN_#Hans" pass, while "zh_TW" and "zh" do not.
        return !TextUtils.isEmpty(curLang) && curLang.startsWith("zh_CN");
    }

    /**
     * Parses a saved locale value such as "en", "zh-CN" or "pt_BR"; null or empty gives the
     * default locale.
     */
    public static Locale parseLocale(String value) {
        if (TextUtils.isEmpty(value)) {
            return Locale.getDefault();
        }
        // Splits on a hyphen or underscore: "zh-CN" gives language zh and country CN, "en" gives a
        // language only, and any parts after the second are ignored.
        String[] parts = value.split("[-_]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * Maps a language tag to a locale, falling back to the default locale.
     */
    public static Locale getLocaleByTag(String tag) {
        Locale locale;
        // tag must not be null, since switching on a null String throws NullPointerException;
        // matching is exact and case-sensitive, so "EN" falls to the default.
        switch (tag) {
            // Bare language codes are paired with one fixed country, e.g. "pt" becomes pt_BR.
            case "es":
                locale = new Locale(tag, "ES");
                break;
            case "ms":
                locale = new Locale(tag, "MY");
                break;
            case "hi":
                locale = new Locale(tag, "IN");
                break;
            case "pt":
                locale = new Locale(tag, "BR");
                break;
            case "th":
                locale = new Locale(tag, "TH");
                break;
            case "id":
                locale = new Locale(tag, "ID");
                break;
            case "ru":
                locale = new Locale(tag, "RU");
                break;
            case "vi":
                locale = new Locale(tag, "VN");
                break;
            case "tr":
                locale = new Locale(tag, "TR");
                break;
            case "fa":
                locale = new Locale(tag, "IR");
                break;
            case "ar":
                locale = new Locale(tag, "SA");
                break;
            case "fr":
                locale = Locale.FRANCE;
                break;
            case "ko":
                locale = Locale.KOREA;
                break;
            case "it":
                locale = Locale.ITALY;
                break;
            case "de":
                locale = Locale.GERMANY;
                break;
            case "ja":
                locale = Locale.JAPAN;
                break;
            case "en":
                locale = Locale.US;
                break;
            // Script tags map to the Traditional and Simplified Chinese constants; other zh forms
            // fall to the default.
            case "zh-Hant":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "zh-Hans":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            // Unknown tags return the device default from Locale.getDefault, never null.
            default:
                locale = Locale.getDefault();
                break;
        }
        return locale;
    }
}
