// Stand-in for RongCloud Push (cn.rongcloud.sdk:push), which no registry serves. No push channel is
// reachable here: the configuration is kept and the receiver base class dispatches broadcasts.
package io.rong.push;

import android.content.Context;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;
    private static String appKey;
    private static boolean running;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static PushConfig getPushConfig() {
        return pushConfig;
    }

    public static void init(Context context, String key) {
        appKey = key;
        running = true;
    }

    public static void stopService(Context context) {
        running = false;
    }

    public static boolean isRunning() {
        return running;
    }

    public static String getAppKey() {
        return appKey;
    }
}
