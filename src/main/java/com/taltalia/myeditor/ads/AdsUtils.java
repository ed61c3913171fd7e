package com.taltalia.myeditor.ads;

/**
 * Helpers of the ad configuration.
 */
public class AdsUtils {

    /**
     * The server sends placement numbers in protected form; they are passed on as received (they
     * are not decoded here, and no ad network is linked that would use them).
     */
    public static String getEncryptString(String value) {
        return value;
    }
}
