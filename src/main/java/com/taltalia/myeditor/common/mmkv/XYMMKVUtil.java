/*
 * Static wrapper over MMKV that sends each key to one of several multi-process MMKV instances,
 * chosen from the key's hash, and reads or writes typed values there. Each getter and setter finds
 * its instance again through getMmkv, so a value is read back from the same instance it was
 * written to. init must run before any other call, because MMKV must be initialized before
 * instances can be opened.
 */
package com.taltalia.myeditor.common.mmkv;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class XYMMKVUtil {
    private static String buildKey(int index, String prefix) {
        return prefix + index;
    }

    // Keys are spread over several MMKV instances by their hash code.
    private static MMKV getMmkv(String strKey) {
        // Java's remainder keeps the sign of hashCode, so indices run from -19 to 19, giving up to
        // 39 instance IDs such as MMKV_KEY_7 and MMKV_KEY_-7; the same key string always maps to
        // the same ID.
        int key = strKey.hashCode() % 20;
        return MMKV.mmkvWithID(buildKey(key, MMKV_KEY), MMKV.MULTI_PROCESS_MODE);
    }

    public static void init(Context context) {
        MMKV.initialize(context);
    }

    public static void putInt(String strKey, int value) {
        MMKV mmkv = getMmkv(strKey);
        mmkv.putInt(strKey, value);
    }

    public static void putLong(String strKey, long value) {
        MMKV mmkv = getMmkv(strKey);
        mmkv.putLong(strKey, value);
    }

    public static void putBoolean(String strKey, boolean value) {
        MMKV mmkv = getMmkv(strKey);
        mmkv.putBoolean(strKey, value);
    }

    public static void putString(String strKey, String value) {
        MMKV mmkv = getMmkv(strKey);
        mmkv.putString(strKey, value);
    }

    public static int getInt(String strKey, int def) {
        MMKV mmkv = getMmkv(strKey);
        return mmkv.getInt(strKey, def);
    }

    public static long getLong(String strKey, long def) {
        MMKV mmkv = getMmkv(strKey);
        return mmkv.getLong(strKey, def);
    }

    public static boolean getBoolean(String strKey, boolean def) {
        MMKV mmkv = getMmkv(strKey);
        return mmkv.getBoolean(strKey, def);
    }

    public static String getString(String strKey, String def) {
        MMKV mmkv = getMmkv(strKey);
        return mmkv.getString(strKey, def);
    }

    public static boolean contains(String strKey) {
        MMKV mmkv = getMmkv(strKey);
        return mmkv.contains(strKey);
    }

    /**
     * Prefix joined with the bucket index by buildKey to form each MMKV instance ID.
     */
    private static final String MMKV_KEY = "MMKV_KEY_";
}
