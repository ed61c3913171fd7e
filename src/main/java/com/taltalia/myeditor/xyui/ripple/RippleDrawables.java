/*
 * Builds press-feedback backgrounds from a base color. On Lollipop and later, createRippleDrawable
 * and wrapWithRipple return a framework RippleDrawable. Below that, they return a
 * StateListDrawable whose pressed and focused states show tinted variants of the color. tintColor
 * chooses between brightening and darkening each RGB channel by a fraction and keeps alpha
 * unchanged. It brightens only when every channel stays under 255 after scaling. applyRipple works
 * differently: it attaches a MaterialRippleLayout ripple to an existing view.
 */
package com.taltalia.myeditor.xyui.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.View;

import com.taltalia.myeditor.R;

import java.util.Arrays;

public class RippleDrawables {
    /**
     * Returns a state-dependent fill of strokeColor. The ripple or pressed color is the same color
     * tinted by 0.2, so the feedback stays in the color's own hue.
     */
    public static Drawable createRippleDrawable(int strokeColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StateListDrawable drawable = new StateListDrawable();

// Pressed state
            Drawable pressedDrawable = new ColorDrawable(
                    tintColor(strokeColor, 0.2));
            // StateListDrawable picks the first state set that matches, so pressed must be added
            // before the empty default set, or pressed would never show.
            drawable.addState(new int[] {
                    android.R.attr.state_pressed
            }, pressedDrawable);

// Focused state
            Drawable focusedDrawable = new ColorDrawable(
                    tintColor(strokeColor, 0.4));
            // Focus uses a stronger 0.4 tint. A view that is both pressed and focused shows the
            // pressed entry, because that entry was added first.
            drawable.addState(new int[] {
                    android.R.attr.state_focused
            }, focusedDrawable);

// Default state
            Drawable defaultDrawable = new ColorDrawable(strokeColor);
            // An empty state array matches any state, which is why it is added last as the
            // fallback.
            drawable.addState(new int[] {
            }, defaultDrawable);

            return drawable;
        }
        else {
            ColorStateList rippleColor = ColorStateList
                    .valueOf(tintColor(strokeColor, 0.2));
            // Zero rounding gives a plain rectangle filled with strokeColor.
            Drawable background = createRoundRectDrawable(strokeColor, 0);
            // Passing the background as the mask limits the ripple to the background's shape.
            Drawable mask = background;
            return new RippleDrawable(rippleColor, background, mask);
        }
    }

    /**
     * Example: 0xFF336699 with factor 0.2 gives channels 51, 102 and 153, which scale to 61.2,
     * 122.4 and 183.6. All are under 255, so the result is brightened to argb(255, 61, 122, 183).
     * White fails the check and is darkened to 204 per channel.
     */
    private static int tintColor(int color, double tintFactor) {
        return RippleDrawables.canBrighten(color, tintFactor) ? brighten(color, tintFactor) : darken(color, tintFactor);
    }

    public static Drawable wrapWithRipple(Drawable defaultDrawable) {
        // The ripple base is a fixed gray with channels of 170, whatever the wrapped drawable is.
        // At 0.2 it brightens to 204; at 0.4 it brightens to 238, since both stay under 255.
        final int rippleColor = Color.parseColor("#ffaaaaaa");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Wrap with RippleDrawable (Lollipop+)
            return new RippleDrawable(ColorStateList.valueOf(RippleDrawables.tintColor(rippleColor, 0.2)), defaultDrawable, defaultDrawable);
        } else {
            // Emulate ripple (pre-Lollipop)
            final Drawable tinted1 = new ColorDrawable(RippleDrawables.tintColor(rippleColor, 0.2));
            final Drawable tinted2 = new ColorDrawable(RippleDrawables.tintColor(rippleColor, 0.4));
            StateListDrawable stateDrawable = new StateListDrawable();
            // Each pressed or focused state is a LayerDrawable that draws the tint on top of
            // defaultDrawable.
            final LayerDrawable layer1 = new LayerDrawable(new Drawable[] { defaultDrawable, tinted1 });
            stateDrawable.addState(new int[] { android.R.attr.state_pressed }, layer1);
            final LayerDrawable layer2 = new LayerDrawable(new Drawable[] { defaultDrawable, tinted2 });
            stateDrawable.addState(new int[] { android.R.attr.state_focused }, layer2);
            stateDrawable.addState(new int[] { }, defaultDrawable);
            return stateDrawable;
        }
    }


    /**
     * Scales each RGB channel up by the fraction, capped at 255, and carries alpha over unchanged.
     */
    private static int brighten(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = RippleDrawables.brightenChannel(red, fraction);
        green = RippleDrawables.brightenChannel(green, fraction);
        blue = RippleDrawables.brightenChannel(blue, fraction);
        int alpha = Color.alpha(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Scales each channel down to channel times (1 - fraction), floored at 0. For example, 200
     * with 0.2 becomes 160.
     */
    private static int darken(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = RippleDrawables.darkenChannel(red, fraction);
        green = RippleDrawables.darkenChannel(green, fraction);
        blue = RippleDrawables.darkenChannel(blue, fraction);
        int alpha = Color.alpha(color);
        return Color.argb(alpha, red, green, blue);
    }

    public static void applyRipple(
            Context context,
            View touchModeDrawable) {
        // The builder receives the black color resource, alpha 0.3, and the overlay and hover
        // flags; create() then applies them to the given view.
        MaterialRippleLayout.on(touchModeDrawable)
                .rippleColor(context.getResources().getColor(R.color.black))
                .rippleAlpha(0.3f)
                .rippleOverlay(true)
                .rippleHover(true)
                .create();
    }

    /**
     * True only if all three RGB channels pass; alpha is not checked.
     */
    private static boolean canBrighten(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return RippleDrawables.canBrightenChannel(red, fraction) && RippleDrawables.canBrightenChannel(green, fraction) && RippleDrawables.canBrightenChannel(blue, fraction);
    }

    private static boolean canBrightenChannel(int color, double fraction) {
        // The comparison is strict, so a channel that would reach exactly 255 counts as not
        // brightenable. A channel of 0 always passes, because it stays 0.
        return (color + color * fraction < 255) && (color + color * fraction < 255) && (color + color * fraction < 255);
    }

    private static int darkenChannel(int color, double fraction) {
        // The cast truncates toward zero after the subtraction.
        return (int) Math.max(color - (color * fraction), 0);
    }

    private static Drawable createRoundRectDrawable(int defaultColor, int rounding) {
        // RoundRectShape takes eight radii, an x and y pair per corner, so filling all eight with
        // rounding gives four equal circular corners.
        float[] outerR = new float[8];
        Arrays.fill(outerR, rounding);
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(defaultColor);
        return drawable;
    }

    private static int brightenChannel(int color, double fraction) {
        // The cast truncates. For example, 100 with 0.4 gives 140, while 200 with 0.4 would give
        // 280 and is clamped to 255.
        return (int) Math.min(color + color * fraction, 255);
    }
}
