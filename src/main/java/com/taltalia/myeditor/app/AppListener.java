/*
 * Routes the misc-manager callbacks to app code: push setup, event logging, store rating and
 * sharing, a download progress notification and router client setup. Most methods take a nullable
 * Context and fall back to the application context kept by the constructor, so they work without
 * an Activity. The Activity-based prompts instead return early on a null activity.
 * showDownloadNotification and hideDownloadNotification are paired by the same notificationId.
 */
package com.taltalia.myeditor.app;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.taltalia.myeditor.AppMiscListener;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.manager.RouterClientManager;
import com.taltalia.myeditor.app.push.PushInitializer;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * The app's AppMiscListener (MiscManager): push start, events, the rate and share-app prompts,
 * the template download notification and the router client setup.
 */
public class AppListener implements AppMiscListener {

    private static final String DOWNLOAD_CHANNEL_ID = "download_progress";

    private final Context appContext;

    public AppListener(Context context) {
        // Holds the application context when there is one, so keeping this listener does not hold
        // an Activity; otherwise the given context is used.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void initPushClient(Context context) {
        PushInitializer.initPushClient(context == null ? appContext : context);
    }

    @Override
    public void setPushTag(Context context, boolean login) {
        // Only stores the login flag in preferences; the context argument is not used.
        AppPreferencesSetting.getInstance().setAppSettingBoolean("key_push_tag_login", login);
    }

    @Override
    public void recordEvtOnAppflyer(Context context, String eventName) {
        if (eventName == null) {
            return;
        }
        // A null event name is dropped; otherwise the event is logged with an empty parameter map.
        UserBehaviorLog.onKVEvent(context == null ? appContext : context, eventName, new HashMap<String, String>());
    }

    @Override
    public void recordScanResultEvt(Context context, int scanResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", String.valueOf(scanResult));
        // The scan result int is sent as text under "result".
        UserBehaviorLog.onKVEvent(context == null ? appContext : context, "Studio_Draft_Scan_Result", params);
    }

    /**
     * Opens the app's store page.
     */
    @Override
    public void showRateDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
        UserBehaviorLog.onKVEvent(activity, "App_Rate_Show", new HashMap<String, String>());
    }

    /**
     * Shares the app's store link through the system chooser.
     */
    @Override
    public void showShareAppDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        try {
            // The chooser has no title; if nothing can handle it, the exception is swallowed and
            // no sheet appears.
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void showDownloadNotification(Context context, int notificationId, String content, int progress) {
        Context ctx = context == null ? appContext : context;
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Notification channels exist from API 26; creating a channel with an existing id does not
        // add a second one, so this runs on each update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(DOWNLOAD_CHANNEL_ID, "Downloads",
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Progress is clamped to 0..100, e.g. 130 shows full and -5 empty. The notification stays
        // ongoing until progress reaches 100, and setOnlyAlertOnce keeps repeated updates from
        // alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, DOWNLOAD_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(content)
                .setOnlyAlertOnce(true)
                .setOngoing(progress < 100)
                .setProgress(100, Math.max(0, Math.min(progress, 100)), false);
        manager.notify(notificationId, builder.build());
    }

    @Override
    public void hideDownloadNotification(Context context, int notificationId) {
        Context ctx = context == null ? appContext : context;
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /**
     * Sets the router client up unless it already is (or force is given).
     */
    @Override
    public void onRouterClientConfigure(Context context, boolean force, String userId, String userToken, String deviceId) {
        // Without force, an already configured client keeps its current identity; force re-applies
        // the given user id, token and device id.
        if (!force && RouterClientManager.isConfigured()) {
            return;
        }
        RouterClientManager.configure(userId, userToken, deviceId);
    }
}
