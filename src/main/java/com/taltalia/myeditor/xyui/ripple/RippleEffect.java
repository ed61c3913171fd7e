/*
 * Animates a circular ripple drawn by a host view. startRipple centers it in targetView.
 * animateRipple then grows the radius through RADIUS_PROPERTY while ALPHA_PROPERTY fades the
 * paint, and each setter invalidates the view so draw repaints the circle. When
 * roundedCornerRadius is set, draw clips to a rounded rectangle, and updateLayerType switches the
 * view to a software layer on older releases. targetView, paint, center, bounds and background are
 * dereferenced without null checks, so each must be set before the methods that use it run.
 */
package com.taltalia.myeditor.xyui.ripple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class RippleEffect {
    private Drawable background;
    private AnimatorSet animatorSet;
    private View targetView;
    private Point center;
    private Rect bounds;
    private Paint paint;
    private int enterDuration;
    private int layerType;
    private boolean softwareLayerSet;
    private boolean runOnEnd;
    private float radius;
    private float roundedCornerRadius;
    private boolean cancelled;
    private int rippleColor;
    private int rippleAlpha;
    private int exitDuration;

    /**
     * Cancels any running set first, so only one set at a time drives radius and alpha.
     */
    private void animateRipple(final Runnable endAction) {
        float endRadius = getEndRadius();
        cancelAnimator();

        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After a run that was not cancelled, the radius returns to 0 and the paint
                // returns to the starting alpha, so the next ripple starts from rest.
                if (!cancelled) {
                    setRadius(0);
                    setRippleAlpha(rippleAlpha);
                }
                // endAction runs only while runOnEnd is true, so that flag can suppress it.
                if (endAction != null && runOnEnd) {
                    endAction.run();
                }
            }
        });

        // The radius grows from its current value rather than from zero, so a restart continues
        // from the size the previous circle had reached.
        ObjectAnimator radiusAnimator = ObjectAnimator.ofFloat(this, RADIUS_PROPERTY, radius,
                endRadius);
        radiusAnimator.setDuration(enterDuration);
        radiusAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(this, ALPHA_PROPERTY, rippleAlpha, 0);
        alphaAnimator.setDuration(exitDuration);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        // The fade ends 50 ms before the expansion does
        alphaAnimator.setStartDelay(enterDuration - exitDuration - 50);

        // There are three cases. A cancelled effect plays only the expansion. A circle already
        // larger than endRadius only fades, with no delay. Otherwise both animations run together.
        if (cancelled) {
            animatorSet.play(radiusAnimator);
        } else if (getRadius() > endRadius) {
            alphaAnimator.setStartDelay(0);
            animatorSet.play(alphaAnimator);
        } else {
            animatorSet.playTogether(radiusAnimator, alphaAnimator);
        }

        animatorSet.start();
    }

    private void cancelAnimator() {
        if (animatorSet != null) {
            // Removing the listeners after cancelling keeps the old end callback away from later
            // runs.
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }

    private void updateLayerType() {
        // This applies only on API 17 and lower; newer releases keep their layer type.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Use a software layer while corners are rounded, otherwise restore the saved layer type
            if (roundedCornerRadius != 0) {
                // The view's own layer type is saved only on the first switch, so repeated calls
                // do not overwrite it with the software type.
                if (!softwareLayerSet) {
                    layerType = targetView.getLayerType();
                    softwareLayerSet = true;
                }
                targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                targetView.setLayerType(layerType, null);
                softwareLayerSet = false;
            }
        }
    }

    private float getEndRadius() {
        int viewWidth = targetView.getWidth();
        int viewHeight = targetView.getHeight();

        int halfWidth = viewWidth / 2;
        int halfHeight = viewHeight / 2;

        // On each axis, this takes the distance from the center to the farther edge.
        float radiusX = halfWidth > center.x ? viewWidth - center.x : center.x;
        float radiusY = halfHeight > center.y ? viewHeight - center.y : center.y;

        // Example: a 200x100 view centered at (100, 50) gives radiusX 100 and radiusY 50, so
        // sqrt(12500) is about 111.8, and times 1.2 is about 134.2. The 1.2 margin makes the
        // circle overshoot the farthest corner.
        return (float) Math.sqrt(Math.pow(radiusX, 2) + Math.pow(radiusY, 2)) * 1.2F;
    }

    /**
     * Lets ObjectAnimator read and write the radius through getRadius and setRadius, so every
     * frame also invalidates targetView.
     */
    private Property<RippleEffect, Float> RADIUS_PROPERTY = new Property<RippleEffect, Float>(Float.class, "radius") {
        @Override
        public Float get(RippleEffect object) {
            return object.getRadius();
        }

        @Override
        public void set(RippleEffect object, Float value) {
            object.setRadius(value);
        }
    };

    private float getRadius() {
        return radius;
    }

    /**
     * Reads the current alpha from the paint, not from the rippleAlpha field, which holds only the
     * starting value.
     */
    private Property<RippleEffect, Integer> ALPHA_PROPERTY = new Property<RippleEffect, Integer>(Integer.class, "rippleAlpha") {
        @Override
        public Integer get(RippleEffect object) {
            return object.paint.getAlpha();
        }

        @Override
        public void set(RippleEffect object, Integer value) {
            object.setRippleAlpha(value);
        }
    };

    public void startRipple(final Runnable animationEndRunnable) {
        // Always centers the ripple at the middle of the view, using the view's current size. A
        // view that has not been laid out yet gives (0, 0).
        center = new Point(targetView.getWidth() / 2, targetView.getHeight() / 2);
        animateRipple(animationEndRunnable);
    }

    public void draw(Canvas canvas) {
        if (roundedCornerRadius != 0) {
            // A new Path is built on every draw while rounding is on.
            Path clipPath = new Path();
            RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            clipPath.addRoundRect(rect, roundedCornerRadius, roundedCornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the background drawable sized to the whole view.
        bounds.set(0, 0, w, h);
        background.setBounds(bounds);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        targetView.invalidate();
    }

    public void setRippleAlpha(Integer rippleAlpha) {
        paint.setAlpha(rippleAlpha);
        targetView.invalidate();
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        paint.setColor(rippleColor);
        // setColor also replaces the paint's alpha with the color's alpha, so rippleAlpha is
        // applied again afterwards.
        paint.setAlpha(rippleAlpha);
        targetView.invalidate();
    }

    public void setRippleRoundedCorners(int rippleRoundedCorners) {
        // The layer type is recomputed on every change, because draw clips to a path only while
        // this value is nonzero.
        roundedCornerRadius = rippleRoundedCorners;
        updateLayerType();
    }

}
