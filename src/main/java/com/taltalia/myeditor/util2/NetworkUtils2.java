/*
 * Wraps NetworkUtils.isNetworkConnected with an optional toast. The check*, ensure* and
 * isNetworkConnected methods all forward to isNetworkAvailable with the same arguments.
 */
package com.taltalia.myeditor.util2;

import android.content.Context;
import android.widget.Toast;

import com.taltalia.myeditor.R;

/**
 * Connectivity checks that can tell the user when there is no network (showHint).
 */
public class NetworkUtils2 {
    private NetworkUtils2() {
    }

    public static boolean isNetworkAvailable(Context context, boolean showHint) {
        boolean connected = NetworkUtils.isNetworkConnected(context);
        // A toast needs a context, so a null context gives false with no toast.
        if (!connected && showHint && context != null) {
            try {
                // Shown through the application context, so it does not depend on the caller's
                // activity still being alive.
                Toast.makeText(context.getApplicationContext(),
                        R.string.xiaoying_str_com_msg_network_inactive, Toast.LENGTH_SHORT).show();
            } catch (RuntimeException e) {
                // Toast.makeText throws on a thread without a Looper; the error is only printed
                // and the connection result is still returned.
                e.printStackTrace();
            }
        }
        return connected;
    }

    public static boolean isNetworkConnected(Context context, boolean showHint) {
        return isNetworkAvailable(context, showHint);
    }

    public static boolean checkNetwork(Context context, boolean showHint) {
        return isNetworkAvailable(context, showHint);
    }

    public static boolean checkNetworkAvailable(Context context, boolean showHint) {
        return isNetworkAvailable(context, showHint);
    }

    public static boolean checkNetworkConnected(Context context, boolean showHint) {
        return isNetworkAvailable(context, showHint);
    }

    public static boolean checkNetworkPermitted(Context context, boolean showHint) {
        return isNetworkAvailable(context, showHint);
    }

    public static boolean ensureNetwork(Context context, boolean showHint) {
        return isNetworkAvailable(context, showHint);
    }
}
