/*
 * Keeps a process-wide registry of parameter maps keyed by long ids, plus aliases that map another
 * long to a registered id. register creates an empty map and a self-alias, and setAlias repoints
 * that alias. getMagicParam and setMagicParam first resolve the given number to a registered id.
 * Steps that touch both maps lock on the class object.
 */
package com.taltalia.myeditor.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MagicCode {
    private static Map<Long, Map<String, Object>> magicParams = Collections.synchronizedMap(new LinkedHashMap<Long, Map<String, Object>>());
    private static Map<Long, Long> aliasMap = Collections.synchronizedMap(new LinkedHashMap<Long, Long>());

    /**
     * Deletes only the first alias whose target equals key, in insertion order, and returns at
     * once so the key set is not iterated after the removal.
     */
    private static void removeAliasEntry(long key) {
        synchronized (MagicCode.class) {
            Set<Long> keyset = aliasMap.keySet();
            if (keyset != null && !keyset.isEmpty()) {
                for (Long l : keyset) {
                    if (aliasMap.get(l) == key) {
                        aliasMap.remove(l);
                        return;
                    }
                }
            }
        }
    }

    // Returns the registered id for an id or alias, or -1 if neither is known.
    private static long resolveId(long key) {
        synchronized (MagicCode.class) {
            // A registered id wins over an alias with the same number.
            if (magicParams.get(Long.valueOf(key)) == null) {
                Long real = aliasMap.get(Long.valueOf(key));
                if (real != null) {
                    key = real.longValue();
                } else {
                    key = -1;
                }
            }
        }
        return key;
    }

    /**
     * Counts registered ids only; aliases are not counted.
     */
    public static int getCount() {
        return magicParams.size();
    }

    public static Object getMagicParam(long id, String param, Object defaultValue) {
        Object value;
        if (param == null) {
            return defaultValue;
        }
        long i = resolveId(id);
        Map<String, Object> params = magicParams.get(Long.valueOf(i));
        if (params == null) {
            return defaultValue;
        }
        Object res = params.get(param);
        if (res != null) {
            value = res;
        } else {
            value = defaultValue;
        }
        return value;
    }

    public static long register(long id) {
        if (magicParams.get(Long.valueOf(id)) == null) {
            Map<String, Object> params = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
            magicParams.put(Long.valueOf(id), params);
            setAlias(id, id);
        }
        return id;
    }

    /**
     * Example: after register(5), setAlias(5, 9) drops 5→5 and adds 9→5, so both 9 and 5 resolve
     * to 5. An alias that already pointed to another id is overwritten.
     */
    public static void setAlias(long real, long alias) {
        synchronized (MagicCode.class) {
            removeAliasEntry(real);
            aliasMap.put(Long.valueOf(alias), Long.valueOf(real));
        }
    }

    public static void setMagicParam(long id, String param, Object value) {
        // Null names, null values and unknown ids are ignored without notice, so getMagicParam
        // never finds a stored null.
        if (param != null && value != null) {
            long i = resolveId(id);
            Map<String, Object> params = magicParams.get(Long.valueOf(i));
            if (params != null) {
                params.put(param, value);
            }
        }
    }

    /**
     * Expects the registered id itself, not an alias, since no resolution is done here.
     */
    public static void unregister(long id) {
        magicParams.remove(Long.valueOf(id));
        removeAliasEntry(id);
    }
}
