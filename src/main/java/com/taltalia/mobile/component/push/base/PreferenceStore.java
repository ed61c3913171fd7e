/*
 * Singleton that keeps the push component's values in a private SharedPreferences file, looked up
 * from the current application on every call. Until AppContext has an application, reads return
 * the caller's default and writes are silently dropped.
 */
package com.taltalia.mobile.component.push.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.mobile.component.utils.AppContext;

/**
 * The push component's own preferences ("push_client").
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context c = AppContext.getApplication();
        return c == null ? null : c.getSharedPreferences("push_client", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    public void setString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply writes to disk asynchronously; the new value can be read back right away from
            // the same preferences.
            p.edit().putString(key, value).apply();
        }
    }
}
