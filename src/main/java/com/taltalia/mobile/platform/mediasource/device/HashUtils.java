/*
 * Turns a string into its MD5 digest written as uppercase hexadecimal, and returns null if hashing
 * fails.
 */
package com.taltalia.mobile.platform.mediasource.device;

import java.security.MessageDigest;

public class HashUtils
{
    private static final char[] HEX_DIGITS;

    static {
        HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    }

    public static String md5(final String data){
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the digest of non-ASCII text
			// depends on that charset.
			md.update(data.getBytes(), 0, data.getBytes().length);
			return toHexString(md.digest(), null);
		} catch(Exception e) {
			return null;
		}
	}

    /**
     * Needs at least one byte. The loop writes each byte except the last followed by the
     * separator, then writes the last byte alone, so {0x1F, 0xA0} with ":" gives "1F:A0" and with
     * null gives "1FA0".
     */
    private static String toHexString(final byte[] bytes, final String separator) {
        final StringBuilder hexString = new StringBuilder(bytes.length * 2);
        int i;
        for (i = 0; i < bytes.length - 1; ++i) {
            hexString.append(HashUtils.HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
            hexString.append(HashUtils.HEX_DIGITS[bytes[i] & 0xF]);
            if (separator != null) {
                hexString.append(separator);
            }
        }
        hexString.append(HashUtils.HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]).append(HashUtils.HEX_DIGITS[bytes[i] & 0xF]);
        return hexString.toString();
    }
}
