package com.taltalia.sns.base;

/**
 * Decoding of the encrypted platform keys kept in the manifest meta-data. This build holds no
 * decoder for them: the encoded text is not turned into a key, so every platform key reads as
 * unavailable (null) and the platform SDK features stay off.
 */
final class SnsCrypto {

    private SnsCrypto() {
    }

    static String decrypt(String key, String encoded) {
        return null;
    }
}
