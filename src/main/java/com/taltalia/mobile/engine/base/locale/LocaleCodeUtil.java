package com.taltalia.mobile.engine.base.locale;

import java.util.Locale;

/**
 * Language ids of template texts: the engine numbers languages with Windows-style LCIDs
 * (1033 English US, 2052 Chinese simplified, 1028 Chinese traditional ...).
 */
public class LocaleCodeUtil {
    public static final int LANG_EN_US = 1033;

    public static int getLanguageId(Locale locale) {
        if (locale == null) {
            return LANG_EN_US;
        }
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        switch (lang) {
            case "zh":
                return "TW".equals(country) || "HK".equals(country) ? 1028 : 2052;
            case "ja":
                return 1041;
            case "ko":
                return 1042;
            case "de":
                return 1031;
            case "fr":
                return 1036;
            case "es":
                return 3082;
            case "pt":
                return 1046;
            case "ru":
                return 1049;
            case "ar":
                return 1025;
            case "in":
            case "id":
                return 1057;
            case "th":
                return 1054;
            case "vi":
                return 1066;
            default:
                return LANG_EN_US;
        }
    }

    public static int getLanguageCode(Locale locale) {
        return getLanguageId(locale);
    }

    public static int getLocaleCode(Locale locale) {
        return getLanguageId(locale);
    }

    /** Language id of a locale string such as "zh_CN" or "en-US". */
    public static int getLocale(String localeString) {
        if (localeString == null || localeString.isEmpty()) {
            return LANG_EN_US;
        }
        String[] parts = localeString.split("[_-]");
        return getLanguageId(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
    }

    /** A latitude given as text, in millionths of a degree; 0 when it cannot be read. */
    public static int getLatitude(String value) {
        try {
            return (int) Math.round(Double.parseDouble(value) * 1000000);
        } catch (Exception e) {
            return 0;
        }
    }
}
