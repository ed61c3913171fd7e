/*
 * Works on effects in two places: a storyboard's own effects, which live on its data clip, and the
 * effects of a single clip. Each storyboard overload fetches the data clip and hands over to the
 * clip overload, and the getClip and getStoryboard methods are plain aliases. Counts and lookups
 * go by group and by index within that group. Other state sits in properties on the storyboard or
 * the effect, such as the bubble flag, volume, mix path and refresh stamp. The view-state methods
 * build ScaleRotateViewState objects with fixed sizes measured in EffectPosInfo.UNIT.
 */
package com.taltalia.mobile.engine.util.effect;

import android.graphics.Rect;
import android.text.TextUtils;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.util.ClipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;

/**
 * Effects of a storyboard (kept on its data clip) and of single clips, by group and index, and
 * the view states of stickers and subtitles made from their template files. Group numbers are the
 * app's (1 music, 3 subtitle, 6 sticker, 8 collage, 11 dub ...).
 */
public class BubbleStateFactory {
    public static final int GROUP_BGM = 1;

    public static QEffect getEffect(QStoryboard storyboard, int group, int index) {
        return storyboard == null ? null : getEffect(storyboard.getDataClip(), group, index);
    }

    public static QEffect getEffect(QClip clip, int group, int index) {
        return clip == null ? null : clip.getEffectByGroup(-1, group, index);
    }

    public static int getEffectCount(QStoryboard storyboard, int group) {
        return storyboard == null ? 0 : getEffectCount(storyboard.getDataClip(), group);
    }

    public static int getEffectCount(QClip clip, int group) {
        return clip == null ? 0 : clip.getEffectCountByGroup(-1, group);
    }

    public static QEffect getClipEffect(QClip clip, int group, int index) {
        return getEffect(clip, group, index);
    }

    public static int getClipEffectCount(QClip clip, int group) {
        return getEffectCount(clip, group);
    }

    public static QEffect getStoryboardEffect(QStoryboard storyboard, int group, int index) {
        return getEffect(storyboard, group, index);
    }

    public static int getStoryboardEffectCount(QStoryboard storyboard, int group) {
        return getEffectCount(storyboard, group);
    }

    public static boolean hasEffect(QStoryboard storyboard, int group) {
        return getEffectCount(storyboard, group) > 0;
    }

    /** Puts the storyboard's effects into map by group, in order. */
    public static void collectEffects(QStoryboard storyboard, int group, LinkedHashMap<Integer, List<QEffect>> map) {
        if (storyboard == null || map == null) {
            return;
        }
        List<QEffect> list = new ArrayList<>();
        // The count is read again on each pass. An existing list for the group in map is replaced,
        // and because LinkedHashMap keeps the order of first insertion, the group keeps its
        // original position.
        for (int i = 0; i < getEffectCount(storyboard, group); i++) {
            list.add(getEffect(storyboard, group, i));
        }
        map.put(group, list);
    }

    /** Removes every effect of the group; false without a storyboard. */
    public static boolean removeEffects(QStoryboard storyboard, int group) {
        if (storyboard == null) {
            return false;
        }
        QClip data = storyboard.getDataClip();
        // Walks from the last index down, so each removal only shifts effects already visited;
        // counting up would skip every other effect.
        for (int i = getEffectCount(storyboard, group) - 1; i >= 0; i--) {
            data.removeEffect(getEffect(storyboard, group, i));
        }
        return true;
    }

    /** Removes every sub effect of the effect; 0 on success, 1 without an effect. */
    public static int clearSubItems(QEffect effect) {
        if (effect == null) {
            return 1;
        }
        // Asks the effect to destroy a sub item for each type from 1000 to 1099, passing 0f;
        // returns 0 whatever those calls return.
        for (int t = 1000; t < 1100; t++) {
            effect.destorySubItemEffect(t, 0f);
        }
        return 0;
    }

    /** Inserts the model's effect into the clip; 0 on success. */
    public static int insertEffect(QClip clip, EffectDataModel model, VeMSize size) {
        if (clip == null || model == null) {
            return 1;
        }
        QEffect effect = new QEffect();
        // EngineHelper.writeEffect fills the new effect from the model before it is inserted; the
        // result is that of the clip's insertEffect.
        EngineHelper.writeEffect(effect, model);
        return clip.insertEffect(effect);
    }

    public static int updateEffect(QEffect effect, EffectDataModel model, VeMSize size, boolean refresh) {
        if (effect == null || model == null) {
            return 1;
        }
        // Writes the model into the existing effect in place; the result is 0 whenever both are
        // present.
        EngineHelper.writeEffect(effect, model);
        return 0;
    }

    /** A view state for the sticker or subtitle template at path, centred on the canvas. */
    public static ScaleRotateViewState createState(String templatePath, VeMSize canvas) {
        if (TextUtils.isEmpty(templatePath)) {
            return null;
        }
        ScaleRotateViewState state = new ScaleRotateViewState();
        state.mStylePath = templatePath;
        state.mEffectPosInfo = new EffectPosInfo();
        // Only the size is set, half a unit wide and a quarter of a unit high; the centre keeps
        // whatever EffectPosInfo starts with.
        state.mEffectPosInfo.width = EffectPosInfo.UNIT / 2;
        state.mEffectPosInfo.height = EffectPosInfo.UNIT / 4;
        return state;
    }

    public static ScaleRotateViewState createBubbleState(String templatePath, VeMSize canvas) {
        return createState(templatePath, canvas);
    }

    public static ScaleRotateViewState createLogoState(String templatePath, VeMSize canvas) {
        ScaleRotateViewState state = createState(templatePath, canvas);
        if (state != null) {
            // Centre at 0.85 and 0.1 of UNIT on x and y, size a fifth by a tenth of UNIT,
            // replacing the size createState set.
            state.mEffectPosInfo.centerPosX = EffectPosInfo.UNIT * 0.85f;
            state.mEffectPosInfo.centerPosY = EffectPosInfo.UNIT * 0.1f;
            state.mEffectPosInfo.width = EffectPosInfo.UNIT / 5;
            state.mEffectPosInfo.height = EffectPosInfo.UNIT / 10;
        }
        return state;
    }

    public static ScaleRotateViewState parseState(String templatePath, VeMSize canvas) {
        return createState(templatePath, canvas);
    }

    public static ScaleRotateViewState loadStateFromFile(String path, VeMSize canvas) {
        // Gives null for a null path or one that does not exist; File.exists is also true for a
        // folder.
        return path != null && new File(path).exists() ? createState(path, canvas) : null;
    }

    /** The project's title: the text of the first subtitle (group 3), or "". */
    public static String getTitle(QStoryboard storyboard) {
        QEffect e = getEffect(storyboard, 3, 0);
        // A missing subtitle and a text that is not a String both give "".
        Object text = e == null ? null : e.getProperty(EngineHelper.PROP_TEXT);
        return text instanceof String ? (String) text : "";
    }

    public static boolean isBubbleEnabled(QStoryboard storyboard) {
        Object v = storyboard == null ? null : storyboard.getProperty(EngineHelper.SB_PROP_BUBBLE_ENABLED);
        // Enabled unless the storyboard stores Boolean false: a null storyboard or a missing flag
        // gives true.
        return !(v instanceof Boolean) || (Boolean) v;
    }

    public static void setBubbleState(QStoryboard storyboard, int state) {
        if (storyboard != null) {
            // Any non-zero state enables, so 1 and -1 both store true; resetBubble passes 1.
            storyboard.setProperty(EngineHelper.SB_PROP_BUBBLE_ENABLED, state != 0);
        }
    }

    public static void resetBubble(QStoryboard storyboard) {
        setBubbleState(storyboard, 1);
    }

    public static void refreshEffect(QEffect effect) {
        if (effect != null) {
            // Stores the current time, so each call writes a new value to the same property.
            effect.setProperty(EngineHelper.PROP_REFRESH, System.currentTimeMillis());
        }
    }

    public static void refreshEffects(QStoryboard storyboard) {
        if (storyboard == null) {
            return;
        }
        QClip data = storyboard.getDataClip();
        // Covers every effect on the data clip whatever its group; the overload below limits this
        // to one group.
        for (int i = 0; i < data.getEffectCount(); i++) {
            refreshEffect(data.getEffect(i));
        }
    }

    public static void refreshEffects(QStoryboard storyboard, int group) {
        for (int i = 0; i < getEffectCount(storyboard, group); i++) {
            refreshEffect(getEffect(storyboard, group, i));
        }
    }

    /** After a load, gives every effect of the group an id if it has none. */
    public static void restoreEffectGroup(QStoryboard storyboard, int group) {
        for (int i = 0; i < getEffectCount(storyboard, group); i++) {
            QEffect e = getEffect(storyboard, group, i);
            // Only effects without an id get one, so ids already saved stay as they are;
            // restoreEffects does the same for every effect on the data clip.
            if (e.getProperty(EngineHelper.PROP_UNIQUE_ID) == null) {
                e.setProperty(EngineHelper.PROP_UNIQUE_ID, java.util.UUID.randomUUID().toString());
            }
        }
    }

    public static void restoreEffects(QStoryboard storyboard) {
        if (storyboard == null) {
            return;
        }
        QClip data = storyboard.getDataClip();
        for (int i = 0; i < data.getEffectCount(); i++) {
            QEffect e = data.getEffect(i);
            if (e.getProperty(EngineHelper.PROP_UNIQUE_ID) == null) {
                e.setProperty(EngineHelper.PROP_UNIQUE_ID, java.util.UUID.randomUUID().toString());
            }
        }
    }

    public static int setAlphaOverlay(QEffect effect, Integer alpha) {
        if (effect == null) {
            return 1;
        }
        // Opacity as a 0-1 float: 40 becomes 0.4f and null gives 1f; dividing by 100f keeps this a
        // float division, so 50 gives 0.5f rather than 0.
        return effect.setProperty(4164, alpha == null ? 1f : alpha / 100f);
    }

    public static void setEffectEnabled(QEffect effect, boolean enabled) {
        if (effect != null) {
            effect.setProperty(ClipUtils.PROP_EFFECT_DISABLED, !enabled);
        }
    }

    public static void setEffectRect(QEffect effect, Rect rect) {
        if (effect != null && rect != null) {
            // The sides go over unchanged, in left, top, right, bottom order, into property 4208;
            // nothing is written when either argument is null.
            effect.setProperty(4208, new QRect(rect.left, rect.top, rect.right, rect.bottom));
        }
    }

    /** Sets the blend mode template and opacity of the picture-in-picture effect. */
    public static int setPipMix(QStoryboard storyboard, int group, int index, String path, Integer alpha, boolean refresh) {
        QEffect e = getEffect(storyboard, group, index);
        if (e == null) {
            return 1;
        }
        e.setProperty(EngineHelper.PROP_MIX_PATH, path);
        // The result of setAlphaOverlay is not checked, so 0 is returned once the effect exists.
        setAlphaOverlay(e, alpha);
        if (refresh) {
            refreshEffect(e);
        }
        return 0;
    }

    /** Volume (0-100) of effect index of the group; 0 when there is no such effect or no volume set. */
    public static int getEffectVolume(QStoryboard storyboard, int group, int index) {
        // The index is checked against the group count before the lookup, so a negative or too
        // large index also gives 0.
        if (storyboard == null || index < 0 || index >= getEffectCount(storyboard, group)) {
            return 0;
        }
        QEffect effect = getEffect(storyboard, group, index);
        Object volume = effect == null ? null : effect.getProperty(EngineHelper.PROP_VOLUME);
        return volume instanceof Integer ? (Integer) volume : 0;
    }

    /** Volume of every effect of the group. */
    public static int setTrackVolume(QStoryboard storyboard, int volume, int group) {
        for (int i = 0; i < getEffectCount(storyboard, group); i++) {
            // Returns 0 even when the storyboard is null or the group is empty.
            getEffect(storyboard, group, i).setProperty(EngineHelper.PROP_VOLUME, volume);
        }
        return 0;
    }

    /** Volume (0-100) of every effect of the track group. */
    public static int setEffectVolume(QStoryboard storyboard, int trackType, int volume) {
        // The arguments are passed in a different order here: volume comes before trackType,
        // matching setTrackVolume.
        return setTrackVolume(storyboard, volume, trackType);
    }

    /** Audio level (gain factor) of every effect of the track group. */
    public static int setEffectAudioVolume(QStoryboard storyboard, int trackType, float level) {
        // The count is read once, before the loop; the level is a float, unlike the int volume of
        // setTrackVolume.
        int count = getEffectCount(storyboard, trackType);
        for (int i = 0; i < count; i++) {
            getEffect(storyboard, trackType, i).setProperty(ClipUtils.PROP_AUDIO_LEVEL, level);
        }
        return 0;
    }

    /** Whether setting the mix template path changes the effect (the frame must then be drawn again). */
    public static boolean isRedrawNeeded(QStoryboard storyboard, int group, int index, String mixPath) {
        QEffect e = getEffect(storyboard, group, index);
        if (e == null) {
            return false;
        }
        Object old = e.getProperty(EngineHelper.PROP_MIX_PATH);
        String oldPath = old instanceof String ? (String) old : null;
        // null and "" count as the same empty path: old "" and new null give false, old "a" and
        // new "" give true, and "a" to "a" gives false.
        boolean oldEmpty = oldPath == null || oldPath.isEmpty();
        boolean newEmpty = mixPath == null || mixPath.isEmpty();
        if (oldEmpty && newEmpty) {
            return false;
        }
        return oldEmpty || newEmpty || !oldPath.equals(mixPath);
    }

    public static String getEffectFilePath(QEffect effect) {
        Object p = effect == null ? null : effect.getProperty(ClipUtils.PROP_EFFECT_PATH);
        // A null effect, or any stored value that is not a String, gives null.
        return p instanceof String ? (String) p : null;
    }

    public static String getEffectTemplatePath(QEffect effect) {
        return getEffectFilePath(effect);
    }

    public static void setEffectPath(QEffect effect, String path) {
        if (effect != null) {
            effect.setProperty(ClipUtils.PROP_EFFECT_PATH, path);
        }
    }

    /** Whether position (ms) lies outside the storyboard. */
    public static boolean isInvalidPosition(QStoryboard storyboard, int position) {
        // Both bounds are inclusive: position 0 and a position equal to the duration are valid; a
        // null storyboard is always invalid.
        return storyboard == null || position < 0 || position > storyboard.getDuration();
    }

    public static String getBgmPath(QStoryboard storyboard) {
        return getEffectFilePath(getEffect(storyboard, GROUP_BGM, 0));
    }

    public static boolean hasBgmEffect(QStoryboard storyboard) {
        return hasEffect(storyboard, GROUP_BGM);
    }

    public static boolean hasThemeMusic(QStoryboard storyboard) {
        QEffect e = getEffect(storyboard, GROUP_BGM, 0);
        Object applied = e == null ? null : e.getProperty(EngineHelper.PROP_BY_THEME);
        // Only the first music effect is checked, and only a stored Boolean true counts.
        return applied instanceof Boolean && (Boolean) applied;
    }

    /** True while no background music replaces the clips' own sound. */
    public static boolean isOriginalBgmUsed(QStoryboard storyboard) {
        // Decided only by whether group 1 has any effect.
        return !hasBgmEffect(storyboard);
    }

    public static int clearGroupEffects(QStoryboard storyboard, int group) {
        // The boolean from removeEffects is dropped, so the result is 0 even for a null
        // storyboard.
        removeEffects(storyboard, group);
        return 0;
    }

    public static int deleteEffect(QStoryboard storyboard, int group, int index) {
        QEffect e = getEffect(storyboard, group, index);
        if (e == null) {
            return 1;
        }
        // getEffect already gave null for a null storyboard, so storyboard is non-null here; the
        // result is that of the data clip's removeEffect.
        return storyboard.getDataClip().removeEffect(e);
    }

    public static void updateEffectState(QEffect effect, EffectDataModel model) {
        if (effect != null && model != null) {
            // Same write as updateEffect, without a result.
            EngineHelper.writeEffect(effect, model);
        }
    }
}
