package com.taltalia.myeditor.module.iap.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats amounts kept in minor units (cents / fen) as a price text with two decimals.
 */
public final class PriceUtils {

    private PriceUtils() {
    }

    public static String formatPrice(long amount) {
        return BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).toPlainString();
    }
}
