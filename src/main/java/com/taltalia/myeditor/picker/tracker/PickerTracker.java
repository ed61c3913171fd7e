/*
 * Reports the folder pages' extra-item click and back-to-folders events through UserBehaviorLog,
 * each with an empty parameter map.
 */
package com.taltalia.myeditor.picker.tracker;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the picker's folder pages.
 */
public final class PickerTracker {
    private PickerTracker() {
    }

    public static void logExtraItemClick(Context context) {
        report(context, "Picker_Folder_Extra_Click");
    }

    public static void logBackToFolders(Context context) {
        report(context, "Picker_Folder_Back");
    }

    /**
     * A RuntimeException from the logger is printed and dropped, so a logging failure of that kind
     * does not reach the caller.
     */
    private static void report(Context context, String event) {
        try {
            UserBehaviorLog.onKVEvent(context, event, new HashMap<String, String>());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
