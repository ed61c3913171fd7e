/*
 * Holds a static catalog of voice-changer presets in display order: the self entry first, then the
 * original voice, then fixed pitches. findPreset maps a pitch to its entry within a small
 * tolerance, caches each match by pitch, and falls back to the self entry when nothing matches.
 * getName turns an integer pitch into a label that MagicSoundOpsView passes to MagicSoundBehavior.
 */
package com.taltalia.myeditor.editor.clipedit.sound;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.common.EditorLayoutConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MagicSoundPresets {
    /**
     * Keyed by the exact float requested; filled only on a successful match.
     */
    private static final Map<Float, MagicSoundPreset> presetCache = new HashMap<>();
    /**
     * List order is display order; index 0 also gets the wider leading gap in the list.
     */
    private static final List<MagicSoundPreset> presets = new ArrayList<>();

    static {
        presets.add(new MagicSoundPreset(true, false, R.drawable.editor_layer_self_magic_sound, R.string.xiaoying_str_magic_sound_self, Integer.MAX_VALUE)); //Integer.MAX_VALUE 用于查找已选择的self十度值
        presets.add(new MagicSoundPreset(false, true, R.drawable.editor_layer_magic_sound_original, R.string.xiaoying_str_magic_sound_original, EditorLayoutConstants.OFFSET_ZERO.floatValue()));
        presets.add(new MagicSoundPreset(R.drawable.editor_icon_magic_sound_woman, R.string.xiaoying_str_magic_sound_m_to_w, EditorLayoutConstants.OFFSET_POS_8.floatValue()));
        presets.add(new MagicSoundPreset(R.drawable.editor_icon_magic_sound_man, R.string.xiaoying_str_magic_sound_w_to_m, EditorLayoutConstants.OFFSET_NEG_8.floatValue()));
        presets.add(new MagicSoundPreset(R.drawable.editor_icon_magic_sound_tom_cat, R.string.xiaoying_str_magic_sound_tom_cat, EditorLayoutConstants.OFFSET_POS_10.floatValue()));
        presets.add(new MagicSoundPreset(R.drawable.editor_icon_magic_sound_loli, R.string.xiaoying_str_magic_sound_loli, EditorLayoutConstants.OFFSET_POS_12.floatValue()));
        presets.add(new MagicSoundPreset(R.drawable.editor_icon_magic_sound_alien, R.string.xiaoying_str_magic_sound_alien, EditorLayoutConstants.OFFSET_NEG_15.floatValue()));
        presets.add(new MagicSoundPreset(R.drawable.editor_icon_magic_sound_elder, R.string.xiaoying_str_magic_sound_elder, EditorLayoutConstants.OFFSET_NEG_5.floatValue()));
    }

    /**
     * Any value not listed, including 0, returns the default label.
     */
    static String getName(int pitch) {
        switch (pitch) {
            case 8:
                return "女生";
            case 10:
                return "tom猫";
            case 12:
                return "萝莉";
            case -8:
                return "男生";
            case -15:
                return "外星人";
            case -5:
                return "老人";
            default:
                return "原声";
        }
    }

    static List<MagicSoundPreset> getPresets() {
        // This is the shared list itself, so callers that change it change the catalog.
        return presets;
    }

    static MagicSoundPreset findPreset(float pitch) {
        // For example, findPreset(3.0f) with no preset at 3 misses the cache and the loop, then
        // recurses with Integer.MAX_VALUE, whose float equals the self entry's stored pitch, and
        // returns the self entry.
        MagicSoundPreset matched = presetCache.get(pitch);
        if (matched != null) {
            return matched;
        }

        for (MagicSoundPreset mP : presets) {
            // The 1e-05 tolerance absorbs float rounding between stored and requested pitches.
            if (mP != null && Math.abs(mP.pitch - pitch) < 1e-05) { //利用范围查找找到原来的值
                matched = mP;
                presetCache.put(pitch, matched);
                break;
            }
        }

        if (matched != null || presetCache.keySet().contains(pitch)) {
            return matched;
        } else {
            return findPreset(Integer.MAX_VALUE);
        }
    }

    /**
     * Immutable description of one preset: flags, drawable and string resources, and pitch.
     */
    static class MagicSoundPreset {
        final boolean isSelf;
        final boolean isOriginal;
        final int iconRes;
        final int titleRes;
        final float pitch;

        MagicSoundPreset(boolean isSelf, boolean isOriginal, int icon, int title, float pitch) {
            this.isSelf = isSelf;
            this.isOriginal = isOriginal;
            this.iconRes = icon;
            this.titleRes = title;
            this.pitch = pitch;
        }

        /**
         * For plain pitch presets that are neither the self entry nor the original voice.
         */
        MagicSoundPreset(int icon, int title, float pitch) {
            this(false, false, icon, title, pitch);
        }
    }
}
