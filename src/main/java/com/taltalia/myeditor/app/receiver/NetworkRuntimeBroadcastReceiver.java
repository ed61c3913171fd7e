/*
 * Follows CONNECTIVITY_ACTION broadcasts on a receiver registered on the application context and
 * keeps the latest connected flag. The flag lives in the volatile sConnected, which isConnected
 * reads from any thread. register and unregister are synchronized and allow only one receiver at a
 * time.
 */
package com.taltalia.myeditor.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltalia.myeditor.common.LogUtilsV2;

/**
 * Registered in code at start: follows connectivity changes and keeps the current state.
 */
public class NetworkRuntimeBroadcastReceiver extends BroadcastReceiver {

    private static NetworkRuntimeBroadcastReceiver sReceiver;
    /**
     * Reads true before register has run, so callers assume a connection until the first real
     * read.
     */
    private static volatile boolean sConnected = true;

    public static synchronized void register(Context context) {
        // Repeat calls do nothing while a receiver exists; unregister clears sReceiver so that
        // register can run again.
        if (sReceiver != null || context == null) {
            return;
        }
        sReceiver = new NetworkRuntimeBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(sReceiver, filter);
        // The state is read at once so isConnected is correct before any broadcast arrives.
        sConnected = readConnected(context);
    }

    public static synchronized void unregister(Context context) {
        if (sReceiver != null && context != null) {
            context.getApplicationContext().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    public static boolean isConnected() {
        return sConnected;
    }

    @SuppressWarnings("deprecation")
    private static boolean readConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as disconnected.
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            sConnected = readConnected(context);
            LogUtilsV2.d("NetworkRuntime connected = " + sConnected);
        }
    }
}
