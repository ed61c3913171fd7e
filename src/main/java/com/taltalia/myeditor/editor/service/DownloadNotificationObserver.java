/*
 * Shows or hides a download progress notification through the app's misc listener for each
 * download event. The event's Bundle supplies progress, state, an id and text. The state chooses
 * show or hide, and the id plus 100 becomes the notification id, so show and hide calls for the
 * same id target the same notification.
 */
package com.taltalia.myeditor.editor.service;

import android.content.Context;
import android.os.Bundle;

import com.taltalia.myeditor.AppMiscListener;
import com.taltalia.myeditor.MiscManager;
import com.taltalia.myeditor.action.ActionCallback;
import com.taltalia.myeditor.common.LogUtils;

public class DownloadNotificationObserver implements ActionCallback.ActionListener {

    private static final String TAG = "DownloadNotificationObserver";
    private static DownloadNotificationObserver instance;

    /**
     * Creates the single instance lazily on the first call; later calls return that same object.
     */
    public static DownloadNotificationObserver getInstance() {
        if (null == instance) {
            instance = new DownloadNotificationObserver();
        }

        return instance;
    }

    @Override
    public void onDownloadEvent(Context context, String event, int event_id, Bundle extra) {
        // extra must not be null, since it is logged before any key is read.
        LogUtils.i(TAG, extra.toString());
        // Bundle.getInt returns 0 for a missing key, so an event without these keys reports
        // progress 0 and notification id 100.
        int progress = extra.getInt("progress_1");
        int status = extra.getInt("state");
        int groupId = extra.getInt("_id");
        String content = extra.getString("user_data");
        // Only this exact state shows the notification; any other state, including 0 from a
        // missing key, hides it. Example: _id 7 gives id 107 in both branches, so a later hide
        // matches the earlier show.
        if (status == 196608) {
            AppMiscListener listener = MiscManager.getInstance().getListener();
            listener.showDownloadNotification(context, groupId + 100, content, progress);
        } else {
            AppMiscListener listener = MiscManager.getInstance().getListener();
            listener.hideDownloadNotification(context, groupId + 100);
        }

    }
}
