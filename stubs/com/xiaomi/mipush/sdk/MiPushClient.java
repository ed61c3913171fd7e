// Stand-in for Xiaomi MiPush (vendor jar, not served by any registry). Registration never reaches a
// push server; the ids are only kept.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String appKey;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static String getRegId(Context context) {
        return null;
    }
}
