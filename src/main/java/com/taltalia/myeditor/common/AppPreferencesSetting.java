/*
 * A lazily created singleton around one private SharedPreferences file. Every getter and setter
 * goes through prefs, which opens the file on first use from the application instance if init has
 * not run. While no context is available, getters return their defaults and setters drop the
 * write.
 */
package com.taltalia.myeditor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.myeditor.VivaBaseApplication;

/**
 * The app's general key/value settings, kept in one SharedPreferences file. init is called at
 * start; before that the application instance is used when it is already there.
 */
public class AppPreferencesSetting {

    private static final String PREF_NAME = "app_setting_pref";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AppPreferencesSetting sInstance;
    private SharedPreferences mPrefs;

    private AppPreferencesSetting() {
    }

    public static AppPreferencesSetting getInstance() {
        if (sInstance == null) {
            synchronized (AppPreferencesSetting.class) {
                if (sInstance == null) {
                    sInstance = new AppPreferencesSetting();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        // The first non-null context wins; later calls keep the file that is already open.
        if (mPrefs == null && context != null) {
            mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    private SharedPreferences prefs() {
        if (mPrefs == null) {
            // Falls back to the application instance; if that is still null, mPrefs stays null and
            // the next call tries again.
            init(VivaBaseApplication.getInstance());
        }
        return mPrefs;
    }

    public String getAppSettingStr(String key, String defValue) {
        SharedPreferences p = prefs();
        // SharedPreferences throws ClassCastException if the key holds another type, for example
        // an int read as a string.
        return p == null ? defValue : p.getString(key, defValue);
    }

    public void setAppSettingStr(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply updates memory at once and writes the file in the background, so a read right
            // after sees the new value.
            p.edit().putString(key, value).apply();
        }
    }

    public boolean getAppSettingBoolean(String key, boolean defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getBoolean(key, defValue);
    }

    public void setAppSettingBoolean(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    public int getAppSettingInt(String key, int defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getInt(key, defValue);
    }

    public void setAppSettingInt(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }

    public void removeAppKey(String key) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().remove(key).apply();
        }
    }
}
