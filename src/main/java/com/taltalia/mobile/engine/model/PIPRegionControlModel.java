package com.taltalia.mobile.engine.model;

import android.graphics.Rect;

/**
 * One region of a picture-in-picture scene clip as the editor shows it: its index in the scene,
 * the part of the preview the region's video is cropped to, and whether a file was put in it.
 */
public class PIPRegionControlModel {
    private int mIndex;
    private Rect mVideoCropRegion;
    private boolean addedFile;

    public PIPRegionControlModel() {
    }

    public PIPRegionControlModel(int index, Rect videoCropRegion, boolean addedFile) {
        this.mIndex = index;
        this.mVideoCropRegion = videoCropRegion;
        this.addedFile = addedFile;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int index) {
        this.mIndex = index;
    }

    public Rect getmVideoCropRegion() {
        return mVideoCropRegion;
    }

    public void setmVideoCropRegion(Rect videoCropRegion) {
        this.mVideoCropRegion = videoCropRegion;
    }

    public boolean isAddedFile() {
        return addedFile;
    }

    public void setAddedFile(boolean addedFile) {
        this.addedFile = addedFile;
    }
}
