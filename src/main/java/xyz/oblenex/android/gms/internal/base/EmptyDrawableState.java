/*
 * Constant state whose newDrawable returns the one shared DrawableHolder.EMPTY instance and which
 * reports no changing configurations.
 */
package xyz.oblenex.android.gms.internal.base;

import android.graphics.drawable.Drawable;

final class EmptyDrawableState extends Drawable.ConstantState {
    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        return DrawableHolder.EMPTY;
    }
}
