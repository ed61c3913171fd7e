package com.taltalia.mobile.component.utils.language;

import java.util.Locale;

/** The app's language as the servers take it: language and country, e.g. "zh_CN", "en_US" (language only without a country). */
public class LanguageUtil {

    public static String getAppLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return country == null || country.isEmpty() ? language : language + "_" + country;
    }
}
