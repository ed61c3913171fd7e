/*
 * Answers whether the device has a connected network and what type that network is, both from the
 * ConnectivityManager's active network info; a null context or a missing service counts as no
 * network.
 */
package com.taltalia.myeditor.datacenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state used by the social (online) features.
 */
public class BaseSocialNotify {

    @SuppressWarnings("deprecation")
    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null here is treated by both callers as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvaliable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE" ... or "" without a connection.
     */
    @SuppressWarnings("deprecation")
    public static String getActiveNetworkName(Context context) {
        NetworkInfo info = active(context);
        // Unlike isNetworkAvaliable, this does not check isConnected, so an active network that is
        // not yet connected still yields its type name.
        return info == null ? "" : info.getTypeName();
    }
}
