/*
 * Describes network state for the shared context. getNetworkType checks Wi-Fi first, then mobile,
 * and returns a fixed label. isNetworkConnected checks the active network of a context the caller
 * supplies.
 */
package com.taltalia.mobile.platform.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltalia.mobile.platform.common.ContextHolder;

/**
 * 网络相关的帮助类
 */
public class NetworkUtils {

    /**
     * Wi-Fi wins when both networks are available. "NetWork-Other" covers neither being available,
     * including when no connectivity service is found.
     */
    public static String getNetworkType() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return "NetWork-context-null";
        }
        boolean isWifi = isWifiAvailable(context);
        if (isWifi) {
            return "NetWork-Wifi";
        }
        boolean isMobile = isMobileAvailable(context);
        if (isMobile) {
            return "NetWork-Mobile";
        }
        return "NetWork-Other";
    }

    /**
     * Relies on NetworkInfo.isAvailable, which does not mean connected. A null context, a missing
     * service or missing Wi-Fi info all give false.
     */
    private static boolean isWifiAvailable(Context context) {
        if (context == null){
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null){
            return false;
        }

        NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetInfo != null){
           return activeNetInfo.isAvailable();
        }else {
            return false;
        }
    }

    /**
     * Works like isWifiAvailable but for the mobile network type.
     */
    private static boolean isMobileAvailable(Context context){
        if (null != context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null){
                return false;
            }else {
                NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (activeNetInfo != null){
                    return activeNetInfo.isAvailable();
                }else {
                    return false;
                }
            }

        }
        return false;
    }

    /**
     * Only the active network is checked, again with isAvailable. A null context, a missing
     * service or no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo currentNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (currentNetworkInfo != null) {
            return currentNetworkInfo.isAvailable();
        }

        return false;
    }
}
