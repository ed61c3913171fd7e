/*
 * Gives one shared accessor over the private SharedPreferences file named by NAME. The file is
 * opened lazily from the application on AdRouteInitializer, or else from the context
 * AdHostProvider reports. While neither context is available, each getter returns its default and
 * each setter does nothing, so early calls neither fail nor persist.
 */
package com.taltalia.myeditor.module.ad.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.myeditor.module.ad.route.AdRouteInitializer;
import com.taltalia.myeditor.module.ad.route.AdHostProvider;

/**
 * The ad module's preferences (removed-ad times, back-home flags, default-config flag) and a few
 * small editor settings kept beside them, in the SharedPreferences file "ad_module_prefs".
 */
public final class AdPrefs {

    private static final String NAME = "ad_module_prefs";
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance. The
     * second null check inside the lock stops two threads from creating two instances.
     */
    private static volatile AdPrefs instance;

    private SharedPreferences prefs;

    private AdPrefs() {
    }

    public static AdPrefs getInstance() {
        if (instance == null) {
            synchronized (AdPrefs.class) {
                if (instance == null) {
                    instance = new AdPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so concurrent first calls open the file once. When neither context exists it
     * returns null without caching, so a later call tries again.
     */
    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            Context context = AdRouteInitializer.application;
            if (context == null) {
                context = AdHostProvider.getInstance().getContext();
            }
            if (context == null) {
                return null;
            }
            prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * sees the new value. Without a context the write is dropped.
     */
    public void setBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public int getInt(String key, int defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
