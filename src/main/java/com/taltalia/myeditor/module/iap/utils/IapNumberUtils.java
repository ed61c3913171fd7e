package com.taltalia.myeditor.module.iap.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number texts of the purchase pages: prices kept in minor units (fen / cents) shown in the main
 * unit, and decimals without trailing zeros ("12.50" -> "12.5", "8.0" -> "8").
 */
public final class IapNumberUtils {

    private IapNumberUtils() {
    }

    /** Minor units to a price text without trailing zeros: 1250 -> "12.5", 1200 -> "12". */
    public static String formatPrice(long minorUnits) {
        BigDecimal value = BigDecimal.valueOf(minorUnits).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return trimTrailingZeros(value.toPlainString());
    }

    public static String formatNumber(String number) {
        return trimTrailingZeros(number);
    }

    /** Drops the zeros after the decimal point, and the point itself when nothing is left. */
    public static String trimTrailingZeros(String number) {
        if (number == null || number.indexOf('.') < 0) {
            return number;
        }
        String result = number;
        while (result.endsWith("0")) {
            result = result.substring(0, result.length() - 1);
        }
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
