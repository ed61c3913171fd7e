package com.taltalia.myeditor.common.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class XYMMKVUtil {
    private static String buildKey(int index, String prefix) {
        return prefix + index;
    }

    // Keys are spread over several MMKV instances by their hash code.
    private static SharedPreferences getMmkv(String strKey) {
        // The same key always lands in the same instance. Java's % keeps the sign, so ids range
        // from -19 to 19. For example, hash 45 gives "MMKV_KEY_5" and hash -7 gives "MMKV_KEY_-7".
        // Changing 20 or the prefix strands existing values.
        int key = strKey.hashCode() % 20;
        // MULTI_PROCESS_MODE lets several processes open the same instance.
        if (fallbackContext != null) {
            return fallbackContext.getSharedPreferences(buildKey(key, MMKV_KEY), Context.MODE_PRIVATE);
        }
        return MMKV.mmkvWithID(buildKey(key, MMKV_KEY), MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * Set when MMKV's native library cannot be loaded (e.g. on a JVM host): the same ids are then
     * kept in SharedPreferences files of those names.
     */
    private static Context fallbackContext;

    /**
     * MMKV must be initialized before any other method here opens an instance.
     */
    public static void init(Context context) {
        try {
            MMKV.initialize(context);
        } catch (Throwable nativeMissing) {
            fallbackContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void putInt(String strKey, int value) {
        SharedPreferences mmkv = getMmkv(strKey);
        mmkv.edit().putInt(strKey, value).apply();
    }

    public static void putLong(String strKey, long value) {
        SharedPreferences mmkv = getMmkv(strKey);
        mmkv.edit().putLong(strKey, value).apply();
    }

    public static void putBoolean(String strKey, boolean value) {
        SharedPreferences mmkv = getMmkv(strKey);
        mmkv.edit().putBoolean(strKey, value).apply();
    }

    public static void putString(String strKey, String value) {
        SharedPreferences mmkv = getMmkv(strKey);
        mmkv.edit().putString(strKey, value).apply();
    }

    public static int getInt(String strKey, int def) {
        SharedPreferences mmkv = getMmkv(strKey);
        return mmkv.getInt(strKey, def);
    }

    public static long getLong(String strKey, long def) {
        SharedPreferences mmkv = getMmkv(strKey);
        return mmkv.getLong(strKey, def);
    }

    public static boolean getBoolean(String strKey, boolean def) {
        SharedPreferences mmkv = getMmkv(strKey);
        return mmkv.getBoolean(strKey, def);
    }

    public static String getString(String strKey, String def) {
        SharedPreferences mmkv = getMmkv(strKey);
        return mmkv.getString(strKey, def);
    }

    public static boolean contains(String strKey) {
        SharedPreferences mmkv = getMmkv(strKey);
        return mmkv.contains(strKey);
    }

    /**
     * This prefix is part of every instance id.
     */
    private static final String MMKV_KEY = "MMKV_KEY_";
}
