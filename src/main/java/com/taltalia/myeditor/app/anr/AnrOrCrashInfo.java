package com.taltalia.myeditor.app.anr;

import android.text.TextUtils;

/**
 * An ANR or crash stored by the previous run as "type|timeMillis" (see CrashCallbacks).
 */
public class AnrOrCrashInfo {

    public final String type;
    public final long time;

    public AnrOrCrashInfo(String type, long time) {
        this.type = type;
        this.time = time;
    }

    /**
     * Null when the text is empty or not of the form "type|timeMillis".
     */
    public static AnrOrCrashInfo parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        int sep = text.indexOf('|');
        if (sep <= 0 || sep == text.length() - 1) {
            return null;
        }
        try {
            return new AnrOrCrashInfo(text.substring(0, sep), Long.parseLong(text.substring(sep + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
