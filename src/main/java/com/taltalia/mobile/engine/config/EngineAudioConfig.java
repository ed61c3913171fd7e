package com.taltalia.mobile.engine.config;

/**
 * Engine switches the settings change: audio on, hardware decoding and encoding (off: the
 * stand-in engine has only software paths), and the sample rate.
 */
public class EngineAudioConfig {
    private static volatile boolean audioEnabled = true;
    private static volatile boolean hardwareAcc;
    private static volatile boolean hwEncode;

    public static boolean isAudioEnabled() {
        return audioEnabled;
    }

    public static void setEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public static boolean isHardwareAccEnabled() {
        return hardwareAcc;
    }

    public static void setHardwareAccEnabled(boolean enabled) {
        hardwareAcc = enabled;
    }

    public static boolean isHwEncodeEnabled() {
        return hwEncode;
    }

    public static void setHwEncodeEnabled(boolean enabled) {
        hwEncode = enabled;
    }

    public static int getAudioSampleRate() {
        return 44100;
    }
}
