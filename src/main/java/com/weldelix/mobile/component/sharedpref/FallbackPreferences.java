/*
 * Layers a primary EncryptedPreferences file over a legacy one and migrates keys lazily on read.
 * Reads prefer primary. When only legacy holds a key, its value is copied into primary and the
 * legacy entry is deleted. When both hold it, primary wins and the legacy copy is discarded.
 * Writes and removals delete the legacy plain-key entry first, so it cannot surface later through
 * a read.
 */
package com.weldelix.mobile.component.sharedpref;

import android.content.Context;

import com.weldelix.mobile.component.sharedpref.crypto.StringCipher;

/**
 * Reads from a primary preferences file and migrates values still found in a legacy file.
 */
class FallbackPreferences implements PreferenceStore {

    private PreferenceStore primary;

    private PreferenceStore legacy;

    // True when legacy is the app's default preferences file, which other code reads and writes too.
    private boolean legacyShared;

    private StringCipher cipher;

    FallbackPreferences(Context context, String fileName) {
        this.primary = new EncryptedPreferences(context, fileName);
        // The legacy name is the app's default SharedPreferences file, the package name plus
        // _preferences.
        String oldFileName = context.getPackageName() + "_preferences";
        this.legacy = new EncryptedPreferences(context, oldFileName);
        this.legacyShared = true;
        this.cipher = StringCipher.getInstance(context);
    }

    /**
     * Here legacyShared stays false, so clear wipes both files.
     */
    FallbackPreferences(Context context, String newFileName, String oldFileName) {
        this.primary = new EncryptedPreferences(context, newFileName);
        this.legacy = new EncryptedPreferences(context, oldFileName);
        this.cipher = StringCipher.getInstance(context);
    }

    @Override
    public void removeSecure(String key) {

        // Only the legacy plain-key entry is removed; primary removes both its plain and encrypted
        // keys.
        legacy.remove(key);
        primary.removeSecure(key);
    }

    @Override
    public boolean containsSecure(String key) {
        // Only primary is consulted, so a key held only in legacy counts as absent until a read
        // migrates it.
        try {
            String md5EncKey = cipher.encrypt(key);
            return primary.contains(key) || primary.contains(md5EncKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void clear() {
        // A legacy file of this store's own is cleared too, so its values cannot reappear through
        // migration. The shared default file is left alone.
        if (!legacyShared) {
            legacy.clear();
        }
        primary.clear();
    }

    @Override
    public boolean contains(String key) {
        // Legacy is ignored, so this can be false while getString still returns a migrated legacy
        // value.
        return primary.contains(key);
    }

    @Override
    public void putSecureString(String key, String value) {

        // The legacy copy is removed so that primary becomes the only source for this key.
        if (legacy.contains(key)) {
            legacy.remove(key);
        }
        primary.putSecureString(key, value);
    }

    @Override
    public String getSecureString(String key, String defValue) {
        // containsSecure also matches an entry under the encrypted key, which
        // primary.getSecureString then migrates within primary.
        boolean keyExists = primary.containsSecure(key);
        String readPrimary = defValue;
        if (keyExists) {
            readPrimary = primary.getSecureString(key, defValue);
        }

        // Example: primary lacks the key and legacy holds it. The legacy value is decrypted,
        // re-encrypted into primary, returned, and removed from legacy. If primary already had the
        // key, the legacy entry is simply deleted.
        if (legacy.contains(key)) {

            if (!keyExists) {

                // If the legacy value cannot be decrypted, defValue is what gets stored in
                // primary.
                String readLegacy = legacy.getSecureString(key, defValue);
                primary.putSecureString(key, readLegacy);
                readPrimary = readLegacy;
            }
            legacy.remove(key);
        }

        return readPrimary;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        // Primary wins; a legacy-only value is copied to primary, and the legacy entry is removed
        // either way.
        boolean keyExists = primary.contains(key);
        boolean readPrimary = defValue;
        if (keyExists) {
            readPrimary = primary.getBoolean(key, defValue);
        }

        if (legacy.contains(key)) {

            if (!keyExists) {

                boolean readLegacy = legacy.getBoolean(key, defValue);
                primary.setBoolean(key, readLegacy);
                readPrimary = readLegacy;
            }
            legacy.remove(key);
        }

        return readPrimary;
    }

    @Override
    public int getInt(String key, int defValue) {
        // Same read-then-migrate steps as getBoolean, for int values.
        boolean keyExists = primary.contains(key);
        int readPrimary = defValue;
        if (keyExists) {
            readPrimary = primary.getInt(key, defValue);
        }

        if (legacy.contains(key)) {

            if (!keyExists) {

                int readLegacy = legacy.getInt(key, defValue);
                primary.setInt(key, readLegacy);
                readPrimary = readLegacy;
            }
            legacy.remove(key);
        }

        return readPrimary;
    }

    @Override
    public long getLong(String key, long defValue) {
        // Same read-then-migrate steps as getBoolean, for long values.
        boolean keyExists = primary.contains(key);
        long readPrimary = defValue;
        if (keyExists) {
            readPrimary = primary.getLong(key, defValue);
        }

        if (legacy.contains(key)) {

            if (!keyExists) {

                long readLegacy = legacy.getLong(key, defValue);
                primary.setLong(key, readLegacy);
                readPrimary = readLegacy;
            }
            legacy.remove(key);
        }

        return readPrimary;
    }

    @Override
    public String getString(String key, String defValue) {
        // Same read-then-migrate steps as getBoolean, for string values.
        boolean keyExists = primary.contains(key);
        String readPrimary = defValue;
        if (keyExists) {
            readPrimary = primary.getString(key, defValue);
        }

        if (legacy.contains(key)) {

            if (!keyExists) {

                String readLegacy = legacy.getString(key, defValue);
                primary.setString(key, readLegacy);
                readPrimary = readLegacy;
            }
            legacy.remove(key);
        }

        return readPrimary;
    }

    @Override
    public void remove(String key) {
        // Both files lose the key; when legacy is the shared default file, other readers lose it
        // too.
        legacy.remove(key);
        primary.remove(key);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        // Same removal of the legacy entry before writing to primary as in putSecureString.
        if (legacy.contains(key)) {
            legacy.remove(key);
        }
        primary.setBoolean(key, value);
    }

    @Override
    public void setInt(String key, int value) {
        if (legacy.contains(key)) {
            legacy.remove(key);
        }
        primary.setInt(key, value);
    }

    @Override
    public void setLong(String key, long value) {
        if (legacy.contains(key)) {
            legacy.remove(key);
        }
        primary.setLong(key, value);
    }

    @Override
    public void setString(String key, String value) {
        if (legacy.contains(key)) {
            legacy.remove(key);
        }
        primary.setString(key, value);
    }
}
