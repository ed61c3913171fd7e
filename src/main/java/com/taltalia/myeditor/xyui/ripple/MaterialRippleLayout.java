/*
 * Wraps a view in a frame that shows a touch ripple. on(view) captures the view and its context,
 * and the builder setters record colour, alpha, overlay and hover. create builds the layout,
 * copies those settings, calls applyRipple, then puts the wrapper in the view's old slot.
 * applyRipple turns the colour and alpha into a RippleDrawable, which it sets as the foreground or
 * the background.
 */
package com.taltalia.myeditor.xyui.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame that wraps one view and shows a touch ripple over (overlay) or under it. Built with
 * on(view)...create(): the view is taken out of its parent, wrapped, and the wrapper put in its
 * place with the same layout params.
 */
public class MaterialRippleLayout extends FrameLayout {
    /**
     * The defaults are black at 20% alpha, the same as the builder's defaults.
     */
    private int rippleColor = Color.BLACK;
    private float rippleAlpha = 0.2f;
    private boolean rippleOverlay;
    private boolean rippleHover = true;

    public MaterialRippleLayout(Context context) {
        super(context);
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    public int getRippleColor() {
        return rippleColor;
    }

    public float getRippleAlpha() {
        return rippleAlpha;
    }

    public boolean isRippleOverlay() {
        return rippleOverlay;
    }

    public boolean isRippleHover() {
        return rippleHover;
    }

    void applyRipple() {
        // Alpha is clamped to 0..1 and then scaled; 0.2 gives 51, and 1.5 is clamped to 1 and
        // gives 255. The alpha of rippleColor itself is replaced.
        int alpha = Math.round(Math.max(0f, Math.min(1f, rippleAlpha)) * 255);
        int color = Color.argb(alpha, Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor));
        // The white ColorDrawable is the mask: it limits the ripple to the layout's bounds and is
        // not drawn itself. Null content means nothing is drawn under the ripple.
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(color), null, new ColorDrawable(Color.WHITE));
        // Overlay puts the ripple above the child as foreground on Android M and up; otherwise it
        // becomes the background and is drawn beneath the child.
        if (rippleOverlay && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(ripple);
        } else {
            setBackground(ripple);
        }
    }

    public static class RippleBuilder {
        private final View child;
        private final Context context;
        private int rippleColor = Color.BLACK;
        private float rippleAlpha = 0.2f;
        private boolean rippleOverlay;
        private boolean rippleHover = true;

        RippleBuilder(View child) {
            this.child = child;
            this.context = child.getContext();
        }

        public RippleBuilder rippleColor(int color) {
            this.rippleColor = color;
            return this;
        }

        public RippleBuilder rippleAlpha(float alpha) {
            this.rippleAlpha = alpha;
            return this;
        }

        public RippleBuilder rippleOverlay(boolean overlay) {
            this.rippleOverlay = overlay;
            return this;
        }

        public RippleBuilder rippleHover(boolean hover) {
            this.rippleHover = hover;
            return this;
        }

        public MaterialRippleLayout create() {
            MaterialRippleLayout layout = new MaterialRippleLayout(context);
            layout.rippleColor = rippleColor;
            layout.rippleAlpha = rippleAlpha;
            layout.rippleOverlay = rippleOverlay;
            layout.rippleHover = rippleHover;
            layout.applyRipple();

            // Params and parent are read before the child is removed, so the wrapper can take over
            // both.
            ViewGroup.LayoutParams params = child.getLayoutParams();
            ViewGroup parent = (ViewGroup) child.getParent();
            int index = 0;
            if (parent != null) {
                // The index is read before removal so the wrapper goes back into the same slot
                // among its siblings.
                index = parent.indexOfChild(child);
                parent.removeView(child);
            }
            // The child fills the wrapper; its old layout params go to the wrapper instead.
            layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The wrapper takes the pressed state of the wrapped view, and is pressed itself otherwise.
            layout.setAddStatesFromChildren(true);
            // Clickable lets the wrapper take touches itself and enter the pressed state that the
            // ripple shows.
            layout.setClickable(true);
            // A child with no parent gives a wrapper that is not attached; the caller must add it.
            if (parent != null) {
                if (params != null) {
                    parent.addView(layout, index, params);
                } else {
                    parent.addView(layout, index);
                }
            }
            return layout;
        }
    }
}
