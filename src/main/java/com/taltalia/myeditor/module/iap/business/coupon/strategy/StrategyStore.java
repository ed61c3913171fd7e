/*
 * Keeps small record lists in IapPreferences, one comma-separated list per key, with each record's
 * fields joined by "_". findValue searches a field across records, hasValue tests for a
 * first-field match, and appendRecord adds a record at the end. Because records are split on both
 * separators, field values must not contain "," or "_".
 */
package com.taltalia.myeditor.module.iap.business.coupon.strategy;

import android.text.TextUtils;

import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;

final class StrategyStore {

    /**
     * Returns field getIndex of the last record whose field groupIndex equals value, e.g. stored
     * "A_3,B_5,A_7" with (0, "A", 1) gives "7". It returns null when the list is empty or nothing
     * matches, and it skips records too short for either index.
     */
    static String findValue(String key, int groupIndex, String value, int getIndex) {
        String codes = IapPreferences.getInstance().getString(key, "");
        if (TextUtils.isEmpty(codes)) {
            return null;
        }

        // 记录以 "," 分隔，每条记录的字段以 "_" 分隔
        String[] codeArray = codes.split(",");
        if (codeArray == null || codeArray.length <= 0) {
            return null;
        }
        String subTypeId = null;
        for (String code : codeArray) {
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            String[] group = code.split("_");
            if (group.length < getIndex + 1 || group.length < groupIndex + 1) {
                continue;
            }
            if (TextUtils.isEmpty(group[groupIndex])) {
                continue;
            }
            if (group[groupIndex].equals(value)) {
                subTypeId = group[getIndex];
            }
        }
        return subTypeId;
    }

    /**
     * True when any record's first field equals testValue; an empty testValue never matches
     * because empty fields are skipped.
     */
    static boolean hasValue(String key, String testValue) {
        String splitedContent = findValue(key, 0, testValue, 0);
        return !TextUtils.isEmpty(splitedContent);
    }


    /**
     * Rewrites the whole list. Records are only ever added here, so the list grows with each
     * showing until a strategy's clear() removes the key.
     */
    static void appendRecord(String key, String... elements) {
        String codes = IapPreferences.getInstance().getString(key, "");
        if (!TextUtils.isEmpty(codes)) {
            codes += ",";
        }
        codes += joinRecord(elements);
        IapPreferences.getInstance().setString(key, codes);
    }

    /**
     * Joins fields with "_", e.g. ("C1", "812") gives "C1_812"; no elements gives an empty record.
     */
    private static String joinRecord(String... elements) {
        if (elements == null || elements.length <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < elements.length; i++) {
            builder.append(elements[i]);
            if (i < elements.length - 1) {
                builder.append("_");
            }
        }
        return builder.toString();
    }

}
