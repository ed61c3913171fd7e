package com.lib.ads;

/**
 * Ad placements and network priorities of the app's ad module. The ids name each placement;
 * the real ad-unit ids are configured for release builds.
 */
public final class AdsConstants {

    /** Try AdMob first, then Audience Network. */
    public static final String PRIORITY_ADMOB = "admob";
    /** Try Audience Network first, then AdMob. */
    public static final String PRIORITY_FAN = "fan";
    /** Used when remote config gives no priority. */
    public static final String PRIORITY_DEFAULT = PRIORITY_ADMOB;

    public static final String ADMOB_INTER_SPLASH = "admob_inter_splash";
    public static final String FAN_INTER_SPLASH = "fan_inter_splash";
    public static final String ADMOB_INTER_HOME = "admob_inter_home";
    public static final String FAN_INTER_HOME = "fan_inter_home";
    public static final String ADMOB_INTER_EXPORT = "admob_inter_export";
    public static final String FAN_INTER_EXPORT = "fan_inter_export";
    public static final String ADMOB_INTER_CAPTURE = "admob_inter_capture";
    public static final String FAN_INTER_CAPTURE = "fan_inter_capture";
    public static final String ADMOB_NATIVE_HOME = "admob_native_home";
    public static final String FAN_NATIVE_HOME = "fan_native_home";
    public static final String ADMOB_NATIVE_RESULT = "admob_native_result";
    public static final String FAN_NATIVE_RESULT = "fan_native_result";

    private AdsConstants() {
    }

    /**
     * True when the priority puts Audience Network first.
     */
    public static boolean isFanFirst(String priority) {
        return priority != null && priority.trim().toLowerCase(java.util.Locale.US).startsWith(PRIORITY_FAN);
    }
}
