/*
 * Keeps one process-wide bit set of background task flags, read and written under the class lock,
 * and reports whether the lowest three bits are all set.
 */
package com.taltalia.myeditor.background;

import android.util.Log;

public class BackgroundTaskFlags {
    private static int taskFlags;

    public static void setTaskFlag(int flag, boolean done) {
        synchronized (BackgroundTaskFlags.class) {
            if (done) {
                // Setting and clearing are idempotent: with flags 3, setting 4 gives 7, and
                // clearing 2 then gives 5.
                taskFlags |= flag;
            } else {
                taskFlags &= ~flag;
            }
            Log.d("BackgroundTaskModeMgr", "[setBackgroundTaskRunDone] " + done + " flag: " + taskFlags);
        }
    }

    // All three low flag bits must be set
    public static boolean isAllTasksDone() {
        boolean done;
        synchronized (BackgroundTaskFlags.class) {
            done = (taskFlags & 7) == 7;
        }
        return done;
    }

    public static int getTaskFlags() {
        int flags;
        synchronized (BackgroundTaskFlags.class) {
            flags = taskFlags;
        }
        return flags;
    }
}
