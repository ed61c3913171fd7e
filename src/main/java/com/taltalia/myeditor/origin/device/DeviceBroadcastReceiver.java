package com.taltalia.myeditor.origin.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.util2.NetworkUtils2;

/**
 * Starts a device login whenever a connectivity broadcast (other than the initial sticky one)
 * finds the network connected.
 */
public class DeviceBroadcastReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // 只监听网络连接变化是否重新连接
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        DeviceBroadcastReceiver receiver = new DeviceBroadcastReceiver();
        // Each call registers another receiver, so every connectivity change triggers one login
        // per call.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registering: init's own login covers it.
        if (isInitialStickyBroadcast()) {
            return;
        }
        boolean isNetworkConnected = NetworkUtils2.isNetworkConnected(context, false);
        LogUtilsV2.i("_DeviceUserManager network connect : " + isNetworkConnected);
        // Disconnect broadcasts are ignored.
        if (isNetworkConnected) {
            DeviceUserManager.getInstance().login();
        }
    }


}
