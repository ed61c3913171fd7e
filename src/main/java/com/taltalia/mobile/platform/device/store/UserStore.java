/*
 * Persists device identity data in an encrypted preference file. It stores the server's
 * DeviceUserInfo and the last DeviceRequest fingerprint, both as Gson JSON in secure strings,
 * along with a collect flag and the time of the last refresh check. Reads return null rather than
 * throwing when nothing is stored or the JSON cannot be parsed. clear() wipes every key in the
 * file, including the refresh time, so the next shouldRefreshDevice returns true.
 */
package com.taltalia.mobile.platform.device.store;

import android.text.TextUtils;

import com.taltalia.mobile.platform.device.DeviceReporter;
import com.taltalia.mobile.platform.device.model.DeviceRequest;
import com.taltalia.mobile.platform.device.model.DeviceUserInfo;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

import com.google.gson.Gson;

public class UserStore {

    private PreferenceStore prefs;
    private final String USER_PREFS_LOGIN = "DordeNoDeviceUser";
    private final String KEY_DEVICE_INFO = "device";
    private final String KEY_COLLECT = "collect";
    private final String KEY_FINGER_PRINT = "finger_print";
    private static final String KEY_SUCCESS_TIME = "DDUI_R_T";
    private boolean collectEnabled = false;

    public UserStore() {
        prefs = PreferenceStoreFactory.createEncrypted(ApiClientFactory.getContext(), USER_PREFS_LOGIN);
    }

    // true at most once every two hours; stores the time of the returned refresh
    public boolean shouldRefreshDevice() {
        // A missing timestamp reads as 0, so the first call returns true. The interval is
        // 2*60*60*1000 = 7,200,000 ms. The time is written when true is returned, so the two hours
        // count from this check, not from a completed refresh. If the clock moves back, the
        // difference is negative and the method returns false.
        long dailyTime = prefs.getLong(KEY_SUCCESS_TIME, 0);
        long curTime = System.currentTimeMillis();
        if ((curTime - dailyTime) >= 2 * 60 * 60 * 1000) {
            prefs.setLong(KEY_SUCCESS_TIME, curTime);
            return true;
        }
        return false;
    }

    public DeviceUserInfo getDeviceUserInfo() {
        String text = prefs.getSecureString(KEY_DEVICE_INFO, null);
        if (TextUtils.isEmpty(text))
            return null;
        try {
            // A parse failure is swallowed and yields null, the same as having no saved value.
            return new Gson().fromJson(text, DeviceUserInfo.class);
        } catch (Exception ignored) {
        }
        return null;
    }

    public DeviceRequest getFingerPrint() {
        DeviceRequest model = null;
        String fingerPrint = prefs.getSecureString(KEY_FINGER_PRINT, null);
        if (TextUtils.isEmpty(fingerPrint)) {
            model = null;
        } else {
            try {
                model = new Gson().fromJson(fingerPrint, DeviceRequest.class);
            } catch (Throwable tr) {
                // Unlike getDeviceUserInfo, a corrupt fingerprint is reported through
                // DeviceReporter before null is returned.
                DeviceReporter.reportLoginError(tr);
            }
        }
        return model;
    }

    public boolean isCollect() {
        // With no stored value the default is collectEnabled, which stays false in this class.
        return prefs.getBoolean(KEY_COLLECT, collectEnabled);
    }

    public void saveDeviceUserInfo(DeviceUserInfo info) {
        if (info == null)
            return;
        Gson gson = new Gson();
        String text = gson.toJson(info);
        prefs.putSecureString(KEY_DEVICE_INFO, text);
    }

    public void clear() {
        prefs.clear();
    }

    public void setCollect(boolean value) {
        prefs.setBoolean(KEY_COLLECT, value);
    }

    public void saveFingerPrint(DeviceRequest fingerPrint) {
        if (fingerPrint == null)
            return;
        Gson gson = new Gson();
        String text = gson.toJson(fingerPrint);
        prefs.putSecureString(KEY_FINGER_PRINT, text);
    }

}
