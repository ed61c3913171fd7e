package com.taltalia.myeditor.module.config;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.myeditor.router.app.config.AppConfigObserver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Receives the app configuration (a JSON object, from the cache at start and from the server
 * later) and copies every integer flag it names into FeatureConfig. A key is a FeatureConfig
 * field name; keys FeatureConfig does not have are ignored, and flags the configuration does not
 * name keep their defaults.
 */
public final class RemoteConfigObserver extends AppConfigObserver {

    private static final String TAG = "RemoteConfigObserver";

    /** Page source reported when a premium page is opened from a remotely configured entry. */
    public static final String ENTRY_SOURCE = "remote_config";

    private static final RemoteConfigObserver INSTANCE = new RemoteConfigObserver();

    /** True once a configuration from the server (not the cache) has been applied. */
    private static volatile boolean remoteConfigured;

    private RemoteConfigObserver() {
    }

    public static RemoteConfigObserver getInstance() {
        return INSTANCE;
    }

    public static boolean isRemoteConfigured() {
        return remoteConfigured;
    }

    @Override
    public void onChange(int type, String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            boolean applied = false;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Field field;
                try {
                    field = FeatureConfig.class.getDeclaredField(key);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                int value = json.optInt(key, field.getInt(null));
                field.setAccessible(true);
                field.setInt(null, value);
                applied = true;
            }
            if (applied && type == TYPE_HTTP) {
                remoteConfigured = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "app config not applied: " + e.getMessage());
        }
    }
}
