/*
 * Reads the active network from ConnectivityManager. getActiveNetworkInfo is the single lookup
 * behind both the connected check and the type check, and it turns a null context, a missing
 * service or a SecurityException into null, which both treat as no network.
 */
package com.taltalia.myeditor.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaldeno.support.ktx.CoreKt;

/**
 * Connectivity queries without any user hint. NetworkUtils2 adds the "no network" toast.
 */
public class NetworkUtils {
    public static final String NETWORK_NONE = "none";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_MOBILE = "mobile";
    public static final String NETWORK_OTHER = "other";

    private NetworkUtils() {
    }

    static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile", "other" or "none".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is present but not connected, e.g. still connecting, is reported as
        // "none".
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }

    public static String getNetworkType() {
        try {
            // Uses the app context; if getting it throws, the type is "none".
            return getNetworkType(CoreKt.getApp());
        } catch (RuntimeException e) {
            return NETWORK_NONE;
        }
    }

    public static boolean isFastClick(long interval) {
        // Goes to ClickUtils with id 0, so it shares the click state of ClickUtils.isFastClick.
        return ClickUtils.isFastClick(interval);
    }
}
