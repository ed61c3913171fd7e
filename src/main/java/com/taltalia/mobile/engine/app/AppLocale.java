package com.taltalia.mobile.engine.app;

import java.util.Locale;

/**
 * The locale the engine's texts (template names, default subtitles) follow: the app's default.
 */
public class AppLocale {
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
