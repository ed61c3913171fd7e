/*
 * Shows a one-button alert with the youth mode notice for its type: 1 selects the night-time text,
 * and any other value selects the daily-limit text.
 */
package com.taltalia.myeditor.app.youngermode;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Youth mode notice: type 1 = night-time block, 2 = daily time limit reached.
 */
public class YoungerModeTipDialog {

    private final Context context;
    private final int type;

    public YoungerModeTipDialog(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void show() {
        String message = type == 1
                ? "Youth mode: the app cannot be used between 22:00 and 6:00."
                : "Youth mode: today's usage time (40 minutes) is used up.";
        // Builder.show() throws when the context cannot host a window; the catch drops the notice
        // instead of crashing.
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Youth mode")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (Exception ignored) {
            // not an activity context
        }
    }
}
