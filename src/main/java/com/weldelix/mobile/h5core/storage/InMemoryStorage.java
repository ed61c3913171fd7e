/*
 * Stores string pairs in an unsynchronized HashMap owned by this instance; nothing is written out,
 * so the contents vanish with the object.
 */
package com.weldelix.mobile.h5core.storage;

import com.weldelix.mobile.h5api.api.TargetHost;

import java.util.HashMap;
import java.util.Map;

/**
 * Memory storage implemented with HashMap.
 *
 */
public class InMemoryStorage implements TargetHost {

    private Map<String, String> map = new HashMap<String, String>();

    @Override
    public String remove(String key) {
        return map.remove(key);
    }

    @Override
    public String get(String key) {
        return map.get(key);
    }

    @Override
    public void set(String key, String value) {
        // Setting an existing key replaces its value and drops the old one.
        map.put(key, value);
    }
}
