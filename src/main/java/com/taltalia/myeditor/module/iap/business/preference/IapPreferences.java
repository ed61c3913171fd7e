/*
 * Stores the purchase module's small settings in one private SharedPreferences file, opened lazily
 * from the context IapManager2 holds. Until that context exists, each getter returns the caller's
 * default and each setter or remove does nothing, so early writes are lost, not queued. The
 * same-named subclasses in other packages add nothing, and their inherited getInstance() returns
 * this one shared object.
 */
package com.taltalia.myeditor.module.iap.business.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.myeditor.module.iap.IapManager2;

/**
 * The purchase module's preferences (SharedPreferences file "iap_module_prefs"): coupon tips,
 * home dialog shown, ad-removal right, duration tip, user entry count.
 */
public class IapPreferences {

    private static final String NAME = "iap_module_prefs";
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile IapPreferences instance;

    private SharedPreferences prefs;

    /**
     * Protected so the same-named subclasses in other packages can extend it; callers go through
     * getInstance().
     */
    protected IapPreferences() {
    }

    public static IapPreferences getInstance() {
        if (instance == null) {
            synchronized (IapPreferences.class) {
                if (instance == null) {
                    instance = new IapPreferences();
                }
            }
        }
        return instance;
    }

    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            Context context = IapManager2.getInstance().getContext();
            // The file is cached only once a context is found; returning null leaves the field
            // empty, so a later call tries again.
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

    public void setBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply() writes to disk in the background, and the new value is seen by the next read
            // at once.
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public void setBoolean(String key, Boolean value) {
        // A null Boolean is stored as false.
        setBoolean(key, value != null && value);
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

    public void remove(String key) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
