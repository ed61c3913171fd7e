/*
 * Hashes a string with MD5 and returns the 32-character lower-case hex digest, or null when
 * hashing fails, including for a null input.
 */
package com.weldelix.mediasourcelib.util;

import java.security.MessageDigest;

public class Md5Helper {

    public static String md5(String string) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that encoding.
            byte[] bytes = string.getBytes();
            digester.update(bytes, 0, bytes.length);
            return toHexString(digester.digest(), null);
        } catch (Exception ex) {
            return null;
        }
    }

    /** Lower-case hex of the bytes, joined by delimiter (none when null). */
    private static String toHexString(byte[] data, String delimiter) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0 && delimiter != null) {
                builder.append(delimiter);
            }
            // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff rather
            // than a sign-extended value.
            builder.append(String.format("%02x", data[i] & 0xff));
        }
        return builder.toString();
    }
}
