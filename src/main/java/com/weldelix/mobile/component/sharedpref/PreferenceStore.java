/*
 * Common key-value API for preference stores: plain typed getters and setters, secure string
 * methods whose values are kept encrypted, and removal and clearing of keys.
 */
package com.weldelix.mobile.component.sharedpref;

public interface PreferenceStore {

    boolean contains(String key);

    void putSecureString(String key, String value);

    String getSecureString(String key, String defValue);

    boolean containsSecure(String key);

    void removeSecure(String key);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    void remove(String key);

    void setBoolean(String key, boolean value);

    void setInt(String key, int value);

    void setLong(String key, long value);

    void setString(String key, String value);

    void clear();
}
