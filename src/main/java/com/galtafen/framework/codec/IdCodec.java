package com.galtafen.framework.codec;

import java.math.BigInteger;

/**
 * Parsing of numbers and template ids kept as text. Template ids are hexadecimal with a "0x"
 * prefix (for example "0x0500000000300001"); plain decimal text is accepted too. Text that does
 * not parse gives the default (0 unless given).
 */
public class IdCodec {

    protected IdCodec() {
    }

    public static long decodeLong(String text) {
        return decodeLong(text, 0L);
    }

    public static long decodeLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        String s = text.trim();
        if (s.isEmpty()) {
            return defaultValue;
        }
        try {
            boolean negative = s.startsWith("-");
            String body = negative || s.startsWith("+") ? s.substring(1) : s;
            int radix = 10;
            if (body.startsWith("0x") || body.startsWith("0X")) {
                body = body.substring(2);
                radix = 16;
            } else if (body.startsWith("#")) {
                body = body.substring(1);
                radix = 16;
            }
            // Unsigned 64-bit ids above Long.MAX_VALUE keep their bits.
            long value = new BigInteger(body, radix).longValue();
            return negative ? -value : value;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongWithDefault(String text, long defaultValue) {
        return decodeLong(text, defaultValue);
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseLong(String text, long defaultValue) {
        return decodeLong(text, defaultValue);
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defaultValue) {
        return (int) decodeLong(text, defaultValue);
    }

    public static float parseFloat(String text) {
        return parseFloat(text, 0f);
    }

    public static float parseFloat(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
