/*
 * Singleton store of integer values in a private SharedPreferences file. init(Context) must run
 * first: until then getInt returns the default and putInt drops the value. All access is
 * synchronized on the single instance.
 */
package com.dordeno.mobile.component.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AIModelVersionStore {

    private static volatile AIModelVersionStore instance;
    private boolean prefsReady = false;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private AIModelVersionStore() { }

    public static AIModelVersionStore getInstance() {
        synchronized (AIModelVersionStore.class) {
            if (null == instance) {
                instance = new AIModelVersionStore();
            }
            return instance;
        }
    }

    /**
     * Runs at most once, because prefsReady blocks later calls once preferences are obtained. The
     * application context is used, so no caller's Activity is kept.
     */
    private void initPrefs(Context context) {
        if (null == prefs && !prefsReady) {
            prefs = context.getApplicationContext().getSharedPreferences("ve_ai_model_version_sp", Context.MODE_PRIVATE);
            if (null != prefs) {
                prefsEditor = prefs.edit();
                prefsReady = true;
            }
        }
    }

    /**
     * Always returns true, and repeated calls change nothing.
     */
    public boolean init(Context context) {
        synchronized (this) {
            initPrefs(context);
        }
        return true;
    }

    public int getInt(String key, int defValue) {
        synchronized (this) {
            if (null == prefs || null == key) {
                return defValue;
            }
            return prefs.getInt(key, defValue);
        }
    }

    /**
     * A null key is ignored. commit writes synchronously on the calling thread, and its result is
     * not checked.
     */
    public void putInt(String key, int value) {
        synchronized (this) {
            if (null == prefs || null == key) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }
}
