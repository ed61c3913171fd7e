/*
 * Keeps one effect's editor-side state in a mutable bean, with helpers to copy, compare and order
 * such models. clone starts from Object.clone, then gives the copy its own ranges, mosaic info and
 * key-frame list; copyOf wraps it without the checked exception, and cloneEffectDataLists and save
 * both copy through copyOf. isDataEquals compares a fixed subset of fields and isRecordListChange
 * applies it pairwise to two lists. compareTo orders models by the start of destRange and then by
 * layer, treating a missing range or other model as position 0.
 */
package com.taltalia.mobile.engine.model;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.kit.KitEffectAttribute;
import com.taltalia.mobile.engine.model.effect.MosaicInfo;
import com.taltalia.mobile.engine.model.effect.EffectAudioInfo;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.PipMixInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The editor's view of one effect (sticker, subtitle, music, sound, collage, mosaic ...): its
 * template path, group and layer, ranges in the source and on the timeline, position and text
 * state, audio, key frames and editor attributes. It is a copy; changes go through the project's
 * operations.
 */
public class EffectDataModel implements Cloneable, Comparable<EffectDataModel> {
    /**
     * A random UUID per new model; clone and save both carry it over, so copies share the id.
     */
    private String uniqueId = UUID.randomUUID().toString();
    /**
     * Set when the object is built; Object.clone copies it to a clone, while save cannot change
     * it, so a model keeps its own time after save.
     */
    private final long createTime = System.currentTimeMillis();
    private String effectPath;
    public int groupId;
    /**
     * Only the tie-breaker in compareTo when two effects start at the same position.
     */
    public float effectLayerId;
    public int fileType;
    /** Opacity 0..1 (1 opaque). */
    public float alpha = 1f;
    /**
     * Boxed, so it can be null, unlike alpha; starts at 100.
     */
    public Integer alphaOverlay = 100;
    public int audioVolume = 100;
    public boolean isApplyByTheme;
    public boolean isHadAudio;
    public int horValue;
    public int verValue;
    /** Mosaic block sizes of a mosaic effect (horValue/verValue follow it). */
    public MosaicInfo mMosaicInfo;
    /**
     * The three ranges start as new, separate VeRange objects, and clone gives a copy its own
     * instances.
     */
    private VeRange destRange = new VeRange();
    private VeRange srcRange = new VeRange();
    private VeRange rawDestRange = new VeRange();
    private ScaleRotateViewState scaleRotateViewState;
    /**
     * Starts as an empty list; clone builds a fresh list of new items rather than sharing this
     * one.
     */
    public ArrayList<EffectKeyFrameRange> keyFrameRanges = new ArrayList<>();
    public KitEffectAttribute kitEffectAttribute = new KitEffectAttribute();
    public EffectAudioInfo mAudioInfo;
    public PipMixInfo mPipMixInfo;
    public TextAnimInfo mTextAnimInfo = new TextAnimInfo();
    public SubtitleFontModel subtitleFontModel;

    public EffectDataModel() {
    }

    /**
     * A null list gives an empty list; null entries stay in place as null.
     */
    public static List<EffectDataModel> cloneEffectDataLists(List<EffectDataModel> list) {
        List<EffectDataModel> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (EffectDataModel m : list) {
            out.add(m == null ? null : copyOf(m));
        }
        return out;
    }

    /** Whether two lists of recordings differ in size, or in any item's data. */
    public static boolean isRecordListChange(List<EffectDataModel> a, List<EffectDataModel> b) {
        // Both null counts as unchanged; only one null counts as changed.
        if (a == null || b == null) {
            return a != b;
        }
        if (a.size() != b.size()) {
            return true;
        }
        for (int i = 0; i < a.size(); i++) {
            EffectDataModel x = a.get(i);
            // A null at index i matches only a null in b; otherwise isDataEquals decides, which
            // returns false for a null b entry.
            if (x == null ? b.get(i) != null : !x.isDataEquals(b.get(i))) {
                return true;
            }
        }
        return false;
    }

    /** clone() for callers that cannot take the checked exception (the model is Cloneable: it never comes). */
    public static EffectDataModel copyOf(EffectDataModel model) {
        try {
            return model.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public EffectDataModel clone() throws CloneNotSupportedException {
        try {
            // Object.clone copies every field value first; after the replacements below,
            // kitEffectAttribute, scaleRotateViewState, mAudioInfo, mPipMixInfo, mTextAnimInfo and
            // subtitleFontModel remain the same objects as in the source.
            EffectDataModel c = (EffectDataModel) super.clone();
            c.destRange = destRange == null ? null : new VeRange(destRange);
            c.srcRange = srcRange == null ? null : new VeRange(srcRange);
            c.rawDestRange = rawDestRange == null ? null : new VeRange(rawDestRange);
            c.mMosaicInfo = mMosaicInfo == null ? null : new MosaicInfo(mMosaicInfo);
            // A null list stays null in the copy, as Object.clone left it.
            if (keyFrameRanges != null) {
                c.keyFrameRanges = new ArrayList<>();
                for (EffectKeyFrameRange r : keyFrameRanges) {
                    EffectKeyFrameRange copy = new EffectKeyFrameRange();
                    // Each item gets its own EffectKeyFrameRange, filled by its save from the
                    // original item.
                    copy.save(r);
                    c.keyFrameRanges.add(copy);
                }
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Copies every value of other into this model (the identity too). */
    public void save(EffectDataModel other) {
        // A null other leaves this model unchanged.
        if (other == null) {
            return;
        }
        // Reading from a copy gives this model its own ranges, mosaic info and key-frame list;
        // members the clone shares, such as kitEffectAttribute, end up shared with other, and
        // createTime keeps this model's value.
        EffectDataModel c = copyOf(other);
        uniqueId = c.uniqueId;
        effectPath = c.effectPath;
        groupId = c.groupId;
        effectLayerId = c.effectLayerId;
        fileType = c.fileType;
        alpha = c.alpha;
        alphaOverlay = c.alphaOverlay;
        audioVolume = c.audioVolume;
        isApplyByTheme = c.isApplyByTheme;
        isHadAudio = c.isHadAudio;
        horValue = c.horValue;
        verValue = c.verValue;
        mMosaicInfo = c.mMosaicInfo;
        destRange = c.destRange;
        srcRange = c.srcRange;
        rawDestRange = c.rawDestRange;
        scaleRotateViewState = c.scaleRotateViewState;
        keyFrameRanges = c.keyFrameRanges;
        kitEffectAttribute = c.kitEffectAttribute;
        mAudioInfo = c.mAudioInfo;
        mPipMixInfo = c.mPipMixInfo;
        mTextAnimInfo = c.mTextAnimInfo;
        subtitleFontModel = c.subtitleFontModel;
    }

    /** Same template, group, ranges, volume and alpha. */
    public boolean isDataEquals(EffectDataModel o) {
        if (o == null) {
            return false;
        }
        // Layer, file type, key frames, position state and attributes are not compared, so two
        // models differing only in effectLayerId count as equal; alpha is compared with ==.
        return groupId == o.groupId && alpha == o.alpha && audioVolume == o.audioVolume
                && (effectPath == null ? o.effectPath == null : effectPath.equals(o.effectPath))
                && (destRange == null ? o.destRange == null : destRange.equals(o.destRange))
                && (srcRange == null ? o.srcRange == null : srcRange.equals(o.srcRange));
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEffectPath() {
        return effectPath;
    }

    public void setEffectPath(String effectPath) {
        this.effectPath = effectPath;
    }

    public VeRange getDestRange() {
        return destRange;
    }

    public void setDestRange(VeRange destRange) {
        this.destRange = destRange;
    }

    public VeRange getSrcRange() {
        return srcRange;
    }

    public void setSrcRange(VeRange srcRange) {
        this.srcRange = srcRange;
    }

    public VeRange getRawDestRange() {
        return rawDestRange;
    }

    public void setRawDestRange(VeRange range) {
        this.rawDestRange = range;
    }

    public ScaleRotateViewState getScaleRotateViewState() {
        return scaleRotateViewState;
    }

    public void setScaleRotateViewState(ScaleRotateViewState state) {
        this.scaleRotateViewState = state;
    }

    public ArrayList<EffectKeyFrameRange> getKeyFrameRanges() {
        return keyFrameRanges;
    }

    public void setKeyFrameRanges(ArrayList<EffectKeyFrameRange> ranges) {
        this.keyFrameRanges = ranges;
    }

    public KitEffectAttribute getKitEffectAttribute() {
        return kitEffectAttribute;
    }

    public void setKitEffectAttribute(KitEffectAttribute attribute) {
        this.kitEffectAttribute = attribute;
    }

    public PipMixInfo getPipMixInfo() {
        return mPipMixInfo;
    }

    public MosaicInfo getMosaicInfo() {
        return mMosaicInfo;
    }

    /** Stores the mosaic sizes (also as horValue/verValue, which the engine effect gets). */
    public void setMosaicInfo(MosaicInfo mosaicInfo) {
        this.mMosaicInfo = mosaicInfo;
        // A null mosaicInfo clears mMosaicInfo but leaves horValue and verValue at their last
        // values.
        if (mosaicInfo != null) {
            horValue = mosaicInfo.horValue;
            verValue = mosaicInfo.verValue;
        }
    }

    /** Timeline order: by start of the effect's range, then by layer. */
    @Override
    public int compareTo(EffectDataModel other) {
        // A missing destRange, or a null other, counts as position 0, so a null argument is
        // ordered rather than rejected.
        int a = destRange == null ? 0 : destRange.getmPosition();
        int b = other == null || other.destRange == null ? 0 : other.destRange.getmPosition();
        if (a != b) {
            // Starts 1000 and 3000 give -1: the earlier effect sorts first whatever its layer.
            return a < b ? -1 : 1;
        }
        // Same start: layers 1.5 and 3 give -1 by Float.compare; a null other is compared as layer
        // 0.
        return Float.compare(effectLayerId, other == null ? 0f : other.effectLayerId);
    }
}
