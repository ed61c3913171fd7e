package com.taltalia.myeditor.module.iap.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads ISO-8601 billing periods as the store reports them ("P1W", "P1M", "P3M", "P6M", "P1Y",
 * "P7D", also combined like "P1Y2M") and counts how many days, weeks, months, quarters or years
 * one period lasts. The price formatters divide a period's price by these counts to show a price
 * per unit. An empty or unreadable period counts as 0.
 */
public final class IapPeriodUtils {

    private static final Pattern PERIOD = Pattern.compile("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?");
    private static final Pattern NUMBER = Pattern.compile("(\\d+)");

    private IapPeriodUtils() {
    }

    /** {years, months, weeks, days} of the period, or null. */
    private static int[] parse(String period) {
        if (TextUtils.isEmpty(period)) {
            return null;
        }
        Matcher m = PERIOD.matcher(period.trim().toUpperCase());
        if (!m.matches()) {
            return null;
        }
        int[] parts = new int[4];
        for (int i = 0; i < 4; i++) {
            String g = m.group(i + 1);
            parts[i] = g == null ? 0 : Integer.parseInt(g);
        }
        return parts;
    }

    /** Length of the period in days (a month counted as 30 days, a year as 365). */
    public static int periodToDays(String period) {
        int[] p = parse(period);
        if (p == null) {
            return 0;
        }
        return p[0] * 365 + p[1] * 30 + p[2] * 7 + p[3];
    }

    /** Length of the period in whole months (a year is 12 months; weeks and days round down). */
    public static int getMonthCount(String period) {
        int[] p = parse(period);
        if (p == null) {
            return 0;
        }
        return p[0] * 12 + p[1] + (p[2] * 7 + p[3]) / 30;
    }

    public static int getWeekCount(String period) {
        int[] p = parse(period);
        if (p == null) {
            return 0;
        }
        if (p[0] == 0 && p[1] == 0 && p[3] == 0) {
            return p[2];
        }
        return periodToDays(period) / 7;
    }

    public static int getDayCount(String period) {
        return periodToDays(period);
    }

    public static int getQuarterCount(String period) {
        return getMonthCount(period) / 3;
    }

    public static int getYearCount(String period) {
        return getMonthCount(period) / 12;
    }

    public static int getMonths(String period) {
        return getMonthCount(period);
    }

    public static int getWeeks(String period) {
        return getWeekCount(period);
    }

    public static int getDays(String period) {
        return getDayCount(period);
    }

    public static int getQuarters(String period) {
        return getQuarterCount(period);
    }

    public static int getYears(String period) {
        return getYearCount(period);
    }

    public static int toMonthUnit(String period) {
        return getMonthCount(period);
    }

    public static int toDayUnit(String period) {
        return getDayCount(period);
    }

    public static int toMonthly(String period) {
        return getMonthCount(period);
    }

    public static int toWeekly(String period) {
        return getWeekCount(period);
    }

    public static int toYearly(String period) {
        return getYearCount(period);
    }

    public static int toQuarterly(String period) {
        return getQuarterCount(period);
    }

    public static int toHalfYearly(String period) {
        return getMonthCount(period) / 6;
    }

    /** Months the period lasts, which the price is divided by to show a monthly price. */
    public static int convertPrice(String period) {
        return getMonthCount(period);
    }

    /** The first number in a discount text ("30% OFF" gives 30); 0 when there is none. */
    public static int parseDiscount(String discountText) {
        if (TextUtils.isEmpty(discountText)) {
            return 0;
        }
        Matcher m = NUMBER.matcher(discountText);
        if (!m.find()) {
            return 0;
        }
        try {
            return Integer.parseInt(m.group(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
