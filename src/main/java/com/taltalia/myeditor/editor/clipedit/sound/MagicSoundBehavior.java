package com.taltalia.myeditor.editor.clipedit.sound;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Usage events of the magic-sound (voice changer) panel: the custom ("self") item was opened, its
 * pitch slider was let go, or a preset was applied (by its name).
 */
public final class MagicSoundBehavior {

    private MagicSoundBehavior() {
    }

    public static void onSelfClick() {
        UserBehaviorLog.onKVEvent("Clip_Magic_Sound_Self_Click", new HashMap<String, String>());
    }

    public static void onSelfPitchAdjusted() {
        UserBehaviorLog.onKVEvent("Clip_Magic_Sound_Self_Adjust", new HashMap<String, String>());
    }

    public static void onPresetApplied(String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", String.valueOf(name));
        UserBehaviorLog.onKVEvent("Clip_Magic_Sound_Apply", params);
    }
}
