/*
 * Static entry points that choose a store implementation; callers only see the PreferenceStore
 * interface.
 */
package com.weldelix.mobile.component.sharedpref;

import android.content.Context;

public class PreferenceStoreFactory {
    /**
     * The old file here belongs to this store alone, so clear wipes it along with the new one.
     */
    public static PreferenceStore createFallback(Context context, String newFileName, String oldFileName) {
        return new com.weldelix.mobile.component.sharedpref.FallbackPreferences(context, newFileName, oldFileName);
    }

    public static PreferenceStore createEncrypted(Context context, String fileName) {
        return new com.weldelix.mobile.component.sharedpref.EncryptedPreferences(context, fileName);
    }

    /** The store every other caller opens with createEncrypted (plain values stay readable). */
    public static PreferenceStore create(Context context, String fileName) {
        return createEncrypted(context, fileName);
    }

    /**
     * Uses the app's default preferences file as legacy; clear leaves that shared file alone.
     */
    public static PreferenceStore createDefault(Context context, String fileName) {
        return new com.weldelix.mobile.component.sharedpref.FallbackPreferences(context, fileName);
    }
}
