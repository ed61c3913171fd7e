// Stand-in for RongCloud Push (cn.rongcloud.sdk:push), which no registry serves. No push channel is
// reachable here: the configuration is kept and the receiver base class dispatches broadcasts.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

/**
 * Receives the push broadcasts: "io.rong.push.intent.MESSAGE_ARRIVED" and
 * "io.rong.push.intent.MESSAGE_CLICKED", with extras "pushType" (a PushType name) and "message"
 * (a bundle of PushNotificationMessage fields).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_PUSH_TYPE = "pushType";
    public static final String EXTRA_MESSAGE = "message";

    private boolean lastResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        PushType type = PushType.getType(intent.getStringExtra(EXTRA_PUSH_TYPE));
        PushNotificationMessage message = PushNotificationMessage.fromBundle(intent.getBundleExtra(EXTRA_MESSAGE));
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            lastResult = onNotificationMessageArrived(context, type, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            lastResult = onNotificationMessageClicked(context, type, message);
        }
    }

    /**
     * What the last callback answered (true: the app handled it, the SDK shows nothing).
     */
    public boolean getLastResult() {
        return lastResult;
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
