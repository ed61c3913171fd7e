package com.taltalia.sns.base;

/**
 * Checks whether SNS platform SDK classes are available at runtime.
 */
public class SnsSdkChecker {

    /**
     * Checks if the SNS SDK is available for the given share target id.
     *
     * @param friendId share target id
     * @return true if no SDK class is required or the corresponding SDK class exists on the classpath
     */
    public static boolean isSnsSdkAvailable(int friendId) {
        // getSdkClassName returns null for every id, so this always returns true and Class.forName
        // is never reached.
        String sdkClassName = getSdkClassName(friendId);
        if (sdkClassName == null) {
            return true;
        }
        try {
            Class<?> sdkClass = Class.forName(sdkClassName);
            return sdkClass != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String getSdkClassName(int friendId) {
        return null;
    }
}
