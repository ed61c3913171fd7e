package com.taltalia.mobile.engine.entity;

/** What the user set for a picked media file on the edit page: the used part of the raw video and the rotation. */
public class ClipEditInfo {
    public VeRange mVeRange;
    private Integer mRotate = 0;

    public ClipEditInfo() {
    }

    public ClipEditInfo(VeRange range, Integer rotate) {
        this.mVeRange = range;
        this.mRotate = rotate;
    }

    public Integer getmRotate() {
        return mRotate;
    }

    public void setmRotate(Integer rotate) {
        this.mRotate = rotate;
    }
}
