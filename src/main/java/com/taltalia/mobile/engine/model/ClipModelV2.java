/*
 * Keeps one clip's editor-side state in a mutable bean and copies it for callers that must not
 * share it. clone starts from Object.clone, so every field value is copied first, then replaces
 * the cross, filter, size, crop and parameter-array members with new objects; copyOf wraps clone
 * without the checked exception and both list helpers copy through copyOf. convertClipBgData is
 * the one method that derives a value, turning the background parameter array and flags into a
 * ClipBgData. setClipFilePath is the one setter that touches a second field, filling the source
 * path the first time.
 */
package com.taltalia.mobile.engine.model;

import android.graphics.RectF;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.kit.KitClipAttribute;
import com.taltalia.mobile.engine.model.clip.ClipBgData;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.model.clip.FilterInfo;
import com.taltalia.mobile.engine.model.effect.EffectPropData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The editor's view of one clip of the storyboard: its source file and source range, the trimmed
 * part in use, speed (time scale), volume, tone, rotation, mirror, filters, transition,
 * background and adjust parameters. It is a copy: changes go to the engine through the project's
 * operations.
 */
public class ClipModelV2 implements Cloneable {

    /**
     * Every new model starts as NORMAL, and clone and copyOf carry the value over.
     */
    public enum ClipType {
        NORMAL,
        THEME_START,
        THEME_END,
        UNKNOWN
    }

    /** Background parameter ids (colour 0-2, angle 3, blur 4, animation 5). */
    public static final int BG_PARAM_COUNT = 6;

    /**
     * A random UUID per new model; clone keeps it, so a copy and its source share one id until
     * setUniqueId changes either.
     */
    private String uniqueId = UUID.randomUUID().toString();
    private ClipType type = ClipType.NORMAL;
    private String clipFilePath;
    /**
     * Filled by setClipFilePath only while still null, so it keeps the first path set: setting
     * a.mp4 then b.mp4 leaves a.mp4 here and b.mp4 in clipFilePath.
     */
    public String mClipSourceFilePath;
    private String clipImgBgPath;
    private boolean video;
    private boolean endClipFilm;
    private boolean pipScene;
    private boolean reversed;
    private boolean mute;
    /**
     * Starts true, unlike the other flags here, which start false.
     */
    private boolean keepTone = true;
    private boolean noiseRemoved;
    private boolean colorEffect;
    /**
     * Starts true as well.
     */
    private boolean orgBgEffectPosInfo = true;
    private boolean bgAnimEnable;
    private int srcStart;
    private int srcLength;
    private int clipTrimStart;
    private int clipTrimLength;
    private int kitRealLength;
    /**
     * Starts at 1.0 and is stored as given; nothing here checks it.
     */
    private float timeScale = 1.0f;
    /**
     * Starts at 100 and is stored as given.
     */
    private int audioVolume = 100;
    private float soundTone = 0f; // untouched: the original voice (AudioEditor code 141), not a paid voice change
    private int rotateAngle;
    private int mirrorValue;
    private CrossInfo crossInfo = new CrossInfo();
    private FilterInfo filterInfo;
    private FilterInfo fxFilterInfo;
    /**
     * Created with each model, but clone does not replace it, so a copy and its source hold the
     * same KitClipAttribute and a change through one shows in the other.
     */
    private KitClipAttribute kitClipAttribute = new KitClipAttribute();
    private EffectPropData[] clipBgParamData;
    private EffectPropData[] clipParamData;
    private EffectPropData[] adjustParams;
    /**
     * Also left shared by clone: the copy refers to the same array of points.
     */
    private android.graphics.Point[] curveSpeedPoints;
    public VeMSize sourceSize;
    public RectF cropRect;

    public ClipModelV2() {
    }

    /**
     * A null list gives an empty list; null entries stay in place as null, so indexes match the
     * input.
     */
    public static List<ClipModelV2> cloneClipModelLists(List<ClipModelV2> list) {
        List<ClipModelV2> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (ClipModelV2 m : list) {
            out.add(m == null ? null : copyOf(m));
        }
        return out;
    }

    /**
     * Drops null entries and end-film clips, so indexes can shift: [A, null, E] with E an end-film
     * clip gives [copy of A].
     */
    public static List<ClipModelV2> cloneClipModelListsWithoutEndFilm(List<ClipModelV2> list) {
        List<ClipModelV2> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (ClipModelV2 m : list) {
            if (m != null && !m.isEndClipFilm()) {
                out.add(copyOf(m));
            }
        }
        return out;
    }

    /** clone() for callers that cannot take the checked exception (the model is Cloneable: it never comes). */
    public static ClipModelV2 copyOf(ClipModelV2 model) {
        // model must not be null, since clone is called on it.
        try {
            return model.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public ClipModelV2 clone() throws CloneNotSupportedException {
        try {
            // Object.clone copies every field value, so the lines after replace the mutable
            // members that must not be shared; kitClipAttribute and curveSpeedPoints keep the
            // source's objects.
            ClipModelV2 c = (ClipModelV2) super.clone();
            c.crossInfo = crossInfo == null ? null : new CrossInfo(crossInfo);
            c.filterInfo = filterInfo == null ? null : new FilterInfo(filterInfo);
            c.fxFilterInfo = fxFilterInfo == null ? null : new FilterInfo(fxFilterInfo);
            c.sourceSize = sourceSize == null ? null : new VeMSize(sourceSize);
            c.cropRect = cropRect == null ? null : new RectF(cropRect);
            // Each array is copied element by element below, so changing a copy's parameter values
            // leaves the source's arrays untouched.
            c.clipBgParamData = copy(clipBgParamData);
            c.adjustParams = copy(adjustParams);
            c.clipParamData = copy(clipParamData);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null for null, else a new array of the same length whose entries are new
     * EffectPropData built from mID and mValue, with null entries kept as null.
     */
    private static EffectPropData[] copy(EffectPropData[] a) {
        if (a == null) {
            return null;
        }
        EffectPropData[] r = new EffectPropData[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = a[i] == null ? null : new EffectPropData(a[i].mID, a[i].mValue);
        }
        return r;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public ClipType getType() {
        return type;
    }

    public void setType(ClipType type) {
        this.type = type;
    }

    public String getClipFilePath() {
        return clipFilePath;
    }

    public void setClipFilePath(String clipFilePath) {
        this.clipFilePath = clipFilePath;
        if (mClipSourceFilePath == null) {
            mClipSourceFilePath = clipFilePath;
        }
    }

    public String getClipImgBgPath() {
        return clipImgBgPath;
    }

    public void setClipImgBgPath(String path) {
        this.clipImgBgPath = path;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isEndClipFilm() {
        return endClipFilm;
    }

    public void setEndClipFilm(boolean endClipFilm) {
        this.endClipFilm = endClipFilm;
    }

    public boolean isPipScene() {
        return pipScene;
    }

    public void setPipScene(boolean pipScene) {
        this.pipScene = pipScene;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isKeepTone() {
        return keepTone;
    }

    public void setKeepTone(boolean keepTone) {
        this.keepTone = keepTone;
    }

    public boolean isNoiseRemoved() {
        return noiseRemoved;
    }

    public void setNoiseRemoved(boolean noiseRemoved) {
        this.noiseRemoved = noiseRemoved;
    }

    public void setColorEffect(boolean colorEffect) {
        this.colorEffect = colorEffect;
    }

    public boolean isColorEffect() {
        return colorEffect;
    }

    public boolean isOrgBgEffectPosInfo() {
        return orgBgEffectPosInfo;
    }

    public void setOrgBgEffectPosInfo(boolean value) {
        this.orgBgEffectPosInfo = value;
    }

    public boolean isBGAnimEnable() {
        return bgAnimEnable;
    }

    public void setBGAnimEnable(boolean enable) {
        this.bgAnimEnable = enable;
    }

    public int getSrcStart() {
        return srcStart;
    }

    public void setSrcStart(int srcStart) {
        this.srcStart = srcStart;
    }

    public int getSrcLength() {
        return srcLength;
    }

    public void setSrcLength(int srcLength) {
        this.srcLength = srcLength;
    }

    public int getClipTrimStart() {
        return clipTrimStart;
    }

    public void setClipTrimStart(int clipTrimStart) {
        this.clipTrimStart = clipTrimStart;
    }

    public int getClipTrimLength() {
        return clipTrimLength;
    }

    public void setClipTrimLength(int clipTrimLength) {
        this.clipTrimLength = clipTrimLength;
    }

    /** The trimmed length as played: the engine keeps the trim range in played time (after the speed). */
    public int getClipTrueLength() {
        return clipTrimLength;
    }

    public int getKitRealLength() {
        return kitRealLength;
    }

    public void setKitRealLength(int kitRealLength) {
        this.kitRealLength = kitRealLength;
    }

    public float getTimeScale() {
        return timeScale;
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    public float getSoundTone() {
        return soundTone;
    }

    public void setSoundTone(float soundTone) {
        this.soundTone = soundTone;
    }

    /**
     * Takes a boxed value so that an absent tone can be passed: null keeps the current tone,
     * anything else replaces it.
     */
    public void setSoundToneReal(Float soundTone) {
        if (soundTone != null) {
            this.soundTone = soundTone;
        }
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public int getMirrorValue() {
        return mirrorValue;
    }

    public void setMirrorValue(int mirrorValue) {
        this.mirrorValue = mirrorValue;
    }

    public CrossInfo getCrossInfo() {
        return crossInfo;
    }

    public void setCrossInfo(CrossInfo crossInfo) {
        this.crossInfo = crossInfo;
    }

    public FilterInfo getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(FilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    public FilterInfo getFxFilterInfo() {
        return fxFilterInfo;
    }

    public void setFxFilterInfo(FilterInfo fxFilterInfo) {
        this.fxFilterInfo = fxFilterInfo;
    }

    public KitClipAttribute getKitClipAttribute() {
        return kitClipAttribute;
    }

    public void setKitClipAttribute(KitClipAttribute attribute) {
        this.kitClipAttribute = attribute;
    }

    public EffectPropData[] getClipBgParamData() {
        return clipBgParamData;
    }

    public void setClipBgParamData(EffectPropData[] data) {
        this.clipBgParamData = data;
    }

    public EffectPropData[] getClipParamData() {
        return clipParamData;
    }

    public void setClipParamData(EffectPropData[] data) {
        this.clipParamData = data;
    }

    public EffectPropData[] getAdjustParams() {
        return adjustParams;
    }

    public void setAdjustParamData(EffectPropData[] data) {
        this.adjustParams = data;
    }

    /** The adjust values alone, in parameter order. */
    public int[] getAdjustParams2Int() {
        // No array gives null, not an empty array.
        if (adjustParams == null) {
            return null;
        }
        int[] r = new int[adjustParams.length];
        for (int i = 0; i < adjustParams.length; i++) {
            // A null entry becomes 0, so positions still line up: [{0,30}, null, {2,-5}] gives
            // [30, 0, -5].
            r[i] = adjustParams[i] == null ? 0 : adjustParams[i].mValue;
        }
        return r;
    }

    public android.graphics.Point[] getCurveSpeedPoints() {
        return curveSpeedPoints;
    }

    public void setCurveSpeedPoints(android.graphics.Point[] points) {
        this.curveSpeedPoints = points;
    }

    public VeMSize getSourceSize() {
        return sourceSize;
    }

    /**
     * The background parameters as ClipBgData: ids 0-2 colours (0 = none), 3 angle, 4 blur; the
     * animation is the clip's own flag (the picture's Animation tool switches it alone); the
     * external picture is clipImgBgPath.
     */
    public ClipBgData convertClipBgData() {
        // Starts empty, so a model without background parameters gets no colours unless
        // colorEffect adds the "none" ones below.
        int[] colors = new int[0];
        int angle = 0;
        int blur = 0;
        boolean anim = bgAnimEnable;
        if (clipBgParamData != null) {
            List<Integer> c = new ArrayList<>();
            for (EffectPropData d : clipBgParamData) {
                if (d == null) {
                    continue;
                }
                // Only ids 0-2 with a non-zero value become colours, kept in array order; id 5 and
                // any other id are skipped here.
                if (d.mID >= 0 && d.mID <= 2 && d.mValue != 0) {
                    c.add(d.mValue);
                } else if (d.mID == 3) {
                    angle = d.mValue;
                } else if (d.mID == 4) {
                    blur = d.mValue;
                }
            }
            // Trace: entries {0,C1}, {1,0}, {3,45}, {4,10} give colours [C1], angle 45 and blur
            // 10, since the zero colour is left out.
            colors = new int[c.size()];
            for (int i = 0; i < c.size(); i++) {
                colors[i] = c.get(i);
            }
        }
        // BG_NONE is cloned so that changing the returned colours cannot alter the shared
        // constant.
        if (colorEffect && colors.length == 0) {
            // A colour background of no colour is the "none" one.
            colors = ClipBgData.BG_NONE.clone();
        }
        // anim comes from bgAnimEnable, never from a parameter entry.
        return new ClipBgData(colorEffect, colors, angle, blur, anim, clipImgBgPath);
    }
}
