package com.taltalia.myeditor.editor.slideshow.model;

import android.graphics.Bitmap;

/**
 * One cell of a slideshow strip: its thumbnail, whether it is the selected cell and where it
 * starts in the preview (ms).
 */
public class SlideModel {
    protected Bitmap thumbnail;
    protected boolean focus;
    protected int previewPos;

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public int getPreviewPos() {
        return previewPos;
    }

    public void setPreviewPos(int previewPos) {
        this.previewPos = previewPos;
    }
}
