package com.taltalia.myeditor.common;

/**
 * What the device's CPU offers, for choosing work sizes (e.g. the export cover size).
 */
public final class CpuFeatures {

    private CpuFeatures() {
    }

    /** Number of CPU cores available to the app. */
    public static int getCpuNumber() {
        return Runtime.getRuntime().availableProcessors();
    }
}
