/*
 * Turns an aspect ratio into a working frame size and snaps a measured size to a common aspect
 * ratio. Generated sizes fix the short side at 720 on high-resolution devices and at 480
 * otherwise, then scale the long side by the ratio.
 */
package com.taltalia.mobile.engine.util;

import com.taltalia.mobile.engine.device.info.DeviceInfo2;
import com.taltalia.mobile.engine.entity.VeMSize;

public class AspectRatioUtil {
    public static VeMSize createSizeForAspect(float ratio) {
        // A ratio of magnitude 1 or less is portrait or square, so the width is fixed and the
        // height becomes side divided by the ratio. For example, 0.5625 without high resolution
        // gives 480 x (int)(480 / 0.5625) = 480x853.
        if (Math.abs(ratio) <= 1.0f) {
            float abs = Math.abs(ratio);
            if (DeviceInfo2.isHighResolution()) {
                return new VeMSize(720, (int) (720.0f / abs));
            }
            return new VeMSize(480, (int) (480.0f / abs));
        }
        float abs2 = Math.abs(ratio);
        if (DeviceInfo2.isHighResolution()) {
            return new VeMSize((int) (abs2 * 720.0f), 720);
        }
        return new VeMSize((int) (abs2 * 480.0f), 480);
    }

    public static float getAspectRatioCategory(VeMSize size) {
        // A null size returns the sentinel -1 instead of a ratio.
        if (size == null) {
            return -1.0f;
        }
        float category = 1.0f;
        float ratio = (size.width * 1.0f) / size.height;
        // Targets are tried in order and the first one within 0.04 wins. The 0.75 and 0.8 windows
        // overlap, so a ratio of 0.78 maps to 0.75. A zero height gives an infinite or NaN ratio,
        // which matches no target and is returned unchanged.
        if (isNearRatio(ratio, 1.0f, 0.04f)) {
            category = 1.0f;
        } else if (isNearRatio(ratio, 0.75f, 0.04f)) {
            category = 0.75f;
        } else if (isNearRatio(ratio, 1.3333334f, 0.04f)) {
            category = 1.3333334f;
        } else if (isNearRatio(ratio, 0.8f, 0.04f)) {
            category = 0.8f;
        } else if (isNearRatio(ratio, 1.7777778f, 0.04f)) {
            category = 1.7777778f;
        } else if (isNearRatio(ratio, 0.5625f, 0.04f)) {
            category = 0.5625f;
        } else if (isNearRatio(ratio, 2.0f, 0.04f)) {
            category = 2.0f;
        } else if (isNearRatio(ratio, 2.35f, 0.04f)) {
            category = 2.35f;
        } else {
            category = ratio;
        }
        return category;
    }

    private static boolean isNearRatio(float value, float target, float tolerance) {
        return Math.abs(value - target) < tolerance;
    }
}
