/*
 * Constant state that copies configuration flags and density from another state and builds a
 * StateDrawable around itself.
 */
package xyz.oblenex.android.gms.internal.base;

import android.graphics.drawable.Drawable;

final class DrawableState extends Drawable.ConstantState {
    int changingConfigurations;
    int density;

    DrawableState(DrawableState drawableState) {
        // A null source leaves both fields at 0.
        if (drawableState != null) {
            changingConfigurations = drawableState.changingConfigurations;
            density = drawableState.density;
        }
    }

    @Override
    public final int getChangingConfigurations() {
        return changingConfigurations;
    }

    @Override
    public final Drawable newDrawable() {
        return new StateDrawable(this);
    }
}
