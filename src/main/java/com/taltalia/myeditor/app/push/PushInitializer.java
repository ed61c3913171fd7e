package com.taltalia.myeditor.app.push;

import android.content.Context;

import com.taltalia.mobile.component.push.PushManager;
import com.taltalia.myeditor.app.PushForbiddenChecker;

/**
 * Starts the push client once privacy is agreed: text messages that arrive through the push
 * component (TextPushListener) and the messages it delivers are shown as local notifications.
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
        PushNotifier notifier = new PushNotifier();
        PushManager.getInstance().setFilter(new TextPushListener(notifier));
        PushManager.getInstance().setReceiver((ctx, message) -> notifier.push(ctx, message.msgType,
                message.title, message.message, message.extras, message.pushType));
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
