package com.taltalia.myeditor.module.iap.business.config;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory key/value store of the purchase flow's context for the current run: where the premium
 * page was opened from, the template or functions being bought, the pay channel, the organic flag.
 * Writers pass (value, key); readers pass the key and get "" when nothing was stored.
 */
public class ConfigStore {

    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    protected ConfigStore() {
    }

    public static void saveValue(String value, String key) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public static void put(String value, String key) {
        saveValue(value, key);
    }

    public static void save(String value, String key) {
        saveValue(value, key);
    }

    public static void record(String value, String key) {
        saveValue(value, key);
    }

    public static void recordFrom(String value, String key) {
        saveValue(value, key);
    }

    public static void setSource(String value, String key) {
        saveValue(value, key);
    }

    public static String getValue(String key) {
        if (key == null) {
            return "";
        }
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public static String get(String key) {
        return getValue(key);
    }

    public static String getString(String key) {
        return getValue(key);
    }

    /** The stored value, or defValue when the key holds nothing. */
    public static String getConfig(String key, String defValue, String... unused) {
        String value = getValue(key);
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    public static void remove(String key) {
        if (key != null) {
            values.remove(key);
        }
    }

    public static void reset() {
        values.clear();
    }

    /** A restore of purchases starts: it becomes the reason of the purchase context. */
    public static void onRestoreStart() {
        saveValue("restore", ConfigKeys.reasonKey);
    }
}
