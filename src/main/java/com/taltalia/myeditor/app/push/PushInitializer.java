package com.taltalia.myeditor.app.push;

import android.content.Context;

import com.taltalia.mobile.component.push.PushManager;
import com.taltalia.myeditor.app.PushForbiddenChecker;

/**
 * Starts the push client once privacy is agreed: text messages that arrive through the push
 * component are shown as local notifications (TextPushListener).
 */
public class PushInitializer {

    private static volatile boolean initialized = false;

    public static synchronized void initPushClient(Context context) {
        if (initialized || context == null) {
            return;
        }
        if (PushForbiddenChecker.isPushForbidden() || PushForbiddenChecker.isPushForbiddenByConfig()) {
            return;
        }
        PushForbiddenChecker.initPushSdk(context);
        PushManager.getInstance().setFilter(new TextPushListener(new PushNotifier()));
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
