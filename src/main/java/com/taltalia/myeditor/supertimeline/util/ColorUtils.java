/*
 * Mixes two ARGB colors by unpacking each channel, interpolating it linearly and packing the
 * result again.
 */
package com.taltalia.myeditor.supertimeline.util;

public class ColorUtils {
    /**
     * Blends two ARGB colors channel by channel: fraction 0 gives color1, 1 gives color2.
     */
    public static int blendColor(int color1, int color2, float fraction) {
        int a1 = (color1 >> 24) & 0xff, r1 = (color1 >> 16) & 0xff, g1 = (color1 >> 8) & 0xff, b1 = color1 & 0xff;
        int a2 = (color2 >> 24) & 0xff, r2 = (color2 >> 16) & 0xff, g2 = (color2 >> 8) & 0xff, b2 = color2 & 0xff;
        // The int cast truncates: blending 0xFF000000 with 0xFFFFFFFF at 0.5 gives 127.5 per
        // colour channel, so 0xFF7F7F7F.
        int a = (int) (a1 + (a2 - a1) * fraction);
        int r = (int) (r1 + (r2 - r1) * fraction);
        int g = (int) (g1 + (g2 - g1) * fraction);
        int b = (int) (b1 + (b2 - b1) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | (b);
    }
}
