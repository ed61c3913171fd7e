package com.jaldeno.support.ktx;

import calberix.g_2;
import calberix.h_2;
import calberix.l_2;

import com.jaldeno.support.ktx.prefs.PreferenceStore;

public final class PrefsKt {
    private static final g_2 prefsLazy;

    static {
        // The store is created through PrefsFactory on the first getPrefs call and reused
        // afterwards.
        prefsLazy = h_2.a(l_2.SYNCHRONIZED, (calberix.e.a.a_2) PrefsFactory.instance);
    }

    public static final PreferenceStore getPrefs() {
        return (PreferenceStore) prefsLazy.getValue();
    }
}
