package com.jaldeno.support.ktx;

import calberix.e.b.m;

import com.jaldeno.support.ktx.prefs.SharedPreferenceStore;

final class PrefsFactory extends m implements calberix.e.a.a_2 {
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
