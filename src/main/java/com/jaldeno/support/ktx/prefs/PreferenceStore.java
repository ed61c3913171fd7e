/*
 * A key-value storage contract addressed by file name and key, with typed getters and putters for
 * boolean, int and String. DefaultImpls supplies the Kotlin default-argument bridges for getInt2
 * and putInt. Each bridge rejects a non-null super-call marker, replaces the omitted arguments,
 * then calls back into the given store. An omitted file name becomes SP_DEFAULT.
 */
package com.jaldeno.support.ktx.prefs;

public interface PreferenceStore {
    /**
     * DEFAULT exposes the Holder singleton, which has no members of its own.
     */
    Holder DEFAULT = Holder.instance;

    boolean getBoolean2(String fileName, String key, boolean defaultValue);

    int getInt2(String fileName, String key, int defaultValue);

    String getString2(String fileName, String key, String value, String defaultValue);

    void putBoolean(String fileName, String key, boolean value);

    void putInt(String fileName, String key, int value);

    void putString(String fileName, String key, String value);

    final class DefaultImpls {
        public static int getInt2(
                PreferenceStore store,
                String fileName,
                String key,
                int defaultValue,
                int mask,
                Object superCall) {
            // A non-null marker means a super call, which this bridge form cannot route, so it
            // fails at once.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getInt");
            }
            // Mask bits follow parameter order: 1 is fileName, 2 is key, 4 is defaultValue. key
            // has no default, so bit 2 is never checked. For example, mask 5 reads the key from
            // SP_DEFAULT with a default of 0.
            if ((mask & 1) != 0) {
                fileName = "SP_DEFAULT";
            }

            if ((mask & 4) != 0) {
                defaultValue = 0;
            }

            return store.getInt2(fileName, key, defaultValue);
        }

        public static void putInt(PreferenceStore store, String fileName, String key, int value, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: putInt");
            }
            // Only fileName has a default here, so bit 1 is the only bit tested, and key and value
            // always pass through unchanged.
            if ((mask & 1) != 0) {
                fileName = "SP_DEFAULT";
            }

            store.putInt(fileName, key, value);
        }
    }

    final class Holder {
        static final Holder instance = new Holder();

        private Holder() {
        }
    }
}
