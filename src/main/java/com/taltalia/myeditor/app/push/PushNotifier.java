/*
 * Builds a local notification from a push. push decodes text-message content on the calling thread
 * and posts a PushNotificationTask to the main looper. showNotification then sets up the channel,
 * a launch intent carrying push_target and push_type, and a unique notification id.
 * nextNotificationId is only touched on the main thread, so it needs no lock.
 */
package com.taltalia.myeditor.app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.taltalia.myeditor.R;

import java.nio.charset.StandardCharsets;

import io.rong.message.TextMessage;

/**
 * Turns a received push (text message) into a local notification. push() may be called from any
 * thread; the notification is posted on the main thread.
 */
class PushNotifier {

    static final String CHANNEL_ID = "push_message";
    /** TextPushListener's pushes: an IM text message, whose content is the message's JSON. */
    static final int CATEGORY_TEXT_MESSAGE = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Next notification id; only used on the main thread. */
    private int nextNotificationId = (int) System.currentTimeMillis();

    /**
     * Only category 3 content is parsed as a TextMessage built from UTF-8 bytes, and its text
     * becomes the body. All other categories use the content as given.
     */
    void push(Context context, int category, String title, String content, String target, int type) {
        if (category == CATEGORY_TEXT_MESSAGE) {
            content = new TextMessage(content.getBytes(StandardCharsets.UTF_8)).getContent();
        }
        // The post makes showNotification run on the main thread, the only thread that touches
        // nextNotificationId.
        mainHandler.post(new PushNotificationTask(this, context, category, title, content, target, type));
    }

    void showNotification(Context context, int category, String title, String content, String target, int type) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from Android O. Creating the same channel id on every notification
        // leaves a single channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With no launcher activity an empty Intent is used, so the notification still appears and
        // carries the extras.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent();
        }
        if (!TextUtils.isEmpty(target)) {
            launch.putExtra("push_target", target);
        }
        launch.putExtra("push_type", type);
        // The id serves both as the PendingIntent request code and as the notify id. Each
        // notification therefore gets its own PendingIntent, and FLAG_UPDATE_CURRENT cannot
        // overwrite the extras of an earlier one.
        int notificationId = nextNotificationId++;
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An empty title falls back to the app's label from its application info.
        String shownTitle = TextUtils.isEmpty(title) ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() : title;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(shownTitle)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pi);
        manager.notify(notificationId, builder.build());
    }
}
