/*
 * Keeps one shared drawable that draws nothing, ignores alpha and colour filter, and reports
 * itself as transparent.
 */
package xyz.oblenex.android.gms.internal.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Holds the shared empty drawable: it draws nothing, and its constant state (EmptyDrawableState)
 * hands back the same instance.
 */
final class DrawableHolder {

    static final Drawable EMPTY = new EmptyDrawable();

    private DrawableHolder() {
    }

    private static final class EmptyDrawable extends Drawable {

        /**
         * One state object shared by every EmptyDrawable and returned from getConstantState.
         */
        private static final EmptyDrawableState STATE = new EmptyDrawableState();

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // TRANSPARENT tells callers this drawable draws nothing.
            return PixelFormat.TRANSPARENT;
        }

        @Override
        public ConstantState getConstantState() {
            return STATE;
        }
    }
}
