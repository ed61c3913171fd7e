/*
 * Reads an engine clip's properties into a new ClipModelV2, falling back to defaults wherever a
 * property is missing or of another type. Settings are written back through the same property ids,
 * so a later createClipModel sees them. The clip and effect objects hold all the state; the model
 * is built fresh on each call. The only write made while reading is the unique id given to a clip
 * that has none. Effects are reached by group through getEffectByGroup with -1 as the first
 * argument. Their parameter arrays live in property 4129, which getEffectPropDatas reads and
 * updateEffectParams writes.
 */
package com.taltalia.mobile.engine.util.clip;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.model.clip.FilterInfo;
import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.mobile.engine.util.ClipUtils;

import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.cover.QCover;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Builds ClipModelV2 copies from engine clips and writes clip-level settings (transition, speed,
 * effects) back, using the clip property ids of ClipUtils.
 */
public class ClipModelFactory {

    public static ClipModelV2 createClipModel(QStoryboard storyboard, QClip clip, int index) {
        if (clip == null) {
            return null;
        }
        ClipModelV2 model = new ClipModelV2();
        // The id is kept on the clip itself: a clip without one takes the id the new model starts
        // with, and that id is written to the clip, so later models of the same clip read back the
        // same id.
        String id = (String) clip.getProperty(ClipUtils.PROP_UNIQUE_ID);
        if (id == null) {
            id = model.getUniqueId();
            clip.setProperty(ClipUtils.PROP_UNIQUE_ID, id);
        }
        model.setUniqueId(id);
        Object src = clip.getProperty(QClip.PROP_CLIP_SOURCE);
        // Only a media source whose source is a String sets the path; otherwise the model keeps
        // its default path.
        if (src instanceof QMediaSource && ((QMediaSource) src).source instanceof String) {
            model.setClipFilePath((String) ((QMediaSource) src).source);
        }
        Object type = clip.getProperty(QClip.PROP_CLIP_TYPE);
        // Every clip not marked as CLIP_TYPE_IMAGE counts as video, including one whose type is
        // missing or not an Integer.
        model.setVideo(!(type instanceof Integer) || (Integer) type != ClipUtils.CLIP_TYPE_IMAGE);
        QRange srcRange = (QRange) clip.getProperty(QClip.PROP_CLIP_SRC_RANGE);
        if (srcRange != null) {
            // Index 0 of a range is taken as the start and index 1 as the length, here and for the
            // trim range below.
            model.setSrcStart(srcRange.get(0));
            model.setSrcLength(srcRange.get(1));
        }
        QRange trim = (QRange) clip.getProperty(QClip.PROP_CLIP_RANGE);
        if (trim != null) {
            model.setClipTrimStart(trim.get(0));
            model.setClipTrimLength(trim.get(1));
        } else {
            // Without a trim range the whole real duration becomes the trim length, and the trim
            // start keeps the model's default.
            model.setClipTrimLength(clip.getRealVideoDuration());
        }
        Object speed = clip.getProperty(QClip.PROP_CLIP_SPEED);
        if (speed instanceof Float) {
            model.setTimeScale((Float) speed);
        }
        Object rotation = clip.getProperty(ClipUtils.PROP_ROTATION);
        if (rotation instanceof Integer) {
            model.setRotateAngle((Integer) rotation);
        }
        Object mirror = clip.getProperty(ClipUtils.PROP_MIRROR);
        if (mirror instanceof Integer) {
            model.setMirrorValue((Integer) mirror);
        }
        Object tone = clip.getProperty(ClipUtils.PROP_SOUND_TONE);
        if (tone instanceof Float) {
            model.setSoundTone((Float) tone);
        }
        Object keepTone = clip.getProperty(ClipUtils.PROP_KEEP_TONE);
        if (keepTone instanceof Boolean) {
            model.setKeepTone((Boolean) keepTone);
        }
        Object volume = clip.getProperty(ClipUtils.PROP_VOLUME);
        if (volume instanceof Integer) {
            model.setAudioVolume((Integer) volume);
        }
        Object audio = clip.getProperty(ClipUtils.PROP_AUDIO_ENABLED);
        // Muted only when the audio flag is stored as false; a missing flag leaves the sound on.
        // Noise removal and reverse below work the other way: each is on only when stored as true.
        model.setMute(audio instanceof Boolean && !(Boolean) audio);
        Object noise = clip.getProperty(ClipUtils.PROP_NOISE_REMOVED);
        model.setNoiseRemoved(noise instanceof Boolean && (Boolean) noise);
        Object reversed = clip.getProperty(ClipUtils.PROP_REVERSED);
        model.setReversed(reversed instanceof Boolean && (Boolean) reversed);
        Object crossPath = clip.getProperty(ClipUtils.PROP_CROSS_PATH);
        // The transition is built only when a path is stored; a missing duration or config index
        // becomes 0, matching what setClipCross writes when there is no transition.
        if (crossPath instanceof String) {
            Object dur = clip.getProperty(ClipUtils.PROP_CROSS_DURATION);
            Object cfg = clip.getProperty(ClipUtils.PROP_CROSS_CFG);
            model.setCrossInfo(new CrossInfo((String) crossPath, dur instanceof Integer ? (Integer) dur : 0,
                    cfg instanceof Integer ? (Integer) cfg : 0));
        }
        Object filter = clip.getProperty(ClipUtils.PROP_FILTER_PATH);
        if (filter instanceof String) {
            Object level = clip.getProperty(ClipUtils.PROP_FILTER_LEVEL);
            // A missing filter level defaults to 100, and the fx filter always gets 100.
            model.setFilterInfo(new FilterInfo((String) filter, level instanceof Integer ? (Integer) level : 100));
        }
        Object fx = clip.getProperty(ClipUtils.PROP_FX_FILTER_PATH);
        if (fx instanceof String) {
            model.setFxFilterInfo(new FilterInfo((String) fx, 100));
        }
        Object bg = clip.getProperty(ClipUtils.PROP_BG_PARAMS);
        if (bg instanceof EffectPropData[]) {
            model.setClipBgParamData((EffectPropData[]) bg);
        }
        // The rest of the background ClipUtils.updateClipBg writes: a colour background, the picture behind the clip, the animation.
        model.setColorEffect(Boolean.TRUE.equals(clip.getProperty(ClipUtils.PROP_BG_COLOR_EFFECT)));
        model.setBGAnimEnable(Boolean.TRUE.equals(clip.getProperty(ClipUtils.PROP_BG_ANIM)));
        Object bgImage = clip.getProperty(ClipUtils.PROP_BG_IMAGE_PATH);
        model.setClipImgBgPath(bgImage instanceof String ? (String) bgImage : null);
        // Adjust params: those of the clip's adjust effect (group 105, written by ClipUtils.setEffectParams),
        // else the untouched values (50, fade 0: FilterAdjustController.DEFAULT_PROGRESS). A copy.
        EffectPropData[] adjust = getEffectPropDatas(clip, 105, 0);
        EffectPropData[] params = new EffectPropData[10];
        for (int i = 0; i < params.length; i++) {
            boolean set = adjust != null && i < adjust.length && adjust[i] != null;
            // With an adjust array of three entries, params 0-2 take those entries' ids and
            // values, 3-8 get id i and value 50, and 9 gets id 9 and value 0; a null entry falls
            // back the same way, and entries past index 9 are dropped.
            params[i] = new EffectPropData(set ? adjust[i].mID : i, set ? adjust[i].mValue : (i == 9 ? 0 : 50));
        }
        model.setAdjustParamData(params);
        Object tag = clip.getProperty(ClipUtils.PROP_TAG);
        // Any other tag leaves the type the model starts with.
        if ("THEME_START".equals(tag)) {
            model.setType(ClipModelV2.ClipType.THEME_START);
        } else if ("THEME_END".equals(tag)) {
            model.setType(ClipModelV2.ClipType.THEME_END);
        }
        // Only a cover at the last index is the end film: with 5 clips that is index 4; a null
        // storyboard gives false.
        model.setEndClipFilm(clip instanceof QCover && storyboard != null && index == storyboard.getClipCount() - 1);
        model.setPipScene(clip instanceof xiaoying.engine.clip.QSceneClip);
        model.sourceSize = getClipSourceSize(clip);
        return model;
    }

    public static ClipModelV2 createClipModel(QStoryboard storyboard, QCover cover, int index) {
        // The cast picks the QClip overload; without it this method would call itself, since the
        // QCover overload is the more specific match.
        return createClipModel(storyboard, (QClip) cover, index);
    }

    public static VeMSize getClipSourceSize(QClip clip) {
        if (clip == null) {
            return null;
        }
        Object info = clip.getProperty(QClip.PROP_CLIP_VIDEO_INFO);
        if (info instanceof QVideoInfo) {
            // Values 3 and 4 of the video info become the size; a clip without video info gets 0
            // by 0, and only a null clip gives null.
            return new VeMSize(((QVideoInfo) info).get(3), ((QVideoInfo) info).get(4));
        }
        return new VeMSize(0, 0);
    }

    /** End time of clip index in the storyboard. */
    public static int getClipEndTime(QStoryboard storyboard, int index) {
        // Start position plus play length of the same clip, both from ClipUtils; for a clip
        // starting at 2000 and lasting 1500 this is 3500.
        return ClipUtils.getClipStartPos(storyboard, index) + ClipUtils.getClipPlayLength(ClipUtils.getClip(storyboard, index));
    }

    public static boolean setClipCross(QClip clip, CrossInfo info) {
        if (clip == null) {
            return false;
        }
        // A null info clears the transition: path null, duration 0 and config 0, which
        // createClipModel reads as no transition because the path is not a String.
        clip.setProperty(ClipUtils.PROP_CROSS_PATH, info == null ? null : info.crossPath);
        clip.setProperty(ClipUtils.PROP_CROSS_DURATION, info == null ? 0 : info.duration);
        clip.setProperty(ClipUtils.PROP_CROSS_CFG, info == null ? 0 : info.cfgIndex);
        return true;
    }

    public static void applyCrossInfo(CrossInfo info, QStoryboard storyboard, int index) {
        // The boolean from setClipCross is not passed on.
        setClipCross(ClipUtils.getClip(storyboard, index), info);
    }

    public static boolean applyCrossToClip(ClipModelV2 model, CrossInfo info) {
        if (model == null) {
            return false;
        }
        // The model gets a new CrossInfo built from info rather than info itself; a null info
        // clears it.
        model.setCrossInfo(info == null ? null : new CrossInfo(info));
        return true;
    }

    public static void updateSpeed(QClip clip, float speed, boolean keepTone) {
        if (clip == null) {
            return;
        }
        // Both values go on the clip together; createClipModel reads them back as time scale and
        // keep-tone.
        clip.setProperty(QClip.PROP_CLIP_SPEED, speed);
        clip.setProperty(ClipUtils.PROP_KEEP_TONE, keepTone);
    }

    public static void setClipEffectEnabled(QClip clip, boolean enabled) {
        if (clip == null) {
            return;
        }
        for (int i = 0; i < clip.getEffectCount(); i++) {
            // Each effect of the clip stores the inverse of enabled, the same flag
            // BubbleStateFactory.setEffectEnabled writes on a single effect.
            clip.getEffect(i).setProperty(ClipUtils.PROP_EFFECT_DISABLED, !enabled);
        }
    }

    /** The parameter data of the clip's effect with template id templateId in group. */
    public static EffectPropData[] getEffectPropDatas(QClip clip, int group, long templateId) {
        if (clip == null) {
            return null;
        }
        // Returns the array itself from the first effect in the group whose property 4129 holds
        // one; the group count is read again on each pass.
        for (int i = 0; i < clip.getEffectCountByGroup(-1, group); i++) {
            QEffect e = clip.getEffectByGroup(-1, group, i);
            Object data = e == null ? null : e.getProperty(4129);
            if (data instanceof EffectPropData[]) {
                return (EffectPropData[]) data;
            }
        }
        return null;
    }

    /** True when the clip has no position parameters set apart from the defaults. */
    public static boolean isDefaultTransform(QClip clip) {
        // A null clip counts as default; otherwise the only test is whether the background params
        // property holds an EffectPropData array.
        return clip == null || !(clip.getProperty(ClipUtils.PROP_BG_PARAMS) instanceof EffectPropData[]);
    }

    /** Project loading hooks: the stand-in keeps clip state as set, so nothing is rebuilt. */
    public static void restoreClipEffects(QStoryboard storyboard) {
        // All three restore methods do the same thing: make sure each clip has a unique id.
        ensureIds(storyboard);
    }

    public static void restoreClipParams(QStoryboard storyboard) {
        ensureIds(storyboard);
    }

    public static void restoreClipState(QStoryboard storyboard) {
        ensureIds(storyboard);
    }

    private static void ensureIds(QStoryboard storyboard) {
        if (storyboard == null) {
            return;
        }
        // Same id rule as createClipModel, but with a random UUID, so createClipModel later finds
        // the id and writes none.
        for (int i = 0; i < storyboard.getClipCount(); i++) {
            QClip c = storyboard.getClip(i);
            if (c.getProperty(ClipUtils.PROP_UNIQUE_ID) == null) {
                c.setProperty(ClipUtils.PROP_UNIQUE_ID, java.util.UUID.randomUUID().toString());
            }
        }
    }

    /** Stores a tag on an effect (used for the theme start and end effects). */
    public static void setEffectTag(QEffect effect, String tag) {
        if (effect != null) {
            effect.setProperty(ClipUtils.PROP_EFFECT_TAG, tag);
        }
    }

    /** Sets a cover effect on a clip: the cover picture and its template. */
    public static int setCoverEffect(QClip clip, String coverPath, String templatePath, int group) {
        if (clip == null) {
            return 1;
        }
        QEffect e = new QEffect();
        // Same numbered properties as insertEffect, plus 4104 holding the cover picture as a media
        // source; a null clip gives 1, otherwise the result of the clip's insertEffect.
        e.setProperty(4097, 0);
        e.setProperty(4099, group);
        e.setProperty(ClipUtils.PROP_EFFECT_PATH, templatePath);
        e.setProperty(4104, new QMediaSource(0, false, coverPath));
        return clip.insertEffect(e);
    }

    /** Adds an effect of the group to the clip that plays the template at templatePath; 0 on success. */
    public static int insertEffect(QClip clip, String templatePath, int group) {
        if (clip == null || templatePath == null) {
            return 1;
        }
        QEffect e = new QEffect();
        e.setProperty(4097, 0);
        e.setProperty(4099, group);
        e.setProperty(ClipUtils.PROP_EFFECT_PATH, templatePath);
        return clip.insertEffect(e);
    }

    /** Gives the clip's first effect of the group the template at templatePath (inserts one when there is none). */
    public static int setEffectTemplate(QClip clip, String templatePath, int group) {
        if (clip == null || templatePath == null) {
            return 1;
        }
        // Reuses the effect at index 0 of the group and returns 0 without further checks; only an
        // empty group leads to an insert.
        QEffect e = clip.getEffectByGroup(-1, group, 0);
        if (e == null) {
            return insertEffect(clip, templatePath, group);
        }
        e.setProperty(ClipUtils.PROP_EFFECT_PATH, templatePath);
        return 0;
    }

    /** Writes the parameter data (read back by getEffectPropDatas) on the clip's first effect of the group. */
    public static int updateEffectParams(QClip clip, int group, EffectPropData[] datas) {
        // Unlike setEffectTemplate this never inserts: it returns 1 when the clip or the group's
        // first effect is missing.
        QEffect e = clip == null ? null : clip.getEffectByGroup(-1, group, 0);
        if (e == null) {
            return 1;
        }
        e.setProperty(4129, datas);
        return 0;
    }
}
