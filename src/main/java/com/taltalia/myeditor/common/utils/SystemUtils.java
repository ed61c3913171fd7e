package com.taltalia.myeditor.common.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which maker's Android the app runs on (by Build.MANUFACTURER / Build.BRAND), for the places
 * where a maker's system needs its own window handling.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** Samsung ("sanxing"). */
    public static boolean isSanxing() {
        return is("samsung");
    }

    public static boolean isXiaomi() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    private static boolean is(String maker) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        return manufacturer.contains(maker) || brand.contains(maker);
    }
}
