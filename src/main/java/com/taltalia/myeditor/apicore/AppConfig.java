/*
 * Process-wide holder of app settings and session fields: app key, product id, location, country
 * code, and user and device identity. The deprecated token getters skip the stored fields and ask
 * the SessionProvider held by UserSessionManager, returning null when none is set. Each clear
 * method resets an id, its token and its time together.
 */
package com.taltalia.myeditor.apicore;

import android.text.TextUtils;

public class AppConfig {
    private static volatile AppConfig instance;
    private String appKey;
    private String deviceId;
    private String latitude;
    private String longitude;
    private String productId;
    private String sessionToken;
    private String userId;
    private String userToken;
    private String deviceToken = null;
    private long deviceTokenTime = 0;
    private long userTokenTime = 0;
    /**
     * Public and empty by default; SignedRequestBuilder sends it only when it is non-empty.
     */
    public String countryCode = "";

    public static AppConfig getInstance() {
        if (instance == null) {
            // The lock object is ApiEndpoints.class, the same one that class's own getInstance
            // uses.
            synchronized (ApiEndpoints.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public void clearUserSession() {
        this.userId = null;
        this.userToken = null;
        this.userTokenTime = 0;
    }

    public void clearDeviceSession() {
        this.deviceId = null;
        this.deviceToken = null;
        this.deviceTokenTime = 0;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setUserTokenTime(long j) {
        this.userTokenTime = j;
    }

    public String getAppKey() {
        return this.appKey;
    }

    @Deprecated
    public String getDeviceToken() {
        // Reads the provider, not the deviceToken field that setDeviceToken writes.
        SessionProvider provider = UserSessionManager.getInstance().getProvider();
        if (provider == null) {
            return null;
        }
        return provider.getDeviceToken();
    }

    public String getProductId() {
        // Falls back to "2" when the product id is null or empty.
        return TextUtils.isEmpty(this.productId) ? "2" : this.productId;
    }

    @Deprecated
    public String getUserToken() {
        SessionProvider provider = UserSessionManager.getInstance().getProvider();
        if (provider == null) {
            return null;
        }
        return provider.getUserToken();
    }

    @Deprecated
    public void setDeviceToken(String deviceToken) {
        // Null or empty values are ignored, so the previous token stays in place.
        if (!TextUtils.isEmpty(deviceToken)) {
            this.deviceToken = deviceToken;
        }
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Deprecated
    public void setDeviceId(String deviceId) {
        // Null or empty ids are ignored and leave the previous id in place.
        if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
        }
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
