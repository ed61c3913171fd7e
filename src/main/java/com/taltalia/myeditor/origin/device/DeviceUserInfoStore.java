/*
 * Caches the device login result. The first read loads and parses the stored JSON once, and every
 * write replaces the memory copy and the stored JSON together. All access is synchronized on the
 * store.
 */
package com.taltalia.myeditor.origin.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.myeditor.router.app.device.DeviceUserInfo;

/**
 * Keeps the device login result in memory and in SharedPreferences (as JSON), so a valid token
 * survives restarts.
 */
class DeviceUserInfoStore {
    private static final String PREF_NAME = "device_user_info";
    private static final String KEY_INFO = "key_device_user_info";

    private DeviceUserInfo deviceUserInfo;
    /**
     * Set by the first read or by any write, so the stored JSON is parsed at most once per
     * instance.
     */
    private boolean loaded = false;

    synchronized DeviceUserInfo getDeviceUserInfo() {
        if (!loaded) {
            loaded = true;
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(KEY_INFO, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    deviceUserInfo = new Gson().fromJson(json, DeviceUserInfo.class);
                } catch (RuntimeException e) {
                    deviceUserInfo = null;
                }
            }
        }
        return deviceUserInfo;
    }

    synchronized void setDeviceUserInfo(DeviceUserInfo info) {
        // Marking the store as loaded stops a later read from replacing this value with the older
        // stored one.
        loaded = true;
        deviceUserInfo = info;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            if (info == null) {
                prefs.edit().remove(KEY_INFO).apply();
            } else {
                prefs.edit().putString(KEY_INFO, new Gson().toJson(info)).apply();
            }
        }
    }

    synchronized void clearData() {
        setDeviceUserInfo(null);
    }

    private static SharedPreferences prefs() {
        try {
            Context context = CoreKt.getApp();
            return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
