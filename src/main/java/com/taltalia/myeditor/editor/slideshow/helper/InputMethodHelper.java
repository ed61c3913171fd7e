/*
 * Every logging method builds a string map and passes it, with a fixed event name, to report.
 * report prints runtime exceptions from the log instead of letting them reach the caller. The two
 * volume methods instead store an int in the app settings under fixed keys.
 */
package com.taltalia.myeditor.editor.slideshow.helper;

import android.content.Context;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Behaviour events of the slideshow editor: opening it, picking and reselecting slots, dragging
 * them, cropping and opening the text editor.
 */
public final class InputMethodHelper {
    private InputMethodHelper() {
    }

    public static void logEditorOpen(Context context, String templateId, String projectPath, String mode) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null argument into the text "null", so missing ids, modes and
        // sources are logged as that string.
        params.put("templateId", String.valueOf(templateId));
        params.put("mode", String.valueOf(mode));
        report(context, "Slideshow_Editor_Open", params);
    }

    public static void logSlideSelected(Context context, String templateId, String from, int position, int total) {
        HashMap<String, String> params = new HashMap<>();
        params.put("templateId", String.valueOf(templateId));
        params.put("from", String.valueOf(from));
        params.put("position", String.valueOf(position));
        // Numbers go out as decimal text, e.g. slot 2 of 5 logs "2" and "5".
        params.put("total", String.valueOf(total));
        report(context, "Slideshow_Slot_Select", params);
    }

    public static void logSlideReselected(Context context) {
        report(context, "Slideshow_Slot_Reselect", new HashMap<String, String>());
    }

    public static void logDragEnd(Context context, boolean moved) {
        HashMap<String, String> params = new HashMap<>();
        // A drag that moved nothing logs "false".
        params.put("moved", String.valueOf(moved));
        report(context, "Slideshow_Slot_Drag", params);
    }

    public static void logCropClick(Context context, String templateId, String from, String entry) {
        HashMap<String, String> params = new HashMap<>();
        params.put("templateId", String.valueOf(templateId));
        params.put("from", String.valueOf(from));
        params.put("entry", String.valueOf(entry));
        report(context, "Slideshow_Crop_Click", params);
    }

    public static void onTextEditShown(Context context) {
        report(context, "Slideshow_Text_Edit_Show", new HashMap<String, String>());
    }

    /**
     * Events with no details still go out, with an empty map.
     */
    private static void report(Context context, String event, HashMap<String, String> params) {
        try {
            UserBehaviorLog.onKVEvent(context, event, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The music page's original-sound volume, kept for the next time (app settings). */
    public static void saveOldVolume(Context context, int volume) {
        // Overwrites any earlier value under this key; the volume is stored as given, with no
        // range check.
        com.taltalia.myeditor.common.AppPreferencesSetting.getInstance().setAppSettingInt("editor_bgm_old_volume", volume);
    }

    /** The music page's music volume, kept for the next time (app settings). */
    public static void saveBgmVolume(Context context, int volume) {
        // Uses its own key, so the music volume and the original-sound volume are kept apart.
        com.taltalia.myeditor.common.AppPreferencesSetting.getInstance().setAppSettingInt("editor_bgm_volume", volume);
    }
}
