/*
 * Remembers whether the install is non-organic, both in memory and in SharedPreferences. The first
 * read loads the stored flag, and later reads use the memory copy.
 */
package com.taltalia.myeditor.origin.appconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldeno.support.ktx.CoreKt;

/**
 * Whether this install came from a paid (non-organic) media source.
 */
public final class UserOriginPrefs {
    private static final String PREF_NAME = "user_origin";
    private static final String KEY_NON_ORGANIC = "key_non_organic_user";
    /**
     * Null until the first read or set; after that it holds the answer for the rest of the
     * process.
     */
    private static Boolean nonOrganic;

    private UserOriginPrefs() {
    }

    public static synchronized void setNonOrganicUser(boolean value) {
        nonOrganic = value;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_NON_ORGANIC, value).apply();
        }
    }

    public static synchronized boolean isNonOrganicUser() {
        if (nonOrganic == null) {
            SharedPreferences prefs = prefs();
            // Without a context the flag reads as false and that false is kept, so the store is
            // not read again unless setNonOrganicUser is called.
            nonOrganic = prefs != null && prefs.getBoolean(KEY_NON_ORGANIC, false);
        }
        return nonOrganic;
    }

    private static SharedPreferences prefs() {
        try {
            Context context = CoreKt.getApp();
            return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
