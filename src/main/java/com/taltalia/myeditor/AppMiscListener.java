/*
 * Hooks the app implements for app-level services: push client setup and tagging by login state,
 * event recording, rate and share dialogs, a download progress notification keyed by id, and
 * router client configuration.
 */
package com.taltalia.myeditor;

import android.app.Activity;
import android.content.Context;

/**
 * App-level services that feature modules reach through MiscManager (set at start by
 * ApplicationInitWrapper: app.AppListener).
 */
public interface AppMiscListener {

    void initPushClient(Context context);

    void setPushTag(Context context, boolean login);

    void recordEvtOnAppflyer(Context context, String eventName);

    void recordScanResultEvt(Context context, int scanResult);

    void showRateDialog(Activity activity);

    void showShareAppDialog(Activity activity);

    void showDownloadNotification(Context context, int notificationId, String content, int progress);

    void hideDownloadNotification(Context context, int notificationId);

    void onRouterClientConfigure(Context context, boolean force, String userId, String userToken, String deviceId);
}
