package com.taltalia.myeditor.editor.common.access;

import android.content.Context;
import android.util.Log;

/**
 * Notes a trim range that started before the clip (VideoTrimExporter clamps it to 0 and goes on).
 */
public final class AccessChecker {
    private static final String TAG = "TrimRangeCheck";

    private AccessChecker() {
    }

    public static void check(Context context) {
        Log.w(TAG, "trim range starts before the clip; clamped to 0"
                + (context == null ? "" : " (" + context.getPackageName() + ")"));
    }
}
