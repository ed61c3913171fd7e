/*
 * Carries what the trim board reads when it is bound: the clip, its duration, a saved crop
 * rectangle and the region control model. The constructor copies the given rectangle, so later
 * edits to the caller's rect leave the saved one unchanged, while setCropRect stores the passed
 * instance as is.
 */
package com.taltalia.myeditor.editorx.board.advancepip.model;

import android.graphics.Rect;

import com.taltalia.mobile.engine.model.PIPRegionControlModel;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

public class PipTrimModel {
    private VideoClip clipBean;
    private int duration;
    private Rect cropRect;
    /**
     * Held by reference; the board writes the saved crop region back into this same object when it
     * resets rotation.
     */
    private PIPRegionControlModel regionControlModel;

    public PipTrimModel(VideoClip clipBean, int duration, Rect rect, PIPRegionControlModel regionControlModel) {
        this.clipBean = clipBean;
        this.duration = duration;
        this.cropRect = new Rect(rect);
        this.regionControlModel = regionControlModel;
    }

    public VideoClip getClipBean() {
        return clipBean;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public int getDuration() {
        return duration;
    }

    public PIPRegionControlModel getRegionControlModel() {
        return regionControlModel;
    }

    public void setClipBean(VideoClip clipBean) {
        this.clipBean = clipBean;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRegionControlModel(PIPRegionControlModel regionControlModel) {
        this.regionControlModel = regionControlModel;
    }
}
