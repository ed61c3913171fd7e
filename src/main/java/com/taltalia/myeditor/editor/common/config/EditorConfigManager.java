/*
 * One lazily created instance owns a Prefs, which opens the "editor_config" preferences on first
 * use and caches them. The static helpers read tool orders with "" as the default and switches
 * with their own defaults. Each one-time tip is a stored flag that starts false and is set true
 * once shown, so the can-show methods return its negation. The insert tip adds a static flag for
 * the current run that is ORed with the stored one. While no application context is available,
 * reads return the given defaults and writes are dropped.
 */
package com.taltalia.myeditor.editor.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldeno.support.ktx.CoreKt;

/**
 * Editor settings and one-time tips, kept in the "editor_config" preferences: tool orders,
 * watermark and hardware switches, and which tips were already shown.
 */
public class EditorConfigManager {
    public static final String PREF_NAME = "editor_config";
    public static final String KEY_CLIP_TOOL_ORDER = "key_editor_clipedit_tool_list_order";
    public static final String KEY_EFFECT_TOOL_ORDER = "key_editor_effects_tool_list_order";
    public static final String KEY_GIF_TOOL_ORDER = "key_editor_gifmaker_tool_list_order";
    static final String KEY_ADD_KEY_FRAME_TIP = "key_add_key_frame_tip_shown";
    static final String KEY_DELETE_KEY_FRAME_TIP = "key_delete_key_frame_tip_shown";
    static final String KEY_TIMELINE_TIP = "key_timeline_tip_shown";
    static final String KEY_INSERT_TIP = "key_insert_tip_shown";
    static final String KEY_REPLACE_TIP = "key_replace_tip_shown";
    static final String KEY_WATERMARK = "key_watermark_enabled";
    static final String KEY_SINGLE_HW = "key_single_hw_enabled";
    static final String KEY_PRIMARY_MODE = "key_primary_mode_enabled";
    static final String KEY_SECONDARY_MODE = "key_secondary_mode_enabled";
    static final String KEY_COMMUNITY_OPEN = "key_community_open";

    /**
     * Volatile for the double-checked creation in getInstance, so no thread sees a half-built
     * instance.
     */
    private static volatile EditorConfigManager instance;
    /** Tips shown during this run only (reset by resetStatus). */
    private static boolean insertTipShownThisRun = false;

    private final Prefs prefs = new Prefs();

    private EditorConfigManager() {
    }

    public static EditorConfigManager getInstance() {
        if (instance == null) {
            synchronized (EditorConfigManager.class) {
                if (instance == null) {
                    instance = new EditorConfigManager();
                }
            }
        }
        return instance;
    }

    public Prefs getDefaultSharedPreference() {
        return prefs;
    }

    /**
     * Loads the preferences once so the first editor screen does not wait for the disk.
     */
    public static void init() {
        // If no application exists yet, get caches nothing, and the first later read opens the
        // preferences instead.
        getInstance().prefs.get();
    }

    public static void resetStatus() {
        // Clears only the run flag; the stored insert-tip flag is left as it is.
        insertTipShownThisRun = false;
    }

    // ---- tool orders ("id,id,id"; "" = default order) ----

    public static String getClipToolOrder() {
        return getInstance().prefs.getString(KEY_CLIP_TOOL_ORDER, "");
    }

    public static String getEffectToolOrder() {
        return getInstance().prefs.getString(KEY_EFFECT_TOOL_ORDER, "");
    }

    // ---- switches ----

    public static boolean isWatermarkEnabled() {
        return getInstance().prefs.getBoolean(KEY_WATERMARK, true);
    }

    /**
     * Same key and default as isWatermarkEnabled, so both names give the same answer.
     */
    public static boolean isWaterMarkEnabled() {
        return isWatermarkEnabled();
    }

    public static boolean isSingleHwEnabled() {
        return getInstance().prefs.getBoolean(KEY_SINGLE_HW, false);
    }

    public static boolean isPrimaryModeEnabled() {
        return getInstance().prefs.getBoolean(KEY_PRIMARY_MODE, false);
    }

    public static boolean isSecondaryModeEnabled() {
        return getInstance().prefs.getBoolean(KEY_SECONDARY_MODE, false);
    }

    public static boolean isCommunityOpen() {
        return getInstance().prefs.getBoolean(KEY_COMMUNITY_OPEN, false);
    }

    // ---- one-time tips ----

    public static boolean canShowAddKeyFrameTip() {
        // A missing key reads as false, so the tip may show until setAddKeyFrameTipShown stores
        // true.
        return !getInstance().prefs.getBoolean(KEY_ADD_KEY_FRAME_TIP, false);
    }

    public static void setAddKeyFrameTipShown() {
        getInstance().prefs.setBoolean(KEY_ADD_KEY_FRAME_TIP, true);
    }

    public static boolean canShowDeleteKeyFrameTip() {
        return !getInstance().prefs.getBoolean(KEY_DELETE_KEY_FRAME_TIP, false);
    }

    public static void setDeleteKeyFrameTipShown() {
        getInstance().prefs.setBoolean(KEY_DELETE_KEY_FRAME_TIP, true);
    }

    public static boolean canShowTimelineTip() {
        return !getInstance().prefs.getBoolean(KEY_TIMELINE_TIP, false);
    }

    public static void setTimelineTipShown() {
        getInstance().prefs.setBoolean(KEY_TIMELINE_TIP, true);
    }

    public static boolean isInsertTipShown() {
        // True if either flag is set: after resetStatus the run flag is false, but a stored true
        // still reports the tip as shown.
        return insertTipShownThisRun || getInstance().prefs.getBoolean(KEY_INSERT_TIP, false);
    }

    /**
     * Writes both flags, so passing false also clears the stored one and the tip can show again.
     */
    public static void setInsertTipShown(boolean shown) {
        insertTipShownThisRun = shown;
        getInstance().prefs.setBoolean(KEY_INSERT_TIP, shown);
    }

    public static boolean shouldShowReplaceTip() {
        return !getInstance().prefs.getBoolean(KEY_REPLACE_TIP, false);
    }

    public static void markReplaceTipShown() {
        getInstance().prefs.setBoolean(KEY_REPLACE_TIP, true);
    }

    /**
     * The editor preferences; reads and writes are skipped while no application exists.
     */
    public static class Prefs {
        private SharedPreferences preferences;

        /**
         * Synchronized so two first calls open the preferences only once; when getApp returns null
         * or throws, preferences stays null and the next call tries again.
         */
        synchronized SharedPreferences get() {
            if (preferences == null) {
                try {
                    Context context = CoreKt.getApp();
                    if (context != null) {
                        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                    }
                } catch (RuntimeException ignored) {
                }
            }
            return preferences;
        }

        public String getString(String key, String defValue) {
            SharedPreferences p = get();
            return p == null ? defValue : p.getString(key, defValue);
        }

        public void setString(String key, String value) {
            SharedPreferences p = get();
            if (p != null) {
                // apply updates the in-memory values at once and writes to disk in the background,
                // so a following getString already sees the new value.
                p.edit().putString(key, value).apply();
            }
        }

        public boolean getBoolean(String key, boolean defValue) {
            SharedPreferences p = get();
            // With no preferences the default is returned, which makes the canShow and shouldShow
            // tip methods report true.
            return p == null ? defValue : p.getBoolean(key, defValue);
        }

        public void setBoolean(String key, boolean value) {
            SharedPreferences p = get();
            if (p != null) {
                p.edit().putBoolean(key, value).apply();
            }
        }
    }
}
