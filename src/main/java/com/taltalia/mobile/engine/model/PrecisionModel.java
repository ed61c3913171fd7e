package com.taltalia.mobile.engine.model;

import java.io.Serializable;

/**
 * Colour key (chroma cut-out) settings of a collage: the picked colour, the tolerance and the
 * point the colour was picked at.
 */
public class PrecisionModel implements Serializable {
    public int[] argb;
    private int precision;
    private float x;
    private float y;

    public PrecisionModel() {
    }

    public void setArgb(int[] argb) {
        this.argb = argb;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
