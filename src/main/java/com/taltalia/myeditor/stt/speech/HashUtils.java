/*
 * Computes the MD5 digest of a string and renders the digest bytes as uppercase hexadecimal,
 * optionally with a delimiter between byte pairs.
 */
package com.taltalia.myeditor.stt.speech;

import java.security.MessageDigest;

public class HashUtils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String md5(String key) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash depends on that charset for
            // non-ASCII text.
            byte[] bsource = key.getBytes();
            messagedigest.update(bsource, 0, bsource.length);
            return toHexString(messagedigest.digest(), null);
        } catch (Exception exception) {
            // ignore
        }
        // Any exception, including the one thrown for a null key, yields null instead of a hash.
        return null;
    }

    static String toHexString(byte[] data, String delimiter) {
        StringBuilder digestWrapper = new StringBuilder(data.length * 2);
        int i = 0;
        // Requires at least one byte. Every byte except the last is followed by the delimiter, and
        // the last is appended after the loop, so no trailing delimiter appears.
        for (; i < data.length - 1; i++) {
            // Each byte becomes two digits, high nibble first; for example 0x3A gives "3A".
            digestWrapper.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]).append(HEX_DIGITS[data[i] & 0x0f]);
            if (delimiter != null) {
                digestWrapper.append(delimiter);
            }
        }
        return digestWrapper.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]).append(HEX_DIGITS[data[i] & 0x0f]).toString();
    }
}
