/*
 * Process-wide network settings kept in static fields: retry count, debug flag, connection and
 * socket timeouts, a cache expiry and a synchronized map of named parameters. Log sends a message
 * to the installed LogSink when there is one, and otherwise to the Android error log only in debug
 * mode.
 */
package com.jaldeno.api;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetConfig {

    private static int retryCount = 1;
    private static boolean debug = false;
    private static int connectionTimeout = 1000 * 30;
    private static int socketTimeout = 1000 * 30;


    private static long cacheExpiry = 1000 * 60;

    /**
     * Keeps insertion order, and each single get or put is synchronized; a null value is stored as
     * given and reads back as null from getParameter.
     */
    private static Map<String, Object> parameters = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    public static void setRetryCount(int n) {
        retryCount = n;
    }

    public static Object findParameter(String key) {
        return parameters.get(key);
    }



    /**
     * An installed sink receives every message, even when debug is false.
     */
    public static void Log(String TAG, String tip) {
        if (logSink != null) {
            logSink.write(TAG, tip);
        } else if (debug) {
            Log.e(TAG, tip);
        }
    }
    private static LogSink logSink = null;

    public static void setLogSink(LogSink logSink) {
        NetConfig.logSink = logSink;
    }

    public interface LogSink {
        void write(String tag, String tip);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static long getCacheExpiry() {
        return cacheExpiry;
    }

    public static int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * Returns the value's toString, so parameters that are not strings come back as text; a
     * missing key gives null.
     */
    public static String getParameter(String key) {
        Object value = findParameter(key);
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int getSocketTimeout() {
        return socketTimeout;
    }

    public static void setDebug(boolean dev) {
        debug = dev;
    }

    public static void setConnectionTimeout(int n) {
        connectionTimeout = n;
    }

    public static void setParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public static void setSocketTimeout(int n) {
        socketTimeout = n;
    }
}
