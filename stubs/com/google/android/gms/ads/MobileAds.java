// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms:play-services-ads 19.x), which no
// registry serves. Ads never fill: every load reports ERROR_CODE_NO_FILL, so callers go on as with no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {

    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationComplete(new InitializationStatus(Collections.emptyMap()));
                }
            });
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
