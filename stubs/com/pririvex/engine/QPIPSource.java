// Stand-in for the video engine SDK's PIP source (com.pririvex.engine.QPIPSource); see stubs/xiaoying/README.
package com.pririvex.engine;

import xiaoying.utils.QRect;

public class QPIPSource {
    public int idx;
    private int type;
    private QRect cropRegion;
    private int rotation;
    private int shaderOpacity;
    private xiaoying.engine.clip.QMediaSource src;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCropRegion(QRect rect) {
        this.cropRegion = rect;
    }

    public QRect getCropRegion() {
        return cropRegion;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setShaderOpacity(int opacity) {
        this.shaderOpacity = opacity;
    }

    public int getShaderOpacity() {
        return shaderOpacity;
    }
    /** The media a storyboard-backed source (type 3) plays. */
    public void setSrc(xiaoying.engine.clip.QMediaSource src) {
        this.src = src;
    }
}
