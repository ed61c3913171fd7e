package com.taltalia.mobile.engine.utils;

/**
 * Canvas positions: a pixel value relative to a length, in the engine's 0-10000 units.
 */
public class MathUtils {
    public static final float UNIT = 10000f;

    public static float toRelative(float value, int length) {
        return length == 0 ? 0f : value * UNIT / length;
    }
}
