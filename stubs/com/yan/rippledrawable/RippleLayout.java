// Stand-in for the "rippledrawable" helper library (com.yan.rippledrawable, not served by any
// registry): builds ripple backgrounds with android.graphics.drawable.RippleDrawable.
package com.yan.rippledrawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

public final class RippleLayout {

    /**
     * Default ripple colour: black at 12% opacity.
     */
    public static final int DEFAULT_COLOR = 0x1F000000;

    private RippleLayout() {
    }

    /**
     * A ripple of {@code color} over {@code content}, clipped to {@code mask} (both may be null).
     */
    public static Drawable a(Drawable content, Drawable mask, int color) {
        return new RippleDrawable(ColorStateList.valueOf(color), content, mask);
    }

    /**
     * Wraps an existing background in the default ripple, masked to it.
     */
    public static Drawable W(Drawable background) {
        return a(background, background == null ? null : background.getConstantState() == null
                ? null : background.getConstantState().newDrawable().mutate(), DEFAULT_COLOR);
    }

    /**
     * A borderless ripple of the given colour (no content, no mask).
     */
    public static Drawable wrapDrawable(int color) {
        return a(null, null, color);
    }

    /**
     * Wraps a drawable (for example a background) in the default ripple.
     */
    public static Drawable wrapDrawable(Drawable content) {
        return W(content);
    }
}
