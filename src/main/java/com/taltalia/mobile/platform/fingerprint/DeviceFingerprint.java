package com.taltalia.mobile.platform.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once per installation and kept in the app's preferences, so the same
 * install is recognised on every launch; it holds no hardware id.
 */
public class DeviceFingerprint {
    private static final String PREFS = "device_fingerprint";
    private static final String KEY = "uuid";

    public static synchronized String getFingerprint(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY, id).apply();
        }
        return id;
    }

    /** HuaWeiMediaSource's name for getUuid. */
    public static String getDeviceUuid(Context context) {
        return getUuid(context);
    }

    public static String getUuid(Context context) {
        return getFingerprint(context);
    }
}
