package com.taltalia.myeditor.app.sdk;

import android.util.Log;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.consent.manager.ConsentHelper;

import java.util.HashMap;

/**
 * Starts the data-collecting SDKs once privacy allows it (ApplicationInitWrapper gates the call):
 * init() on the main thread, initAsync() in the background. Each step runs once per process.
 */
public class SdkInitializer {

    private static final String TAG = "SdkInitializer";
    private static volatile boolean initDone = false;
    private static volatile boolean asyncDone = false;

    public static synchronized void init() {
        if (initDone) {
            return;
        }
        initDone = true;
        Log.d(TAG, "init, collect=" + ConsentHelper.canCollect());
    }

    public static void initAsync() {
        synchronized (SdkInitializer.class) {
            if (asyncDone) {
                return;
            }
            asyncDone = true;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("collect", String.valueOf(ConsentHelper.canCollect()));
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance(), "Dev_Sdk_Init", params);
    }

    public static boolean isInitialized() {
        return initDone;
    }
}
