package com.taltalia.mobile.engine.base.utils;

import com.taltalia.mobile.engine.base.locale.LocaleCodeUtil;

import java.util.Locale;

/** The engine's language ids (Windows LCIDs, e.g. 1033 for en-US). */
public class LanguageUtils {

    public static int getLanguageId(Locale locale) {
        return LocaleCodeUtil.getLanguageId(locale);
    }
}
