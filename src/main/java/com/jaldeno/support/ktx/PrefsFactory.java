/*
 * A zero-argument Kotlin function object, shared as one static instance, that creates a new
 * SharedPreferenceStore on each invoke. PrefsKt hands it to a lazy holder so that only one store
 * is kept.
 */
package com.jaldeno.support.ktx;

import kotlin.jvm.internal.Lambda;

import com.jaldeno.support.ktx.prefs.SharedPreferenceStore;

final class PrefsFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final PrefsFactory instance;

    static {
        PrefsFactory factory = new PrefsFactory();
        instance = factory;
    }

    PrefsFactory() {
        super(0);
    }

    public final SharedPreferenceStore createPrefs() {
        return new SharedPreferenceStore();
    }

    @Override
    public Object invoke() {
        return this.createPrefs();
    }
}
