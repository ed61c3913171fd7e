/*
 * Pairs an EffectInfoModel with the display state the adapter needs: the thumbnail source,
 * download progress, scene code and the adapter position it was last bound at.
 */
package com.taltalia.myeditor.editor.effects.fx;

import android.graphics.Bitmap;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;

public class EffectItem {
    private String thumbUrl;
    private Bitmap thumbnail;
    /**
     * Download percentage shown with a "%" sign. It is reset to 0 on failure, and the adapter
     * ignores lower values while a download runs.
     */
    private int progress;
    private final EffectInfoModel model;
    /**
     * Written by the adapter on every bind and read by download callbacks, so it is only as
     * current as the last bind.
     */
    private int position;
    /**
     * Compared with the adapter's sceneCode to decide whether the item may be cached there.
     */
    private String sceneCode;

    public EffectItem(EffectInfoModel model) {
        this.model = model;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public EffectInfoModel getModel() {
        return model;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getProgress() {
        return progress;
    }

    public int getPosition() {
        return position;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbUrl(String url) {
        this.thumbUrl = url;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
