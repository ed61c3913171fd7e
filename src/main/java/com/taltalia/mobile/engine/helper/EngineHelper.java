package com.taltalia.mobile.engine.helper;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.MosaicInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.TextBubbleInfo;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Storyboard effects as EffectDataModel copies, and the changes the editor makes to them (range,
 * position, volume, fades, alpha, tone, mosaic, order). The values live as effect properties
 * (ids below; 4112 range and 4164 alpha are the engine's own).
 */
public class EngineHelper {
    public static final int PROP_TRACK = 4097;
    public static final int PROP_GROUP = 4099;
    public static final int PROP_LAYER = 4100;
    public static final int PROP_VOLUME = 4102;
    public static final int PROP_UNIQUE_ID = 4105;
    public static final int PROP_SRC_RANGE = 4109;
    public static final int PROP_VIEW_STATE = 4110;
    public static final int PROP_DEST_RANGE = 4112;
    public static final int PROP_TEXT = 4113;
    public static final int PROP_FADE_IN = 4114;
    public static final int PROP_FADE_OUT = 4115;
    public static final int PROP_FADE_DURATION = 4116;
    public static final int PROP_SOUND_TONE = 4117;
    public static final int PROP_ANIM_ON = 4118;
    public static final int PROP_FLAG = 4119;
    public static final int PROP_MOSAIC_HOR = 4120;
    public static final int PROP_MOSAIC_VER = 4121;
    public static final int PROP_MIX_PATH = 4122;
    public static final int PROP_BY_THEME = 4123;
    public static final int PROP_REFRESH = 4124;
    public static final int PROP_ALPHA = 4164;
    /** Colour (ARGB values) and tolerance of a collage effect's colour key sub effect. */
    public static final int PROP_KEY_COLORS = 4125;
    public static final int PROP_KEY_PRECISION = 4126;
    /** A text effect's animations (in, out, loop); a text effect without any has an empty TextAnimInfo. */
    public static final int PROP_TEXT_ANIM = 4127;
    /** A music or sound effect's audio (EffectDataModel.mAudioInfo: the picked song's title, fades, repeat, tone). */
    public static final int PROP_AUDIO_INFO = 4128;
    /** The range an audio effect may be trimmed within (EffectDataModel.getRawDestRange, e.g. the whole file). */
    public static final int PROP_RAW_DEST_RANGE = 4138;
    /** An effect's key frames (EffectDataModel.keyFrameRanges, kept as copies). */
    public static final int PROP_KEY_FRAMES = 4139;
    /** An overlay's media (EffectDataModel.fileType: 1 video, 2 GIF, 0 photo). */
    public static final int PROP_FILE_TYPE = 4140;
    /** App sub effect type of the colour key (picked colours made transparent). */
    public static final int SUB_TYPE_COLOR_KEY = 15;
    public static final int SB_PROP_BUBBLE_ENABLED = 16420;

    private static Object get(QEffect e, int id) {
        return e == null ? null : e.getProperty(id);
    }

    /** Writes the model's values onto the engine effect. */
    public static void writeEffect(QEffect effect, EffectDataModel model) {
        effect.setProperty(PROP_UNIQUE_ID, model.getUniqueId());
        effect.setProperty(PROP_GROUP, model.groupId);
        effect.setProperty(PROP_LAYER, model.effectLayerId);
        effect.setProperty(ClipUtils.PROP_EFFECT_PATH, model.getEffectPath());
        effect.setProperty(PROP_VOLUME, model.audioVolume);
        effect.setProperty(PROP_FILE_TYPE, model.fileType);
        effect.setProperty(PROP_ALPHA, model.alpha);
        effect.setProperty(PROP_BY_THEME, model.isApplyByTheme);
        effect.setProperty(PROP_MOSAIC_HOR, model.horValue);
        effect.setProperty(PROP_MOSAIC_VER, model.verValue);
        if (model.mTextAnimInfo != null) effect.setProperty(PROP_TEXT_ANIM, model.mTextAnimInfo);
        if (model.mAudioInfo != null) effect.setProperty(PROP_AUDIO_INFO, model.mAudioInfo);
        if (model.getDestRange() != null) {
            effect.setProperty(PROP_DEST_RANGE, new QRange(model.getDestRange().getmPosition(), model.getDestRange().getmTimeLength()));
        }
        if (model.getRawDestRange() != null && model.getRawDestRange().getmTimeLength() != 0) {
            effect.setProperty(PROP_RAW_DEST_RANGE, new QRange(model.getRawDestRange().getmPosition(), model.getRawDestRange().getmTimeLength()));
        }
        if (model.getSrcRange() != null) {
            effect.setProperty(PROP_SRC_RANGE, new QRange(model.getSrcRange().getmPosition(), model.getSrcRange().getmTimeLength()));
        }
        if (model.getScaleRotateViewState() != null) {
            effect.setProperty(PROP_VIEW_STATE, model.getScaleRotateViewState());
            effect.setProperty(PROP_TEXT, model.getScaleRotateViewState().getTextBubbleText());
        }
        if (model.mPipMixInfo != null) {
            effect.setProperty(PROP_MIX_PATH, model.mPipMixInfo.getPath());
        }
        if (model.keyFrameRanges != null) {
            effect.setProperty(PROP_KEY_FRAMES, copyKeyFrames(model.keyFrameRanges));
        }
    }

    /** An EffectDataModel copy of the engine effect. */
    public static EffectDataModel readEffect(QEffect effect, int group) {
        EffectDataModel m = new EffectDataModel();
        Object id = get(effect, PROP_UNIQUE_ID);
        if (id instanceof String) {
            m.setUniqueId((String) id);
        } else {
            effect.setProperty(PROP_UNIQUE_ID, m.getUniqueId());
        }
        m.groupId = group;
        Object layer = get(effect, PROP_LAYER);
        if (layer instanceof Float) {
            m.effectLayerId = (Float) layer;
        }
        m.setEffectPath(BubbleStateFactory.getEffectFilePath(effect));
        Object vol = get(effect, PROP_VOLUME);
        if (vol instanceof Integer) {
            m.audioVolume = (Integer) vol;
        }
        Object fileType = get(effect, PROP_FILE_TYPE);
        if (fileType instanceof Integer) {
            m.fileType = (Integer) fileType;
        }
        Object alpha = get(effect, PROP_ALPHA);
        if (alpha instanceof Float) {
            m.alpha = (Float) alpha;
        }
        // the same engine alpha in percent (BubbleStateFactory.setAlphaOverlay writes percent / 100), and the pip's blend mode
        m.alphaOverlay = Math.round(m.alpha * 100);
        Object mix = get(effect, PROP_MIX_PATH);
        m.mPipMixInfo = new com.taltalia.mobile.engine.model.effect.PipMixInfo(mix instanceof String ? (String) mix : null);
        Object theme = get(effect, PROP_BY_THEME);
        m.isApplyByTheme = theme instanceof Boolean && (Boolean) theme;
        Object hor = get(effect, PROP_MOSAIC_HOR);
        if (hor instanceof Integer) {
            m.horValue = (Integer) hor;
        }
        Object ver = get(effect, PROP_MOSAIC_VER);
        if (ver instanceof Integer) {
            m.verValue = (Integer) ver;
        }
        Object dest = get(effect, PROP_DEST_RANGE);
        if (dest instanceof QRange) {
            m.setDestRange(new VeRange(((QRange) dest).get(0), ((QRange) dest).get(1)));
            m.setRawDestRange(new VeRange(((QRange) dest).get(0), ((QRange) dest).get(1)));
        }
        Object raw = get(effect, PROP_RAW_DEST_RANGE);
        if (raw instanceof QRange) {
            m.setRawDestRange(new VeRange(((QRange) raw).get(0), ((QRange) raw).get(1)));
        }
        Object src = get(effect, PROP_SRC_RANGE);
        if (src instanceof QRange) {
            m.setSrcRange(new VeRange(((QRange) src).get(0), ((QRange) src).get(1)));
        }
        Object state = get(effect, PROP_VIEW_STATE);
        if (state instanceof ScaleRotateViewState) {
            m.setScaleRotateViewState((ScaleRotateViewState) state);
        }
        Object anim = get(effect, PROP_TEXT_ANIM);
        if (anim instanceof com.taltalia.mobile.engine.model.effect.TextAnimInfo) {
            m.mTextAnimInfo = (com.taltalia.mobile.engine.model.effect.TextAnimInfo) anim;
        } else if (group == 3) {
            m.mTextAnimInfo = new com.taltalia.mobile.engine.model.effect.TextAnimInfo();
        }
        Object audio = get(effect, PROP_AUDIO_INFO);
        if (audio instanceof com.taltalia.mobile.engine.model.effect.EffectAudioInfo) {
            m.mAudioInfo = (com.taltalia.mobile.engine.model.effect.EffectAudioInfo) audio;
        }
        Object frames = get(effect, PROP_KEY_FRAMES);
        if (frames instanceof List) {
            m.keyFrameRanges = copyKeyFrames((List<EffectKeyFrameRange>) frames);
        }
        return m;
    }

    /** Copies of the key frames, so that a model and the effect never share one. */
    private static ArrayList<EffectKeyFrameRange> copyKeyFrames(List<EffectKeyFrameRange> frames) {
        ArrayList<EffectKeyFrameRange> copies = new ArrayList<>();
        for (EffectKeyFrameRange frame : frames) {
            EffectKeyFrameRange copy = new EffectKeyFrameRange();
            copy.save(frame);
            copies.add(copy);
        }
        return copies;
    }

    public static ArrayList<EffectDataModel> getEffectList(QStoryboard storyboard, int group) {
        ArrayList<EffectDataModel> list = new ArrayList<>();
        for (int i = 0; i < BubbleStateFactory.getEffectCount(storyboard, group); i++) {
            list.add(readEffect(BubbleStateFactory.getEffect(storyboard, group, i), group));
        }
        return list;
    }

    public static List<QEffect> getStoryboardEffects(QStoryboard storyboard, int group) {
        List<QEffect> list = new ArrayList<>();
        for (int i = 0; i < BubbleStateFactory.getEffectCount(storyboard, group); i++) {
            list.add(BubbleStateFactory.getEffect(storyboard, group, i));
        }
        return list;
    }

    public static int getEffectIndex(QStoryboard storyboard, String uniqueId, int group) {
        for (int i = 0; i < BubbleStateFactory.getEffectCount(storyboard, group); i++) {
            Object id = BubbleStateFactory.getEffect(storyboard, group, i).getProperty(PROP_UNIQUE_ID);
            if (uniqueId != null && uniqueId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public static QEffect getStoryboardEffect(QStoryboard storyboard, String uniqueId, int group) {
        int i = getEffectIndex(storyboard, uniqueId, group);
        return i < 0 ? null : BubbleStateFactory.getEffect(storyboard, group, i);
    }

    public static EffectPosInfo getEffectPosInfo(QStoryboard storyboard, int group, int index, int time) {
        QEffect e = BubbleStateFactory.getEffect(storyboard, group, index);
        Object state = get(e, PROP_VIEW_STATE);
        if (state instanceof ScaleRotateViewState) {
            return new EffectPosInfo(((ScaleRotateViewState) state).mEffectPosInfo);
        }
        return e == null ? null : new EffectPosInfo();
    }

    /**
     * Moves effect index of the group to posInfo: the effect's view state (its own, else the model's)
     * gets a copy of posInfo and is stored back on the effect. The stand-in keeps no key frame
     * animation, so the flag that skips the animated position changes nothing here. 0 on success.
     */
    public static int setEffectPosInfo(QStoryboard storyboard, int group, int index, EffectPosInfo posInfo,
                                       boolean skipAnimPos, EffectDataModel model, VeMSize size) {
        QEffect e = BubbleStateFactory.getEffect(storyboard, group, index);
        if (e == null || posInfo == null) {
            return 1;
        }
        Object state = get(e, PROP_VIEW_STATE);
        if (!(state instanceof ScaleRotateViewState) && model != null) {
            state = model.getScaleRotateViewState();
        }
        if (!(state instanceof ScaleRotateViewState)) {
            return 1;
        }
        ((ScaleRotateViewState) state).mEffectPosInfo = new EffectPosInfo(posInfo);
        e.setProperty(PROP_VIEW_STATE, state);
        return 0;
    }

    public static int updateStoryboardEffect(QStoryboard storyboard, int group, int index, EffectPosInfo posInfo,
                                             boolean skipAnimPos, EffectDataModel model, VeMSize size) {
        return setEffectPosInfo(storyboard, group, index, posInfo, skipAnimPos, model, size);
    }

    /** Writes the model onto effect index of the group, or adds it at the end when index is past the last. */
    public static int commitEffect(QStoryboard storyboard, int group, int index, EffectDataModel model) {
        if (storyboard == null || model == null) {
            return 1;
        }
        QEffect e = BubbleStateFactory.getEffect(storyboard, group, index);
        if (e == null) {
            e = new QEffect();
            e.setProperty(PROP_TRACK, 0);
            model.groupId = group;
            writeEffect(e, model);
            return storyboard.getDataClip().insertEffect(e);
        }
        writeEffect(e, model);
        return 0;
    }

    public static int updateEffect(QStoryboard storyboard, int group, int index, EffectDataModel model) {
        QEffect e = BubbleStateFactory.getEffect(storyboard, group, index);
        if (e == null || model == null) {
            return 1;
        }
        writeEffect(e, model);
        return 0;
    }

    /** Adds the model's effect at the end of its group (the edits then move it); 0 on success. */
    public static int insertEffect(QStoryboard storyboard, EffectDataModel model, VeMSize displaySize, VeMSize streamSize) {
        if (storyboard == null || model == null) {
            return 1;
        }
        QEffect e = new QEffect();
        e.setProperty(PROP_TRACK, 0);
        writeEffect(e, model);
        return storyboard.getDataClip().insertEffect(e);
    }

    /** Writes the model onto effect index of the group; refreshes the effect when its file changed. */
    public static int updateEffect(QStoryboard storyboard, int group, int index, EffectDataModel model, VeMSize streamSize, boolean pathChanged) {
        return updateEffect(storyboard, group, index, model, pathChanged);
    }

    /**
     * Writes the model onto the effect of its group with the same unique id; a model with no effect yet
     * is added (EffectBatchAdd, its only caller, adds new subtitles this way).
     */
    public static int updateEffect(QStoryboard storyboard, EffectDataModel model, VeMSize displaySize, VeMSize streamSize) {
        if (storyboard == null || model == null) {
            return 1;
        }
        int index = getEffectIndex(storyboard, model.getUniqueId(), model.groupId);
        return index < 0 ? insertEffect(storyboard, model, displaySize, streamSize) : updateEffect(storyboard, model.groupId, index, model);
    }

    /** Writes the model onto effect index of its group. */
    public static int updateEffect(QStoryboard storyboard, EffectDataModel model, int index, VeMSize displaySize, VeMSize streamSize) {
        return model == null ? 1 : updateEffect(storyboard, model.groupId, index, model);
    }

    public static int updateEffect(QStoryboard storyboard, int group, int index, EffectDataModel model, boolean refresh) {
        int r = updateEffect(storyboard, group, index, model);
        if (r == 0 && refresh) {
            BubbleStateFactory.refreshEffect(BubbleStateFactory.getEffect(storyboard, group, index));
        }
        return r;
    }

    public static void updateEffectModel(QStoryboard storyboard, int group, int index, EffectDataModel model, boolean refresh) {
        updateEffect(storyboard, group, index, model, refresh);
    }

    /** Moves effect index of the group to position target within the group. */
    public static void moveEffect(QStoryboard storyboard, int group, int index, int target) {
        List<QEffect> list = getStoryboardEffects(storyboard, group);
        if (index < 0 || index >= list.size() || target < 0 || target >= list.size() || index == target) {
            return;
        }
        QClip data = storyboard.getDataClip();
        for (QEffect e : list) {
            data.removeEffect(e);
        }
        QEffect moved = list.remove(index);
        list.add(target, moved);
        for (QEffect e : list) {
            data.insertEffect(e);
        }
    }

    public static int removeEffect(QStoryboard storyboard, int group, int index) {
        return BubbleStateFactory.deleteEffect(storyboard, group, index);
    }

    /** Clears what the editor set on the effect apart from its identity, template and range. */
    public static int resetEffect(QEffect effect) {
        if (effect == null) {
            return 1;
        }
        effect.setProperty(PROP_ALPHA, 1f);
        effect.setProperty(PROP_VOLUME, 100);
        effect.setProperty(PROP_SOUND_TONE, 0f);
        return 0;
    }

    private static int set(QStoryboard storyboard, int group, int index, int id, Object value) {
        QEffect e = BubbleStateFactory.getEffect(storyboard, group, index);
        return e == null ? 1 : e.setProperty(id, value);
    }

    /** 0 on success (engine result code), as the callers test it. */
    public static int setAnimOn(QStoryboard storyboard, int group, int index, boolean on) {
        return set(storyboard, group, index, PROP_ANIM_ON, on);
    }

    public static int setAudioFade(QStoryboard storyboard, int index, int group, boolean fadeIn, boolean on, int duration) {
        int r = set(storyboard, group, index, fadeIn ? PROP_FADE_IN : PROP_FADE_OUT, on);
        return r != 0 ? r : set(storyboard, group, index, PROP_FADE_DURATION, duration);
    }

    public static int setAudioVolume(QStoryboard storyboard, int group, int index, int volume) {
        return set(storyboard, group, index, PROP_VOLUME, volume);
    }

    public static int setEffectAlpha(QStoryboard storyboard, int group, int index, float alpha) {
        return set(storyboard, group, index, PROP_ALPHA, alpha);
    }

    /** Sets the effect's flag; 0 on success. */
    public static int setEffectFlag(QStoryboard storyboard, int group, int index, boolean flag) {
        return set(storyboard, group, index, PROP_FLAG, flag);
    }

    public static int setMosaicInfo(QStoryboard storyboard, int group, int index, MosaicInfo info) {
        if (info == null) {
            return 1;
        }
        int r = set(storyboard, group, index, PROP_MOSAIC_HOR, info.horValue);
        return r != 0 ? r : set(storyboard, group, index, PROP_MOSAIC_VER, info.verValue);
    }

    public static boolean setSoundTone(QStoryboard storyboard, int group, int index, float tone) {
        return set(storyboard, group, index, PROP_SOUND_TONE, tone) == 0;
    }

    /** Readies a storyboard for export: every effect gets an id. */
    public static void prepareStoryboard(QStoryboard storyboard) {
        BubbleStateFactory.restoreEffects(storyboard);
    }

    /** Puts the user's own watermark on the storyboard as an effect of group 50. */
    public static int applyCustomWatermark(QStoryboard storyboard, EffectDataModel model, com.taltalia.mobile.engine.entity.VeMSize surfaceSize,
                                           com.taltalia.mobile.engine.entity.VeMSize streamSize) {
        if (storyboard == null || model == null) {
            return 1;
        }
        BubbleStateFactory.removeEffects(storyboard, 50);
        return commitEffect(storyboard, 50, 0, model);
    }

    /**
     * Colour key on a collage (picture-in-picture) effect: the sub effect of template templatePath
     * makes the picked colours (argb) transparent with the given tolerance. reset puts a fresh sub
     * effect in place first; no colours (argb null or empty) and no reset removes the key. 0 on success.
     */
    public static int applyCollageEffect(QEffect effect, int[] argb, int precision, long templateId, String templatePath,
                                         boolean reset) {
        if (effect == null) {
            return 1;
        }
        int subType = QEffect.getSubItemType(SUB_TYPE_COLOR_KEY);
        if (argb == null || argb.length == 0) {
            return reset ? 1 : effect.destorySubItemEffect(subType, 0f);
        }
        QEffect sub = effect.getSubItemEffect(subType, 0f);
        if (sub == null || reset) {
            effect.destorySubItemEffect(subType, 0f);
            QEffect.QEffectSubItemSource source = new QEffect.QEffectSubItemSource();
            source.m_nEffctSubType = subType;
            source.m_mediaSource = new QMediaSource(0, false, templatePath);
            int ret = effect.setSubItemSource(source);
            if (ret != 0) {
                return ret;
            }
            sub = effect.getSubItemEffect(subType, 0f);
            if (sub == null) {
                return 1;
            }
            sub.setProperty(PROP_UNIQUE_ID, String.valueOf(templateId));
        }
        sub.setProperty(PROP_KEY_COLORS, argb.clone());
        return sub.setProperty(PROP_KEY_PRECISION, precision);
    }

    /**
     * Puts the bubble's text and style and the position on effect index of the group (a subtitle):
     * the effect's view state gets them and is stored back. 0 on success.
     */
    public static int applyTextBubble(QStoryboard storyboard, int group, int index, String effectPath,
                                      EffectPosInfo posInfo, TextBubbleInfo.TextBubble bubble) {
        QEffect e = BubbleStateFactory.getEffect(storyboard, group, index);
        if (e == null || bubble == null) {
            return 1;
        }
        Object state = get(e, PROP_VIEW_STATE);
        ScaleRotateViewState viewState = state instanceof ScaleRotateViewState ? (ScaleRotateViewState) state
                : new ScaleRotateViewState();
        viewState.getTextBubble().save(bubble);
        if (posInfo != null) {
            viewState.mEffectPosInfo = new EffectPosInfo(posInfo);
        }
        if (effectPath != null && viewState.mStylePath == null) {
            viewState.mStylePath = effectPath;
        }
        e.setProperty(PROP_VIEW_STATE, viewState);
        return e.setProperty(PROP_TEXT, bubble.mText);
    }

    /** Writes the model onto effect index of its group again and refreshes the effect. 0 on success. */
    public static int refreshEffect(QStoryboard storyboard, EffectDataModel model, int index, VeMSize displaySize,
                                    VeMSize streamSize) {
        return model == null ? 1 : updateEffect(storyboard, model.groupId, index, model, true);
    }
}
