/*
 * Persists one UserInfo as JSON under the key "info" in an encrypted preference file, one file per
 * product, and keeps the parsed object in memory after the first save or load.
 */
package com.taltalia.mobile.platform.ucenter;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

import com.google.gson.Gson;

public class UserInfoStore {

    private PreferenceStore prefs;
    private UserInfo userInfo = null;
    private String productId;

    public UserInfoStore(Context context) {
        if (prefs == null) {
            prefs = PreferenceStoreFactory.createEncrypted(context, getFileName());
        }
    }

    /**
     * productId is set before getFileName runs, so the file name carries the product prefix.
     */
    public UserInfoStore(Context context, String productId) {
        if (prefs == null) {
            this.productId = productId;
            prefs = PreferenceStoreFactory.createEncrypted(context, getFileName());
        }
    }

    /**
     * For productId "abc" this gives "abcqv_login_user"; null or empty gives the shared default
     * name.
     */
    private String getFileName() {
        return !TextUtils.isEmpty(productId) ? (productId + "qv_login_user") : "qv_login_user";
    }

    void saveUserInfo(UserInfo userInfo) {
        // A null record or a record without a uid is ignored, so neither the cache nor the file
        // changes.
        if (null == userInfo || null == userInfo.uid) {
            return;
        }

        synchronized (UserInfoStore.class) {
            this.userInfo = userInfo;
            String s = new Gson().toJson(userInfo);
            prefs.putSecureString("info", s);
        }
    }

    /**
     * Returns the cached object, or else parses the stored JSON once and caches it; returns null
     * when nothing is stored.
     */
    public UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        String s = prefs.getSecureString("info", null);
        if (!TextUtils.isEmpty(s)) {
            synchronized (UserInfoStore.class) {
                userInfo = new Gson().fromJson(s, UserInfo.class);
                return userInfo;
            }
        }
        return null;
    }

    public void clear() {
        prefs.removeSecure("info");
        userInfo = null;
    }
}
