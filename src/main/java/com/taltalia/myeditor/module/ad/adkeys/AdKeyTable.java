/*
 * Base for the key tables: each subclass fills keyMap in loadKeys, which the constructor calls,
 * and a name with no entry reads as an empty string.
 */
package com.taltalia.myeditor.module.ad.adkeys;

import java.util.HashMap;

abstract class AdKeyTable {

    protected HashMap<String, String> keyMap = new HashMap<>();

    public AdKeyTable() {
        loadKeys();
    }

    protected abstract void loadKeys();

    public final String getKey(String keyName) {
        String value = keyMap.get(keyName);
        return value == null ? "" : value;
    }
}
