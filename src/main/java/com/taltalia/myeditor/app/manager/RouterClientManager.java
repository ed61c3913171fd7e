package com.taltalia.myeditor.app.manager;

/**
 * Whether the router client (user and device session passed to the API client) has been set up
 * in this process, and with what.
 */
public class RouterClientManager {

    private static volatile boolean configured = false;
    private static volatile String userId;
    private static volatile String userToken;
    private static volatile String deviceId;

    public static boolean isConfigured() {
        return configured;
    }

    public static synchronized void configure(String uid, String token, String duid) {
        userId = uid;
        userToken = token;
        deviceId = duid;
        configured = true;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
