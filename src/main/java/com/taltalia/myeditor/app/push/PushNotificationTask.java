/*
 * Bundles the arguments for one notification so that showing it can be deferred: the constructor
 * stores them in final fields, and run passes them unchanged to the notifier's showNotification.
 */
package com.taltalia.myeditor.app.push;

import android.content.Context;

class PushNotificationTask implements Runnable {
    private final PushNotifier notifier;
    private final Context context;
    private final int category;
    private final String title;
    private final String content;
    private final String target;
    private final int type;

    public PushNotificationTask(PushNotifier notifier, Context context, int category, String title,
                                String content, String target, int type) {
        this.notifier = notifier;
        this.context = context;
        this.category = category;
        this.title = title;
        this.content = content;
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        // Each run repeats the same call with the same stored values.
        notifier.showNotification(context, category, title, content, target, type);
    }
}
