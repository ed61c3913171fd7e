package com.weldelix.mobile.h5api.api;

/**
 * Key-value storage of a target (session, page): strings by key.
 */
public interface TargetHost {

    String get(String key);

    void set(String key, String value);

    /** Removes the key and returns its old value (or null). */
    String remove(String key);
}
