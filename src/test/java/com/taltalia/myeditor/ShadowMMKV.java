/*
 * Stands in for MMKV's native calls under Robolectric: each mmap id gets a numeric handle the
 * first time it is asked for, and each handle owns one map of key to boxed value. The MMKV Java
 * class passes that handle back into every encode, decode, contains and remove call, and each of
 * these reads or writes that handle's map. Handles and maps are static, so all MMKV objects in a
 * test share them until reset clears both.
 */
package com.taltalia.myeditor;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's share, not the app's: on a device MMKV's Java class calls its JNI store in libmmkv.so,
 * which is built for Android's ABIs and cannot load on the Robolectric host (Robolectric makes
 * System.loadLibrary a no-op). This shadow is that native layer: one key-value map per MMKV id, kept
 * for the test's process. Registered for every test in robolectric.properties.
 */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    /**
     * An id asked for again gets its first handle back, so two MMKV objects with one id see the
     * same values.
     */
    private static final Map<String, Long> handles = new HashMap<>();
    private static final Map<Long, Map<String, Object>> stores = new HashMap<>();

    @Resetter
    public static void reset() {
        handles.clear();
        stores.clear();
    }

    /**
     * Returns null for a handle getMMKVWithID never gave out, so every caller below then throws
     * NullPointerException.
     */
    private static Map<String, Object> store(long handle) {
        return stores.get(handle);
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath) {
        Long handle = handles.get(mmapID);
        if (handle == null) {
            // Handles count up from 1 by the number of ids seen: the first id gets 1, the second
            // 2. Only reset removes entries, so handles stay distinct.
            handle = (long) handles.size() + 1;
            handles.put(mmapID, handle);
            stores.put(handle, new HashMap<>());
        }
        return handle;
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return stores.containsKey(handle);
    }

    private static boolean put(long handle, String key, Object value) {
        store(handle).put(key, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, T def) {
        // A missing key gives def. A value stored under another type, e.g. encodeInt then
        // decodeBool, fails with ClassCastException when the caller unboxes the result.
        Object value = store(handle).get(key);
        return value == null ? def : (T) value;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean def) {
        return get(handle, key, def);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int def) {
        return get(handle, key, def);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long def) {
        return get(handle, key, def);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        // A null string deletes the key, so afterwards decodeString returns the default and
        // containsKey is false.
        if (value == null) {
            store(handle).remove(key);
            return true;
        }
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String def) {
        return get(handle, key, def);
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }
}
