/*
 * Opens the installed app's listing in a store app, falling back to the web listing when no app
 * handles the market link; it does nothing before VersionInfo has an application set.
 */
package com.galtafen.framework.support.template;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galtafen.framework.VersionInfo;

/**
 * Opens the app's store page so the user can update.
 */
public final class AppUpdateSupport {

    static final String MARKET_URI = "market://details?id=";
    static final String WEB_URI = "https://play.google.com/store/apps/details?id=";

    private AppUpdateSupport() {
    }

    public static void startUpdate() {
        Context context = VersionInfo.application;
        if (context == null) {
            return;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + pkg));
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_URI + pkg));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
