package com.weldelix.gallery.widget.kit.supertimeline.util;

public class ColorUtils {
    //blend two colors together based on a fraction.
    public static int blendColor(int color1, int color2, float fraction){
        // Channels are unpacked from ARGB ints. A fraction of 0 gives color1 and 1 gives color2.
        // Casts truncate, so alpha 0 to 255 at 0.5 gives 127.
        int a1 = (color1 >> 24) & 0xff,
                r1 = (color1 >> 16) & 0xff,
                g1 = (color1 >> 8) & 0xff,
                b1 = color1 & 0xff;

        int a2 = (color2 >> 24) & 0xff,
                r2 = (color2 >> 16) & 0xff,
                g2 = (color2 >> 8) & 0xff,
                b2 = color2 & 0xff;

        // calculate the (linear) interpolation of the two colors
        int a = (int) (a1 + (a2-a1)*fraction);
        int r = (int) (r1 + (r2-r1)*fraction);
        int g = (int) (g1 + (g2-g1)*fraction);
        int b = (int) (b1 + (b2-b1)*fraction);

        // combine the above into final color and return it...
        return (a<<24) | (r<<16) | (g<<8) | (b);
    }
}
