/*
 * Holds a text shadow's switch, colour, blur radius and x and y offsets as public fields. The
 * accessors read and write the first three of these fields, and the offsets have none.
 */
package com.taltalia.mobile.engine.model.effect;

/** Shadow of subtitle text. */
public class ShadowInfo {
    public boolean bEnableShadow;
    public int shadowColor;
    public float shadowBlurRadius;
    public float shadowXShift;
    public float shadowYShift;

    public boolean isbEnableShadow() {
        return bEnableShadow;
    }

    public void setbEnableShadow(boolean enable) {
        this.bEnableShadow = enable;
    }

    public int getmShadowColor() {
        return shadowColor;
    }

    public void setmShadowColor(int color) {
        this.shadowColor = color;
    }

    public float getmShadowBlurRadius() {
        return shadowBlurRadius;
    }

    public void setmShadowBlurRadius(float radius) {
        this.shadowBlurRadius = radius;
    }
}
