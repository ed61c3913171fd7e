/*
 * Publishes one dynamic launcher shortcut that fires the given action inside this app, and returns
 * false instead of throwing when the device, the manager or the publish step refuses.
 */
package com.taltalia.myeditor.app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.Collections;

/**
 * Publishes a launcher shortcut that starts the app with the given intent action.
 */
public class ShortcutHelper {

    public static boolean addShortcut(Context context, String action, int iconRes, String label, String shortcutId) {
        // Dynamic shortcuts need API 25 (N_MR1).
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        Intent intent = new Intent(action);
        // setPackage keeps other apps from receiving the action.
        intent.setPackage(context.getPackageName());
        ShortcutInfo info = new ShortcutInfo.Builder(context, shortcutId)
                .setShortLabel(label)
                .setIcon(Icon.createWithResource(context, iconRes))
                .setIntent(intent)
                .build();
        try {
            // A rate-limited update returns false; thrown errors, such as going past the shortcut
            // limit, are caught below.
            return manager.addDynamicShortcuts(Collections.singletonList(info));
        } catch (Exception e) {
            return false;
        }
    }
}
