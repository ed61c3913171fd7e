/*
 * Wraps one private SharedPreferences file. Plain values pass straight through, and secure strings
 * go through StringCipher. Secure values are stored encrypted under the plain key, and reads also
 * accept a value found under the encrypted form of the key, moving it to the plain key. Every
 * write opens a fresh editor and calls apply, so the in-memory view changes at once while the disk
 * write happens later. Cipher failures are printed and swallowed, and the method then returns
 * false or the default.
 */
package com.weldelix.mobile.component.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldelix.mobile.component.sharedpref.crypto.StringCipher;

class EncryptedPreferences implements PreferenceStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private StringCipher cipher;

    private static FileSizeListener sizeListener;

    EncryptedPreferences(Context context, String fileName) {
        // TextUtils.isEmpty rejects both null and the empty string here.
        if (TextUtils.isEmpty(fileName)) {
            throw new IllegalStateException("File name cannot be null!");
        }

        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        cipher = StringCipher.getInstance(context);
        if (sizeListener != null) {
            sizeListener.onFileSize(fileName, PrefFileUtils.getPrefFileSizeKb(context, fileName));
        }
    }

    @Override
    public void removeSecure(String key) {
        editor = prefs.edit();
        try {
            // Both the plain-key entry and the encrypted-key entry are dropped, so neither read
            // path in getSecureString can find the value afterwards. If encrypt throws, neither
            // entry is removed.
            String md5EncKey = cipher.encrypt(key);
            editor.remove(key).apply();
            editor.remove(md5EncKey).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean containsSecure(String key) {
        try {
            // If encrypting the key fails, this reports false even when the plain key is present.
            String md5EncKey = cipher.encrypt(key);
            // secure values live under the plain key, older ones under the encrypted key
            return prefs.contains(key) || prefs.contains(md5EncKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public void putSecureString(String key, String value) {
        editor = prefs.edit();
        try {
            // The value is stored encrypted under the plain key. Any older entry under the
            // encrypted key is then removed, so only one copy remains.
            String encValue = cipher.encrypt(value);
            editor.putString(key, encValue).apply();
            remove(cipher.encrypt(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSecureString(String key, String defValue) {
        try {
            String md5EncKey = cipher.encrypt(key);
            String encStr = prefs.getString(key, null);
            if (TextUtils.isEmpty(encStr)) {
                // migrate a value stored under the encrypted key to the plain key
                encStr = prefs.getString(md5EncKey, null);
                if (!TextUtils.isEmpty(encStr)) {
                    // Example: the plain key is absent and the encrypted key holds X. X is copied
                    // to the plain key and the old entry is deleted, so the next call finds X
                    // directly.
                    setString(key, encStr);
                    remove(md5EncKey);
                }
            }
            // A value that decrypts to null or empty counts as absent and yields defValue.
            String decString = cipher.decrypt(encStr);
            if (TextUtils.isEmpty(decString)) {
                return defValue;
            }
            return decString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public void remove(String key) {
        editor = prefs.edit();
        editor.remove(key).apply();
    }

    @Override
    public void setBoolean(String key, boolean value) {
        editor = prefs.edit();
        editor.putBoolean(key, value).apply();
    }

    @Override
    public void setInt(String key, int value) {
        editor = prefs.edit();
        editor.putInt(key, value).apply();
    }

    @Override
    public void setLong(String key, long value) {
        editor = prefs.edit();
        editor.putLong(key, value).apply();
    }

    @Override
    public void setString(String key, String value) {
        editor = prefs.edit();
        editor.putString(key, value).apply();
    }
}
