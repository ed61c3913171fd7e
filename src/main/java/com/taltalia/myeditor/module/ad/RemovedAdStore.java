/*
 * Stores, per ad position id, the time it was marked in AdPrefs and reports whether that mark is
 * under one day old; both methods read and write the same key.
 */
package com.taltalia.myeditor.module.ad;

import com.taltalia.myeditor.module.ad.prefs.AdPrefs;
import com.galtafen.framework.utils.NumberUtils;

public class RemovedAdStore {

    /**
     * mark ad positions as removed for one day
     */
    public static void markRemoved(int... positionIds) {
        // Null or empty input writes nothing.
        if (positionIds == null || positionIds.length == 0) {
            return;
        }

        final long now = System.currentTimeMillis();
        for (int id : positionIds) {
            // The key is the prefix plus the id, so id 3 gives "key_pref_removed_ad3".
            AdPrefs.getInstance().setString("key_pref_removed_ad" + id, String.valueOf(now));
        }
    }


    /**
     * check if this ad position was marked recently
     * @return true if the position was marked recently
     */
    public static boolean isRecentlyRemoved(int positionId) {
        // An unmarked id reads "0", so the delta equals the current time and the result is false.
        String markValue = AdPrefs.getInstance().getString("key_pref_removed_ad" + positionId, "0");

        try {
            final long past = NumberUtils.parseLong(markValue);
            final long delta = System.currentTimeMillis() - past;
            // For example, a mark 23 hours old gives true and one 25 hours old gives false.
            if (delta < getExpiryMillis()) {
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    private static long getExpiryMillis() {
        int INTERVAL_DAYS = 1;
        return INTERVAL_DAYS * 24 * 60 * 60 * 1000L;
    }

}
