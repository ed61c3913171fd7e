/*
 * Counts the rows of the app's Task table whose state is not "done" and keeps that number for
 * readers on any thread. One shared instance holds the count, each check call replaces it with a
 * fresh query result, and getPendingCount returns whatever the last check stored.
 */
package com.taltalia.myeditor.task;

import android.content.Context;
import android.database.Cursor;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.datacenter.SocialConstDef;

/**
 * Looks at the Task table (uploads, publishes ...) when it changes and keeps the number of
 * unfinished tasks.
 */
public class TaskChecker {

    private static final TaskChecker INSTANCE = new TaskChecker();
    /**
     * Volatile so that a count written by check on one thread is seen by getPendingCount on
     * another.
     */
    private volatile int pendingCount = 0;

    public static TaskChecker getInstance() {
        return INSTANCE;
    }

    public void check(Context context) {
        if (context == null) {
            return;
        }
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SocialConstDef.getTableUri("Task"),
                    null, "state != ?", new String[]{"done"}, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            LogUtilsV2.d("TaskChecker check failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A failed or null query leaves count at 0, so the stored count becomes 0 rather than
        // keeping the previous value.
        pendingCount = count;
    }

    public int getPendingCount() {
        return pendingCount;
    }
}
