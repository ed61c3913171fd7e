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
}
