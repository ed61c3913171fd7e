/*
 * Persists string pairs in a private SharedPreferences file named per bundle. Values survive
 * restarts and are shared by every instance opened with the same bundle name.
 */
package com.weldelix.mobile.h5core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldelix.mobile.h5api.api.TargetHost;
import com.weldelix.mobile.h5core.container.AppContext;

/**
 * Persistence storage implemented with shared preferences.
 *
 */
public class PreferenceStorage implements TargetHost {

    private SharedPreferences sp;

    public PreferenceStorage(String bundle) {
        String name;
        // A null or empty bundle falls back to the name "h5_data_", while bundle "abc" opens
        // "h5_data_abc".
        if (!TextUtils.isEmpty(bundle)) {
            name = "h5_data_" + bundle;
        } else {
            name = "h5_data_";
        }

        sp = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public String remove(String key) {
        // Reads first so the old value can be returned, and writes only when something is stored.
        String value = sp.getString(key, null);
        if (value != null) {
            sp.edit().remove(key).commit();
        }

        return value;
    }

    @Override
    public String get(String key) {
        return sp.getString(key, null);
    }

    @Override
    public void set(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        sp.edit().putString(key, value).commit();
    }
}
