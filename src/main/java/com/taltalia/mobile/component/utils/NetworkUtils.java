package com.taltalia.mobile.component.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.taltalia.myeditor.R;

/** Whether the app is online; optionally tells the user when it is not. */
public class NetworkUtils {

    /** A network connection is up; with showHint a short toast says when there is none. */
    public static boolean isNetworkConnected(boolean showHint) {
        Application app = AppContext.getApplication();
        if (app == null) {
            return false;
        }
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            connected = info != null && info.isConnected();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (!connected && showHint) {
            ToastUtil.show(app, R.string.xiaoying_str_com_msg_network_inactive, Toast.LENGTH_SHORT);
        }
        return connected;
    }
}
