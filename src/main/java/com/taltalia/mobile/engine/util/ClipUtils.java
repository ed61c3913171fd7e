package com.taltalia.mobile.engine.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipInsertResult;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.ClipBgData;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.model.clip.FilterInfo;
import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;

/**
 * Clip operations on a storyboard by clip index: create, insert, trim, speed, volume, mute,
 * tone, transition, filters, background and parameters, and the ClipModelV2 copies of the clips.
 * Values live as clip properties (ids below, the engine's own ids where the code uses them).
 */
public class ClipUtils {
    public static final int CLIP_TYPE_VIDEO = 1;
    public static final int CLIP_TYPE_IMAGE = 2;

    public static final int PROP_ROTATION = 12315;
    public static final int PROP_MIRROR = 12342;
    public static final int PROP_SOUND_TONE = 12331;
    public static final int PROP_KEEP_TONE = 12332;
    public static final int PROP_TAG = 12348;
    public static final int PROP_VOLUME = 12294;
    public static final int PROP_AUDIO_ENABLED = 12297;
    public static final int PROP_NOISE_REMOVED = 12298;
    public static final int PROP_REVERSED = 12299;
    public static final int PROP_UNIQUE_ID = 12300;
    public static final int PROP_CROSS_PATH = 12301;
    public static final int PROP_CROSS_DURATION = 12302;
    public static final int PROP_CROSS_CFG = 12303;
    public static final int PROP_FILTER_PATH = 12304;
    public static final int PROP_FILTER_LEVEL = 12305;
    public static final int PROP_FX_FILTER_PATH = 12306;
    public static final int PROP_BG_PARAMS = 12307;
    public static final int PROP_BG_ANIM = 12308;
    public static final int PROP_CURVE_SPEED = 12309;
    public static final int PROP_EFFECT_ENABLED = 12310;
    public static final int PROP_CLIP_PARAMS = 12311;
    public static final int PROP_AUDIO_LEVEL = 12312;
    public static final int PROP_BG_COLOR_EFFECT = 12316;
    public static final int PROP_BG_IMAGE_PATH = 12317;

    public static final int PROP_EFFECT_PATH = 4103;
    public static final int PROP_EFFECT_TAG = 4106;
    public static final int PROP_EFFECT_DISABLED = 4107;

    /** A clip of a picture or video file, with its media info and full source range. */
    public static QClip createClip(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        QClip clip = new QClip();
        clip.init(EngineContext.getEngine(), new QMediaSource(0, false, path));
        QVideoInfo info = QUtils.getVideoInfo(EngineContext.getEngine(), path);
        boolean image = FileTypeUtils.IsImageFileType(FileTypeUtils.GetFileMediaType(path));
        clip.setProperty(QClip.PROP_CLIP_TYPE, image ? CLIP_TYPE_IMAGE : CLIP_TYPE_VIDEO);
        if (info != null) {
            clip.setProperty(QClip.PROP_CLIP_VIDEO_INFO, info);
        }
        int duration = image ? 3000 : (info != null ? info.get(11) : 0);
        clip.setProperty(QClip.PROP_CLIP_SRC_RANGE, new QRange(0, duration));
        clip.setProperty(QClip.PROP_CLIP_RANGE, new QRange(0, duration));
        clip.setProperty(PROP_UNIQUE_ID, java.util.UUID.randomUUID().toString());
        return clip;
    }

    public static QClip getClip(QStoryboard storyboard, int index) {
        return storyboard == null ? null : storyboard.getClip(index);
    }

    public static int getClipCount(QStoryboard storyboard) {
        return storyboard == null ? 0 : storyboard.getClipCount();
    }

    /** The older preview's name for getClip. */
    public static QClip getQClip(QStoryboard storyboard, int index) {
        return getClip(storyboard, index);
    }

    /** Whether clip index has its audio switched off (audio is on unless set off). */
    public static boolean isAudioOff(QStoryboard storyboard, int index) {
        QClip clip = getClip(storyboard, index);
        Object audio = clip == null ? null : clip.getProperty(PROP_AUDIO_ENABLED);
        return audio instanceof Boolean && !(Boolean) audio;
    }

    /**
     * The storyboard position of engine clip index (the player seeks by it); -1 when there is no
     * such clip. The storyboard holds the clips in engine order, cover included.
     */
    public static int getStoryboardIndex(QStoryboard storyboard, int index) {
        return index >= 0 && index < getClipCount(storyboard) ? index : -1;
    }

    /** A clip's length on the timeline: its trimmed length (the engine keeps it in played time). */
    public static int getClipPlayLength(QClip clip) {
        return clip == null ? 0 : clip.getRealVideoDuration();
    }

    public static List<ClipModelV2> getClipList(QStoryboard storyboard) {
        List<ClipModelV2> list = new ArrayList<>();
        for (int i = 0; i < getClipCount(storyboard); i++) {
            list.add(ClipModelFactory.createClipModel(storyboard, storyboard.getClip(i), i));
        }
        return list;
    }

    public static List<ClipModelV2> getClipModelList(QStoryboard storyboard) {
        return getClipList(storyboard);
    }

    public static ClipModelV2 getClipModelAt(QStoryboard storyboard, int index) {
        QClip clip = getClip(storyboard, index);
        return clip == null ? null : ClipModelFactory.createClipModel(storyboard, clip, index);
    }

    public static VeMSize getClipSize(QStoryboard storyboard, int index) {
        return ClipModelFactory.getClipSourceSize(getClip(storyboard, index));
    }

    public static float getClipSpeed(QStoryboard storyboard, int index) {
        QClip clip = getClip(storyboard, index);
        Object speed = clip == null ? null : clip.getProperty(QClip.PROP_CLIP_SPEED);
        return speed instanceof Float ? (Float) speed : 1f;
    }

    /** Start time of clip index on the timeline. */
    public static int getClipStartPos(QStoryboard storyboard, int index) {
        int t = 0;
        for (int i = 0; i < index && i < getClipCount(storyboard); i++) {
            t += getClipPlayLength(storyboard.getClip(i));
        }
        return t;
    }

    public static int getClipStartPosition(QStoryboard storyboard, int index) {
        return getClipStartPos(storyboard, index);
    }

    /** A size within maxWidth x maxHeight that keeps even numbers, as the decoder needs. */
    public static VeMSize getFixedSize(int maxWidth, int maxHeight) {
        int w = Math.max(2, Math.min(maxWidth, 720)) & ~1;
        int h = Math.max(2, Math.min(maxHeight, 720)) & ~1;
        return new VeMSize(w, h);
    }

    /** A frame of the clip as a bitmap; the stand-in engine decodes nothing, so it is blank. */
    public static Bitmap getFrameBitmap(QClip clip, int position, int width, int height, boolean onlyKeyFrame, boolean reverse, boolean highQuality) {
        if (clip == null || width <= 0 || height <= 0) {
            return null;
        }
        QBitmap bitmap = QBitmapFactory.createQBitmapBlank(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
        clip.getKeyframe(bitmap, position, onlyKeyFrame, 0);
        return QAndroidBitmapFactory.createBitmapFromQBitmap(bitmap, true);
    }

    /** Time range a theme change touches: the clip's range on the timeline. */
    public static VeRange getThemeRange(QStoryboard storyboard, String themeType, int index) {
        return new VeRange(getClipStartPos(storyboard, index), getClipPlayLength(getClip(storyboard, index)));
    }

    /** Time range of the transition after the clip: its end minus the transition length. */
    public static VeRange getTransitionRange(QStoryboard storyboard, String clipId, int index) {
        QClip clip = getClip(storyboard, index);
        Object dur = clip == null ? null : clip.getProperty(PROP_CROSS_DURATION);
        int d = dur instanceof Integer ? (Integer) dur : 0;
        int end = getClipStartPos(storyboard, index) + getClipPlayLength(clip);
        return new VeRange(Math.max(0, end - d), d);
    }

    public static int getTransitionClipIndex(QStoryboard storyboard, int index) {
        return Math.max(0, Math.min(index, getClipCount(storyboard) - 2));
    }

    /**
     * Takes the clip whose unique id is given out of the storyboard (at index, else wherever it is);
     * 0 on success. Its one caller, ClipInsert, is the clip delete operation (BoardController's
     * clipDelete, ClipUtils.deleteClip, the order board's bin), whatever its name says.
     */
    public static int insertClip(QStoryboard storyboard, int index, String uniqueId) {
        QClip clip = getClip(storyboard, index);
        if (clip == null || uniqueId == null || !uniqueId.equals(clip.getProperty(PROP_UNIQUE_ID))) {
            clip = findClip(storyboard, uniqueId);
        }
        return clip == null ? 1 : storyboard.removeClip(clip);
    }

    /** Inserts a duplicate of the clip whose unique id is given at index; 0 on success. */
    public static int duplicateClip(QStoryboard storyboard, int index, String uniqueId) {
        QClip source = findClip(storyboard, uniqueId);
        if (source == null) {
            return 1;
        }
        QClip copy = new QClip();
        source.duplicate(copy);
        copy.setProperty(PROP_UNIQUE_ID, java.util.UUID.randomUUID().toString());
        return storyboard.insertClip(copy, index);
    }

    private static QClip findClip(QStoryboard storyboard, String uniqueId) {
        for (int i = 0; i < getClipCount(storyboard); i++) {
            QClip c = storyboard.getClip(i);
            if (uniqueId != null && uniqueId.equals(c.getProperty(PROP_UNIQUE_ID))) {
                return c;
            }
        }
        return null;
    }

    /** Inserts clips for the models' files from index on; models whose file cannot be read are reported. */
    public static ClipInsertResult insertClips(QStoryboard storyboard, List<ClipModelV2> models, int index) {
        ClipInsertResult result = new ClipInsertResult();
        StringBuilder errors = new StringBuilder();
        int at = index;
        if (storyboard != null && models != null) {
            for (ClipModelV2 model : models) {
                QClip clip = model == null ? null : createClip(model.getClipFilePath());
                if (clip == null) {
                    errors.append("cannot open ").append(model == null ? null : model.getClipFilePath()).append(';');
                    continue;
                }
                // a model cloned from a clip still on the storyboard (the second part of a split) keeps
                // the fresh id createClip gave: two clips never share an id
                if (findClip(storyboard, model.getUniqueId()) == null) {
                    clip.setProperty(PROP_UNIQUE_ID, model.getUniqueId());
                }
                writeModel(clip, model);
                if (storyboard.insertClip(clip, at) == 0) {
                    result.getClipModelList().add(ClipModelFactory.createClipModel(storyboard, clip, at));
                    at++;
                }
            }
        }
        // the engine gives a storyboard without an output size one from its first clip, at the size the
        // ratio tool uses for that clip's own ratio (ClipRatioBoard -> AspectRatioUtil.createSizeForAspect)
        VeMSize src = result.getClipModelList().isEmpty() ? null : result.getClipModelList().get(0).getSourceSize();
        if (StoryboardUtils.getStreamSize(storyboard) == null && src != null && src.width > 0 && src.height > 0) {
            StoryboardUtils.setStreamSize(storyboard, AspectRatioUtil.createSizeForAspect(src.width * 1.0f / src.height));
        }
        result.setErrorMsg(errors.length() == 0 ? "" : errors.toString());
        return result;
    }

    private static void writeModel(QClip clip, ClipModelV2 model) {
        if (model.getClipTrimLength() > 0) {
            clip.setProperty(QClip.PROP_CLIP_RANGE, new QRange(model.getClipTrimStart(), model.getClipTrimLength()));
        }
        if (model.getSrcLength() > 0) {
            clip.setProperty(QClip.PROP_CLIP_SRC_RANGE, new QRange(model.getSrcStart(), model.getSrcLength()));
        }
        clip.setProperty(QClip.PROP_CLIP_SPEED, model.getTimeScale());
        clip.setProperty(PROP_ROTATION, model.getRotateAngle());
        clip.setProperty(PROP_MIRROR, model.getMirrorValue());
        clip.setProperty(PROP_VOLUME, model.getAudioVolume());
        clip.setProperty(PROP_AUDIO_ENABLED, !model.isMute());
        clip.setProperty(PROP_KEEP_TONE, model.isKeepTone());
        clip.setProperty(PROP_SOUND_TONE, model.getSoundTone());
        clip.setProperty(PROP_NOISE_REMOVED, model.isNoiseRemoved());
        ClipModelFactory.setClipCross(clip, model.getCrossInfo());
        if (model.getFilterInfo() != null) {
            clip.setProperty(PROP_FILTER_PATH, model.getFilterInfo().filterPath);
            clip.setProperty(PROP_FILTER_LEVEL, model.getFilterInfo().filterLevel);
        }
        if (model.getFxFilterInfo() != null) {
            clip.setProperty(PROP_FX_FILTER_PATH, model.getFxFilterInfo().filterPath);
        }
        if (model.getClipBgParamData() != null) {
            clip.setProperty(PROP_BG_PARAMS, model.getClipBgParamData());
        }
        clip.setProperty(PROP_BG_COLOR_EFFECT, model.isColorEffect());
        clip.setProperty(PROP_BG_IMAGE_PATH, model.getClipImgBgPath());
    }

    public static boolean insertCrossAt(QStoryboard storyboard, int index, CrossInfo info) {
        return ClipModelFactory.setClipCross(getClip(storyboard, index), info);
    }

    public static boolean setClipCrossInfo(QStoryboard storyboard, int index, CrossInfo info) {
        return insertCrossAt(storyboard, index, info);
    }

    public static boolean setCross(QStoryboard storyboard, int index, CrossInfo info) {
        return insertCrossAt(storyboard, index, info);
    }

    public static boolean setCrossInfo(QStoryboard storyboard, int index, CrossInfo info) {
        return insertCrossAt(storyboard, index, info);
    }

    /** The transition set on the clip at index (as setCrossInfo stores it); null when the clip is missing or has none. */
    public static CrossInfo getCrossInfo(QStoryboard storyboard, int index) {
        QClip clip = getClip(storyboard, index);
        if (clip == null) {
            return null;
        }
        Object crossPath = clip.getProperty(PROP_CROSS_PATH);
        if (!(crossPath instanceof String)) {
            return null;
        }
        Object dur = clip.getProperty(PROP_CROSS_DURATION);
        Object cfg = clip.getProperty(PROP_CROSS_CFG);
        return new CrossInfo((String) crossPath, dur instanceof Integer ? (Integer) dur : 0,
                cfg instanceof Integer ? (Integer) cfg : 0);
    }

    /** Clips come from the gallery's result: "clip_paths" string extras, inserted at the end. */
    public static List<ClipModelV2> parseClipsFromIntent(Intent intent, EngineProject project) {
        List<ClipModelV2> list = new ArrayList<>();
        if (intent == null) {
            return list;
        }
        ArrayList<String> paths = intent.getStringArrayListExtra("clip_paths");
        if (paths == null) {
            return list;
        }
        for (String p : paths) {
            QClip clip = createClip(p);
            if (clip != null) {
                list.add(ClipModelFactory.createClipModel(null, clip, list.size()));
            }
        }
        return list;
    }

    /**
     * The rebuild insert of ClipInsertOperate (the clip tab's duplicate, SplitClipOp's second part
     * of a PIP scene, which then reads the new clip at index + 1): a copy of clip index goes right
     * after it, with the model's settings and a new unique id, which the model takes too (two clips
     * never share an id; the timeline model reads the ids from the storyboard).
     */
    public static void restoreClipAt(QStoryboard storyboard, int index, ClipModelV2 model) {
        QClip clip = getClip(storyboard, index);
        if (clip != null && model != null) {
            QClip copy = clip instanceof xiaoying.engine.clip.QSceneClip ? new xiaoying.engine.clip.QSceneClip() : new QClip();
            clip.duplicate(copy);
            model.setUniqueId(java.util.UUID.randomUUID().toString());
            copy.setProperty(PROP_UNIQUE_ID, model.getUniqueId());
            writeModel(copy, model);
            storyboard.insertClip(copy, index + 1);
        }
    }

    public static int updateClip(QStoryboard storyboard, ClipModelV2 model, int index) {
        QClip clip = getClip(storyboard, index);
        if (clip == null || model == null) {
            return 1;
        }
        writeModel(clip, model);
        return 0;
    }

    /** updateClip with the index first (the editor player's argument order). */
    public static int updateClip(QStoryboard storyboard, int index, ClipModelV2 model) {
        return updateClip(storyboard, model, index);
    }

    /**
     * Applies the template at templatePath to clip index as its effect of the given group (the
     * clip effect the player then reads and edits), replacing the one there. 0 on success.
     */
    public static int applyClipSource(QStoryboard storyboard, int index, String templatePath, int group) {
        return setEffect(storyboard, index, templatePath, group);
    }

    public static boolean isAnimationEnabled(QStoryboard storyboard, int index) {
        QClip clip = getClip(storyboard, index);
        Object v = clip == null ? null : clip.getProperty(PROP_BG_ANIM);
        return v instanceof Boolean && (Boolean) v;
    }

    /** Switches the background animation; returns the state it had before. */
    public static boolean toggleAnimation(QStoryboard storyboard, int index, EffectPropData[] data) {
        boolean was = isAnimationEnabled(storyboard, index);
        setAnimationParams(storyboard, index, data, !was);
        return was;
    }

    public static int setAnimationParams(QStoryboard storyboard, int index, EffectPropData[] data, boolean enabled) {
        QClip clip = getClip(storyboard, index);
        if (clip == null) {
            return 1;
        }
        clip.setProperty(PROP_BG_ANIM, enabled);
        if (data != null) {
            clip.setProperty(PROP_BG_PARAMS, data);
        }
        return 0;
    }

    public static boolean setClipAudioEnabled(QStoryboard storyboard, int index, boolean enabled) {
        return setProp(storyboard, index, PROP_AUDIO_ENABLED, enabled) == 0;
    }

    public static void setClipAudioState(QStoryboard storyboard, int index, boolean enabled) {
        setProp(storyboard, index, PROP_AUDIO_ENABLED, enabled);
    }

    public static void setClipAudioLevel(QStoryboard storyboard, int index, float level) {
        setProp(storyboard, index, PROP_AUDIO_LEVEL, level);
    }

    /** The flag is audio-ENABLED (MuteClip passes !isMuted). */
    public static boolean setMuted(QStoryboard storyboard, int index, boolean enabled) {
        return setProp(storyboard, index, PROP_AUDIO_ENABLED, enabled) == 0;
    }

    public static boolean setNoiseRemovedAt(QStoryboard storyboard, int index, boolean removed) {
        return setProp(storyboard, index, PROP_NOISE_REMOVED, removed) == 0;
    }

    /** Sets the clip's volume (0-100); true on success. */
    public static boolean setClipVolume(QStoryboard storyboard, int index, int volume) {
        return setProp(storyboard, index, PROP_VOLUME, volume) == 0;
    }

    public static boolean setClipSoundTone(QStoryboard storyboard, int index, float tone) {
        return setProp(storyboard, index, PROP_SOUND_TONE, tone) == 0;
    }

    /** Sets every clip's volume (the music page's original-sound slider). */
    public static void setClipsVolume(QStoryboard storyboard, int volume) {
        for (int i = 0; i < getClipCount(storyboard); i++) {
            setProp(storyboard, i, PROP_VOLUME, volume);
        }
    }

    /** Clip index's volume, 100 when unset or when there is no such clip. */
    public static int getClipVolume(QStoryboard storyboard, int index) {
        QClip clip = getClip(storyboard, index);
        Object volume = clip == null ? null : clip.getProperty(PROP_VOLUME);
        return volume instanceof Integer ? (Integer) volume : 100;
    }

    /** The clip's audio pitch (its sound tone); the magic-sound panel's name. */
    public static boolean setAudioPitch(QStoryboard storyboard, int index, float pitch) {
        return setClipSoundTone(storyboard, index, pitch);
    }

    /** The clip's audio pitch (sound tone), 0 when unset or when there is no such clip. */
    public static float getAudioPitch(QStoryboard storyboard, int index) {
        QClip clip = getClip(storyboard, index);
        Object tone = clip == null ? null : clip.getProperty(PROP_SOUND_TONE);
        return tone instanceof Float ? (Float) tone : 0f;
    }

    public static int setClipSpeed(QStoryboard storyboard, int index, Float speed) {
        return setProp(storyboard, index, QClip.PROP_CLIP_SPEED, speed == null ? 1f : speed);
    }

    public static int setClipSpeed(QStoryboard storyboard, int index, float speed) {
        return setProp(storyboard, index, QClip.PROP_CLIP_SPEED, speed);
    }

    /** The older speed panel's name for setClipSpeed (0 = done). */
    public static int setClipSpeedValue(QStoryboard storyboard, int index, float speed) {
        return setClipSpeed(storyboard, index, speed);
    }

    /** Sets the clip's speed together with whether its audio keeps the original tone. */
    public static int setClipSpeedAndKeepTone(QStoryboard storyboard, int index, float speed, boolean keepTone) {
        int r = setProp(storyboard, index, PROP_KEEP_TONE, keepTone);
        return r != 0 ? r : setClipSpeed(storyboard, index, speed);
    }

    public static void setCurveSpeed(QStoryboard storyboard, int index, Point[] points) {
        setProp(storyboard, index, PROP_CURVE_SPEED, points);
    }

    public static int setClipFilter(QStoryboard storyboard, int index, String path, int type) {
        return setProp(storyboard, index, type == 2 ? PROP_FX_FILTER_PATH : PROP_FILTER_PATH, path);
    }

    public static int updateClipFilterInfo(QStoryboard storyboard, int index, FilterInfo info) {
        if (info == null) {
            return 1;
        }
        int r = setProp(storyboard, index, PROP_FILTER_PATH, info.filterPath);
        return r != 0 ? r : setProp(storyboard, index, PROP_FILTER_LEVEL, info.filterLevel);
    }

    public static void setClipParamData(QStoryboard storyboard, int index, int group, EffectPropData[] data) {
        setProp(storyboard, index, PROP_CLIP_PARAMS, data);
    }

    public static void updateClipParamEffect(QStoryboard storyboard, int index, boolean enabled) {
        setProp(storyboard, index, PROP_EFFECT_ENABLED, enabled);
    }

    /** Sets (or with a null path removes) the clip effect of the given group. */
    public static int setEffect(QStoryboard storyboard, int index, String path, int group) {
        QClip clip = getClip(storyboard, index);
        if (clip == null) {
            return 1;
        }
        for (int i = clip.getEffectCountByGroup(-1, group) - 1; i >= 0; i--) {
            clip.removeEffect(clip.getEffectByGroup(-1, group, i));
        }
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        QEffect effect = new QEffect();
        effect.setProperty(4097, 0);
        effect.setProperty(4099, group);
        effect.setProperty(PROP_EFFECT_PATH, path);
        return clip.insertEffect(effect);
    }

    public static void setEffectEnabled(QStoryboard storyboard, int index, boolean enabled) {
        setProp(storyboard, index, PROP_EFFECT_ENABLED, enabled);
    }

    /** Group -10 = the clip's own background/position params; any other group = its effect of that group (adjust 105). */
    public static int setEffectParams(QStoryboard storyboard, int index, int group, EffectPropData[] data) {
        if (group != -10) {
            return ClipModelFactory.updateEffectParams(getClip(storyboard, index), group, data);
        }
        return setProp(storyboard, index, PROP_BG_PARAMS, data);
    }

    public static boolean updateClipBg(QStoryboard storyboard, int index, ClipModelV2 clipModel, ClipBgData bgData, EffectPropData[] data) {
        QClip clip = getClip(storyboard, index);
        if (clip == null) {
            return false;
        }
        if (data != null && bgData != null) {
            // The background goes into the ids ClipModelV2.convertClipBgData reads back: 0-2 colours, 3 angle,
            // 4 blur, 5 animation (a copy: the position ids 6-11 are kept).
            EffectPropData[] merged = new EffectPropData[data.length];
            int[] colors = bgData.colorArray == null ? new int[0] : bgData.colorArray;
            for (int i = 0; i < data.length; i++) {
                int id = data[i] == null ? -1 : data[i].mID;
                int value = id >= 0 && id <= 2 ? (id < colors.length ? colors[id] : 0) : id == 3 ? bgData.colorAngle
                        : id == 4 ? bgData.blurLen : id == 5 ? (bgData.isAnimEnable ? 1 : 0) : id < 0 ? 0 : data[i].mValue;
                merged[i] = id < 0 ? null : new EffectPropData(id, value);
            }
            data = merged;
        }
        if (data != null) {
            clip.setProperty(PROP_BG_PARAMS, data);
        }
        if (bgData != null) {
            clip.setProperty(PROP_BG_ANIM, bgData.isAnimEnable);
            clip.setProperty(PROP_BG_COLOR_EFFECT, bgData.isColorEffect);
            clip.setProperty(PROP_BG_IMAGE_PATH, bgData.externalSourcePath);
        }
        return true;
    }

    /** Replaces clip index's cover with a copy of the clip whose unique id is given. */
    public static int updateCoverClip(QStoryboard storyboard, int index, String uniqueId) {
        QClip target = getClip(storyboard, index);
        QClip source = findClip(storyboard, uniqueId);
        if (target == null || source == null) {
            return 1;
        }
        return source.duplicate(target);
    }

    public static void setClipDuration(QClip clip, int duration) {
        if (clip != null) {
            clip.setProperty(QClip.PROP_CLIP_RANGE, new QRange(0, duration));
        }
    }

    public static void setSrcRange(QClip clip, int start, int length) {
        if (clip != null) {
            clip.setProperty(QClip.PROP_CLIP_SRC_RANGE, new QRange(start, length));
        }
    }

    public static void setTrimRange(QClip clip, int start, int length) {
        if (clip != null) {
            clip.setProperty(QClip.PROP_CLIP_RANGE, new QRange(start, length));
        }
    }

    public static int trimClip(QClip clip, int start, int length) {
        if (clip == null) {
            return 1;
        }
        return clip.setProperty(QClip.PROP_CLIP_RANGE, new QRange(start, length));
    }

    /** Exchanges clips a and b; 0 on success. */
    public static int swapClips(QStoryboard storyboard, int a, int b) {
        QClip ca = getClip(storyboard, a);
        QClip cb = getClip(storyboard, b);
        if (ca == null || cb == null) {
            return 1;
        }
        if (a == b) {
            return 0;
        }
        int lo = Math.min(a, b);
        int hi = Math.max(a, b);
        QClip low = storyboard.getClip(lo);
        QClip high = storyboard.getClip(hi);
        storyboard.moveClip(high, lo);
        storyboard.moveClip(low, hi);
        return 0;
    }

    /**
     * Points clip index at another source file (same source type); a null or empty path takes the
     * clip's source away. 0 on success.
     */
    public static int updateClipPath(QStoryboard storyboard, int index, String path) {
        QClip clip = getClip(storyboard, index);
        if (clip == null) {
            return 1;
        }
        if (TextUtils.isEmpty(path)) {
            return clip.setProperty(QClip.PROP_CLIP_SOURCE, null);
        }
        Object old = clip.getProperty(QClip.PROP_CLIP_SOURCE);
        int type = old instanceof QMediaSource ? ((QMediaSource) old).getSourceType() : 0;
        return clip.setProperty(QClip.PROP_CLIP_SOURCE, new QMediaSource(type, false, path));
    }

    private static int setProp(QStoryboard storyboard, int index, int id, Object value) {
        QClip clip = getClip(storyboard, index);
        return clip == null ? 1 : clip.setProperty(id, value);
    }
}
