/*
 * Counts keep-screen-on requests for each activity so several callers can share one window's
 * FLAG_KEEP_SCREEN_ON. Counts live in a static map keyed by the activity's hashCode. The flag
 * stays set while a count is above zero and is cleared, with its entry removed, once the count
 * falls to zero or below. All access goes through the class lock.
 */
package com.taltalia.myeditor.util2;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScreenOnManager {

    /**
     * Holds only positive counts; an entry is dropped as soon as its count would reach zero.
     */
    private static Map<Integer, Integer> refCountByActivity = new LinkedHashMap<Integer, Integer>();

    @Deprecated
    public static void setKeepScreenOn(boolean keepScreen, Activity activity) {
        synchronized (ScreenOnManager.class) {
            updateKeepScreenCount(keepScreen, activity);
        }
    }

    /**
     * Clears the flag and forgets the count at once, however many requests are still outstanding.
     */
    public static void clearKeepScreenOn(Activity activity) {
        synchronized (ScreenOnManager.class) {
            if (activity != null) {
                Window window = activity.getWindow();
                // A null activity or window does nothing and leaves any stored count as it was.
                if (window == null) {
                    return;
                }

                try {
                    int key = activity.hashCode();
                    refCountByActivity.remove(key);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void updateKeepScreenCount(boolean keepScreen, Activity activity) {
        synchronized (ScreenOnManager.class) {
            if (activity != null) {
                Window window = activity.getWindow();
                if (window == null) {
                    return;
                }

                try {
                    int key = activity.hashCode();
                    Integer count = refCountByActivity.get(key);
                    if (count == null) {
                        count = 0;
                    }

                    // Example: two true calls give a count of 2 and turn the flag on; one false
                    // leaves 1 and keeps it on; a second false reaches 0, clears the flag and
                    // removes the key.
                    if (keepScreen)
                        count++;
                    else
                        count--;

                    if (count > 0) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        refCountByActivity.put(key, count);
                    } else {
                        // An extra false with no stored entry computes -1, which clears the flag
                        // again instead of storing a negative count.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        refCountByActivity.remove(key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
