package com.weldelix.mediasourcelib.util;

import java.security.MessageDigest;

public class Md5Helper {

    /**
     * Returns null if hashing fails for any reason, including a null string.
     */
    public static String md5(String string) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so the hash depends on it.
            byte[] bytes = string.getBytes();
            digester.update(bytes, 0, bytes.length);
            return PositionData.toHexString(digester.digest(), null);
        } catch (Exception ex) {
            return null;
        }
    }
}
