/*
 * Tracks time-based expiry for cache keys kept in XYMMKVUtil: saveTimestamp records the current
 * time under a key, and isExpired or elapsedMillis measure against that time. The buildKey helpers
 * form such keys by plain concatenation.
 */
package com.taltalia.myeditor.templatex.cache;

import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;

public class CacheTimeUtil {
    private static final long EXPIRATION_TIME = 7200000; // 2H

    public static void saveTimestamp(String key) {
        XYMMKVUtil.putLong(key, System.currentTimeMillis());
    }

    public static boolean isExpired(String key) {
        // A key that was never saved reads as 0, so the elapsed time is the full epoch time and
        // the key counts as expired.
        long lastUpdateTime = XYMMKVUtil.getLong(key, 0);
        return System.currentTimeMillis() - lastUpdateTime >= EXPIRATION_TIME;
    }

    public static long elapsedMillis(String key) {
        long lastUpdateTime = XYMMKVUtil.getLong(key, 0);
        return System.currentTimeMillis() - lastUpdateTime;
    }

    public static String buildKey(String ttid,String name, String type, String school,int page) {
        // No separator is used, e.g. buildKey("t","n","x","s",2) gives "tnxs2".
        return ttid + name + type + school + page;
    }

    public static String buildKeyShort(String ttid,String username, String type, String school) {
        return ttid + username + type + school;
    }
}
