/*
 * Picks a colour between two ARGB colours by straight-line blending of each channel, with the step
 * clamped to the range 0 to steps.
 */
package com.taltalia.myeditor.editorx.widget.viewpager;

import android.graphics.Color;

/**
 * A colour gradient from startColor (step 0) to endColor (step {@code steps}), per ARGB channel.
 */
public class TabColorProvider {
    private final int startColor;
    private final int endColor;
    private final int steps;

    public TabColorProvider(int startColor, int endColor, int steps) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Held at 1 or more so the division never divides by zero. A steps value of 0 or less
        // behaves like 1: step 0 or below gives startColor and any higher step gives endColor.
        this.steps = Math.max(1, steps);
    }

    public int getColor(int step) {
        if (step <= 0) {
            return startColor;
        }
        if (step >= steps) {
            return endColor;
        }
        // Example: from 0xFF000000 to 0xFFFFFFFF with 4 steps, step 1 gives f = 0.25. Red becomes
        // 255 × 0.25 = 63.75, cut down to 63, so the result is 0xFF3F3F3F.
        float f = step / (float) steps;
        int a = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * f);
        int r = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * f);
        int g = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * f);
        int b = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * f);
        return Color.argb(a, r, g, b);
    }
}
