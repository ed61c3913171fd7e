package com.weldelix.mobile.component.sharedpref.crypto;

import android.content.Context;
import android.text.TextUtils;

import java.security.GeneralSecurityException;

/**
 * Encrypts the values of the secure preferences (EncryptedPreferences, FallbackPreferences) and the
 * device-report bodies (DeviceApiProxy). Its key is hidden by the app and is not part of this
 * checkout, so this class holds no key and decodes nothing: any non-empty text fails with a
 * GeneralSecurityException, which every caller already treats as failure (the default value, false,
 * or Observable.error). Empty text has nothing to hide and comes back empty.
 */
public final class StringCipher {

    private static volatile StringCipher instance;

    private StringCipher() {
    }

    public static StringCipher getInstance(Context context) {
        if (instance == null) {
            synchronized (StringCipher.class) {
                if (instance == null) {
                    instance = new StringCipher();
                }
            }
        }
        return instance;
    }

    public String encrypt(String text) throws GeneralSecurityException {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        throw new GeneralSecurityException("cipher key not available");
    }

    public String decrypt(String text) throws GeneralSecurityException {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        throw new GeneralSecurityException("cipher key not available");
    }
}
