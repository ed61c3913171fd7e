package com.taltalia.mobile.engine.model;

import xiaoying.engine.base.QRange;

/**
 * A clip of a project as the clip caches and the camera keep it: its place in the storyboard, its
 * file (and how many earlier clips use the same file), source type (1 video, 2 picture), durations
 * and counts of effects and texts on it.
 */
public class ClipModel {
    private int mClipIndex;
    private String mClipFilePath;
    private int mClipCacheIndex;
    private boolean bCover;
    private boolean isMVClip;
    private int mSrcType;
    private int mSourceDuration;
    private int mEffectCount;
    private int mTextCount;
    private int mType;
    private int mTransDuration;
    private QRange mClipRange;
    private QRange mClipDunbiRange;
    private QRange mClipTrimReverseRange;
    /** The part of the source file the clip uses (start, length ms). */
    public QRange mClipSrcRange;
    private int mClipLen;
    private int mRotate;
    private int mScaleLevel;
    private boolean bClipReverse;
    private boolean bClipReverseTrimMode;

    public int getmClipIndex() {
        return mClipIndex;
    }

    public void setmClipIndex(int clipIndex) {
        this.mClipIndex = clipIndex;
    }

    public String getmClipFilePath() {
        return mClipFilePath;
    }

    public void setmClipFilePath(String clipFilePath) {
        this.mClipFilePath = clipFilePath;
    }

    /** How many clips before this one use the same file. */
    public int getmClipCacheIndex() {
        return mClipCacheIndex;
    }

    public void setmClipCacheIndex(int clipCacheIndex) {
        this.mClipCacheIndex = clipCacheIndex;
    }

    public boolean isCover() {
        return bCover;
    }

    public void setCover(boolean cover) {
        this.bCover = cover;
    }

    public boolean isMVClip() {
        return isMVClip;
    }

    public void setMVClip(boolean mvClip) {
        this.isMVClip = mvClip;
    }

    public int getmSrcType() {
        return mSrcType;
    }

    public void setmSrcType(int srcType) {
        this.mSrcType = srcType;
    }

    /** Source type 2 is a picture. */
    public boolean isImage() {
        return mSrcType == 2;
    }

    public int getmSourceDuration() {
        return mSourceDuration;
    }

    public void setmSourceDuration(int sourceDuration) {
        this.mSourceDuration = sourceDuration;
    }

    public int getmEffectCount() {
        return mEffectCount;
    }

    public void setmEffectCount(int effectCount) {
        this.mEffectCount = effectCount;
    }

    public int getmTextCount() {
        return mTextCount;
    }

    public void setmTextCount(int textCount) {
        this.mTextCount = textCount;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int type) {
        this.mType = type;
    }

    public int getmTransDuration() {
        return mTransDuration;
    }

    public void setmTransDuration(int transDuration) {
        this.mTransDuration = transDuration;
    }

    /** The trimmed part of the source. */
    public QRange getmClipRange() {
        return mClipRange;
    }

    public void setmClipRange(QRange clipRange) {
        this.mClipRange = clipRange;
    }

    public QRange getmClipDunbiRange() {
        return mClipDunbiRange;
    }

    public void setmClipDunbiRange(QRange clipDunbiRange) {
        this.mClipDunbiRange = clipDunbiRange;
    }

    /** The trimmed part when the clip plays reversed. */
    public QRange getmClipTrimReverseRange() {
        return mClipTrimReverseRange;
    }

    public void setmClipTrimReverseRange(QRange range) {
        this.mClipTrimReverseRange = range;
    }

    /** Play length (ms): the stored length, else the clip range's length. */
    public int getClipLen() {
        if (mClipLen <= 0 && mClipRange != null) {
            return mClipRange.get(1);
        }
        return mClipLen;
    }

    public void setClipLen(int clipLen) {
        this.mClipLen = clipLen;
    }

    public QRange getmClipSrcRange() {
        return mClipSrcRange;
    }

    public void setmClipSrcRange(QRange range) {
        this.mClipSrcRange = range;
    }

    /** Rotation in degrees (0, 90, 180, 270). */
    public int getmRotate() {
        return mRotate;
    }

    public void setmRotate(int rotate) {
        this.mRotate = rotate;
    }

    /** Time each trim thumbnail stands for (ms). */
    public int getmScaleLevel() {
        return mScaleLevel;
    }

    public void setmScaleLevel(int scaleLevel) {
        this.mScaleLevel = scaleLevel;
    }

    public boolean isClipReverse() {
        return bClipReverse;
    }

    public void setClipReverse(boolean reverse) {
        this.bClipReverse = reverse;
    }

    /** The trim applies to the reversed clip (mClipTrimReverseRange). */
    public boolean isClipReverseTrimMode() {
        return bClipReverseTrimMode;
    }

    public void setClipReverseTrimMode(boolean reverseTrimMode) {
        this.bClipReverseTrimMode = reverseTrimMode;
    }
}
