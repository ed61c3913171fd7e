/*
 * Registers a receiver for connectivity changes that only logs whether the network is connected;
 * it starts no template work.
 */
package com.taltalia.myeditor.templatex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.taltalia.mobile.platform.network.NetworkUtils;

public class TemplateNetworkReceiver extends BroadcastReceiver {
    public static void register(Context context) {
        // Registration is skipped for a null context and below API level 24
        // (Build.VERSION_CODES.N); nothing is registered in those cases.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(new TemplateNetworkReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered at registration is skipped, so only later connectivity
        // changes are logged.
        if (!isInitialStickyBroadcast()) {
            Log.d("QETemplateMgr", "onReceive isNetworkConnected=" + NetworkUtils.isNetworkConnected(context));
        }
    }
}
