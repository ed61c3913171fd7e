/*
 * Saves and reads back one string under the fixed key EFFECT_SP_KEY in a named preference file,
 * asking PreferenceStoreFactory.createEncrypted for the store on every call.
 */
package com.taltalia.myeditor.sdk.display;

import android.content.Context;

import com.weldelix.mobile.component.sharedpref.PreferenceStore;
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory;

/**
 * @ClassName EffectPrefs
 */

public class EffectPrefs {

    public static void saveEffectData(String effectPath, Context context, String sharedFileName) {
        PreferenceStore preferenceStore = getEffectPrefs(context, sharedFileName);
        preferenceStore.setString("EFFECT_SP_KEY", effectPath);
    }

    private static PreferenceStore getEffectPrefs(Context context, String sharedFileName) {
        return PreferenceStoreFactory.createEncrypted(context, sharedFileName);
    }

    public static String loadEffectData(Context context, String sharedFileName) {
        PreferenceStore preferenceStore = getEffectPrefs(context, sharedFileName);
        // The empty string is the fallback passed for a file that holds no value under the key
        // yet.
        return preferenceStore.getString("EFFECT_SP_KEY", "");
    }
}
