/*
 * Exposes one shared PreferenceStore. The SYNCHRONIZED lazy runs PrefsFactory at most once, on the
 * first getPrefs call, even when threads race, and later calls return that same store.
 */
package com.jaldeno.support.ktx;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import com.jaldeno.support.ktx.prefs.PreferenceStore;

public final class PrefsKt {
    private static final Lazy prefsLazy;

    static {
        prefsLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (kotlin.jvm.functions.Function0) PrefsFactory.instance);
    }

    public static final PreferenceStore getPrefs() {
        return (PreferenceStore) prefsLazy.getValue();
    }
}
