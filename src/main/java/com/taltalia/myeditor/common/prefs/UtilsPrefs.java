/*
 * Wraps a private SharedPreferences file with string, long and boolean reads and writes. One
 * shared instance, backed by the file named after the package, is created lazily on first use.
 * Passing specified as true instead builds a fresh, uncached instance over the named file. Writes
 * use apply, except writeSync, which commits and returns whether the write succeeded.
 */
package com.taltalia.myeditor.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的工具类，使用单例模式
 */
public class UtilsPrefs {

    private static UtilsPrefs instance;
    private SharedPreferences sharedPreferences;

    private UtilsPrefs(Context context) {
        // Uses the application context so the cached instance does not keep an activity alive.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }


    private UtilsPrefs(Context context, String spName) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static UtilsPrefs with(Context context) {
        // Only the first call's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new UtilsPrefs(context);
        }
        return instance;
    }

    /**
     * uses specific SP
     */
    public static UtilsPrefs with(Context con,String spName,boolean specified){
        if (specified){
            return new UtilsPrefs(con,spName);
        }
        return with(con);
    }


    public void write(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void writeLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public void writeBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String read(String key) {
        // Missing keys read as the empty string.
        return sharedPreferences.getString(key, "");
    }

    public String read(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public boolean readBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public long readLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public boolean writeSync(String key, String value) {
        return sharedPreferences.edit().putString(key, value).commit();
    }
}
