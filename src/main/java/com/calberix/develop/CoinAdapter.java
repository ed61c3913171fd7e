/*
 * Singleton that saves one authorisation text and the time it was applied in the private
 * SharedPreferences file "develop_settings". It can read the text back or wipe the file.
 */
package com.calberix.develop;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the develop authorisation text given to
 * {@link com.calberix.develop.view.OpenDevelopAct}. The text is kept exactly as received
 * (encoded); it is not decoded here.
 */
public final class CoinAdapter {

    public static final CoinAdapter INSTANCE = new CoinAdapter();

    static final String PREFS = "develop_settings";
    static final String KEY_ENCRYPT_TEXT = "develop_encrypt_text";
    static final String KEY_APPLY_TIME = "develop_apply_time";

    private CoinAdapter() {
    }

    public void applyEncryptText(Context context, String encryptText) {
        if (context == null || encryptText == null || encryptText.isEmpty()) {
            // A null context and a null or empty text are all rejected with the same
            // IllegalArgumentException.
            throw new IllegalArgumentException("encryptText is empty");
        }
        // The text and the time are written in one edit, and commit writes them synchronously
        // before the method returns.
        prefs(context).edit()
                .putString(KEY_ENCRYPT_TEXT, encryptText)
                .putLong(KEY_APPLY_TIME, System.currentTimeMillis())
                .commit();
    }

    public String getEncryptText(Context context) {
        // Returns null if nothing was applied yet or after clear.
        return prefs(context).getString(KEY_ENCRYPT_TEXT, null);
    }

    public void clear(Context context) {
        // Clears every key in the file, the text and the time alike.
        prefs(context).edit().clear().commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
