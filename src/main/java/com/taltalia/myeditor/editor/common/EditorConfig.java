/*
 * A single lazily created instance holds seven boolean switches with fixed defaults. updateConfig
 * parses the JSON once and then sets each switch through flag, passing the switch's current value
 * as the fallback, so a key missing from one config keeps the value an earlier config set. Both
 * updateConfig and the getters are synchronized on the instance, so a getter sees the switches
 * either before or after a whole update, never halfway through one.
 */
package com.taltalia.myeditor.editor.common;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Editor switches that come with the remote app config (AppConfigChangeObserver hands every new
 * config JSON to updateConfig). Absent keys keep the defaults.
 */
public class EditorConfig {
    static final String KEY_SLIDE_EDIT = "slideEditEnable";
    static final String KEY_SLIDE_SPECIFIC = "slideSpecificEnable";
    static final String KEY_HISTORY = "editHistoryEnable";
    static final String KEY_EXPORT_AD = "exportAdEnable";
    static final String KEY_EXPORT_AD_PRELOAD = "exportAdPreload";
    static final String KEY_AUTO_SELECT_DISABLED = "autoSelectDisable";
    static final String KEY_NEW_THEME_MODE = "newThemeMode";

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile EditorConfig instance;

    private boolean slideEditEnabled = true;
    private boolean slideSpecificEnabled = false;
    private boolean historyEnabled = true;
    private boolean exportAdEnabled = false;
    private boolean exportAdPreload = false;
    private boolean autoSelectDisabled = false;
    private boolean newThemeMode = false;

    private EditorConfig() {
    }

    public static EditorConfig getInstance() {
        // Double-checked: the lock is taken only while the instance is still null, and the second
        // check keeps two racing threads from creating two instances.
        if (instance == null) {
            synchronized (EditorConfig.class) {
                if (instance == null) {
                    instance = new EditorConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the switches out of an app-config JSON; a JSON that does not parse changes nothing.
     */
    public synchronized void updateConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject obj;
        // Any parse failure returns before the first assignment, so a malformed config never
        // applies some switches and not others.
        try {
            obj = new JSONObject(json);
        } catch (Exception e) {
            return;
        }
        slideEditEnabled = flag(obj, KEY_SLIDE_EDIT, slideEditEnabled);
        slideSpecificEnabled = flag(obj, KEY_SLIDE_SPECIFIC, slideSpecificEnabled);
        historyEnabled = flag(obj, KEY_HISTORY, historyEnabled);
        exportAdEnabled = flag(obj, KEY_EXPORT_AD, exportAdEnabled);
        exportAdPreload = flag(obj, KEY_EXPORT_AD_PRELOAD, exportAdPreload);
        autoSelectDisabled = flag(obj, KEY_AUTO_SELECT_DISABLED, autoSelectDisabled);
        newThemeMode = flag(obj, KEY_NEW_THEME_MODE, newThemeMode);
    }

    /**
     * Accepts true/false as well as 1/0 ("1"/"0").
     */
    private static boolean flag(JSONObject obj, String key, boolean def) {
        if (!obj.has(key)) {
            return def;
        }
        Object value = obj.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A number counts by its int part: 1 or 1.5 gives true, 0 or 0.5 gives false.
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        // Any other value, including a JSON null, is read as text: only "1" or "true" in any
        // letter case gives true, so "TRUE" is true while "yes" or the string "2" is false.
        String text = String.valueOf(value);
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    public synchronized boolean isSlideEditEnabled() {
        return slideEditEnabled;
    }

    public synchronized boolean isSlideSpecificEnabled() {
        return slideSpecificEnabled;
    }

    public synchronized boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public synchronized boolean isExportAdEnabled() {
        return exportAdEnabled;
    }

    public synchronized boolean isExportAdPreload() {
        return exportAdPreload;
    }

    public synchronized boolean isAutoSelectDisabled() {
        return autoSelectDisabled;
    }

    public synchronized boolean isNewThemeMode() {
        return newThemeMode;
    }
}
