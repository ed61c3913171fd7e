/*
 * Draws a pulsing disc filled with a gradient, plus an outer ring, on the view given to the base
 * class. While started, the ring grows and fades every second, and the disc briefly fades out and
 * back in. The animators created here write the shared scale, alpha and fillAlpha fields and post
 * a redraw. draw reads those fields and computes the geometry lazily through initState. start and
 * stop first let the base class flip the started flag and dispatch to the animators, then clear
 * initialized so the geometry is recomputed for the new state.
 */
package com.taltalia.myeditor.camera.ui.view.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.animation.LinearInterpolator;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PulseRingIndicator extends AnimatedIndicatorBase {
    /**
     * Pixel offset added to strokeRadius when drawing the ring; animated from -3dp to 12dp.
     */
    private int scale = 0;
    private int alpha = 255;
    private int fillAlpha = 255;
    private int fillColor = 0;
    private int centerX = 0;
    private int centerY = 0;
    private int fillRadius = 0;
    private int strokeRadius = 0;
    private int strokeWidth = 0;
    private int gradientStartColor = Color.parseColor("#FF6CFD"); // 渐变色起点
    private int gradientEndColor = Color.parseColor("#2C69FF"); // 渐变色终点
    /**
     * Cleared by start and stop so the next initState recomputes the geometry, and it stays false
     * while the view has no width.
     */
    private volatile boolean initialized = false;

    /**
     * Resets the animated values and derives the center and radii from the view size, inside a
     * lock so that draw and start or stop running together compute it once. For example, a 200 px
     * wide view at density 2 gives centerX 100 and offset 30; if scaleOffset comes to 8, started
     * gives both radii 78, while stopped gives a fill of 62 and a ring of 70.
     */
    private void initState() {
        synchronized (this) {
            if (!initialized) {
                scale = 0;
                fillAlpha = 255;
                alpha = 255;
                centerX = getWidth() / 2;
                centerY = getHeight() / 2;
                // A view that is not yet laid out has width 0, and returning here leaves
                // initialized false so the next draw tries again.
                if (centerX == 0) return;
                int offset = dpToPx(15);
                int scaleOffset = DisplayUtils.dpToPixelByDeviceDensity(4.0f);
                if (started) {
                    strokeWidth = DisplayUtils.dpToPixelByDeviceDensity(2.0f);
                    fillRadius = centerX - offset + scaleOffset;
                    strokeRadius = centerX - offset + scaleOffset;
                    fillColor = 0xFF3B00;
                } else {
                    strokeWidth = DisplayUtils.dpToPixelByDeviceDensity(1.5f);
                    fillRadius = centerX - offset - scaleOffset;
                    strokeRadius = centerX - offset;
                    fillColor = 0xFD6132;
                }
                initialized = true;
            }
        }
    }

    /**
     * The result is truncated to int, so density 2.75 turns 15dp into 41 px; when the view is
     * gone, the application context's density is used instead.
     */
    private int dpToPx(int dpVal) {
        if (getView() != null) {
            float scale = getView().getContext().getResources().getDisplayMetrics().density;
            return (int) (scale * dpVal);
        }
        float scale = VivaBaseApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (scale * dpVal);
    }

    /**
     * Start the indicator.
     */
    @Override
    public void start() {
        // super.start must run first so started is already true when initState picks the larger
        // started geometry.
        super.start();
        initialized = false;
        initState();
    }

    /**
     * Stop the indicator.
     */
    @Override
    public void stop() {
        super.stop();
        initialized = false;
        initState();
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // scale animation
        ValueAnimator scaleAnimation = ValueAnimator.ofInt(dpToPx(-3), dpToPx(12));
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object obj = animation.getAnimatedValue();
                if (obj instanceof Integer) {
                    scale = (int) obj;
                }
                postInvalidate();
            }
        });
        // Animators are started here only if start ran before they were created; otherwise the
        // base class's START dispatch in start starts them.
        if (started) {
            scaleAnimation.start();
        }
        // alpha animation
        ValueAnimator alphaAnimation = ValueAnimator.ofInt(255, 0);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object obj = animation.getAnimatedValue();
                if (obj instanceof Integer) {
                    alpha = (int) obj;
                }
                postInvalidate();
            }
        });
        if (started) {
            alphaAnimation.start();
        }
        // fill alpha animation.
        ValueAnimator fillAlphaAnimationLeft = ValueAnimator.ofInt(255, 0);
        // Fades the disc fully out during the first 250 ms of each one-second cycle.
        fillAlphaAnimationLeft.setInterpolator(new LinearInterpolator());
        fillAlphaAnimationLeft.setDuration(250);
        fillAlphaAnimationLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object obj = animation.getAnimatedValue();
                if (obj instanceof Integer) {
                    fillAlpha = (int) obj;
                }
                postInvalidate();
            }
        });

        ValueAnimator fillAlphaAnimationRight = ValueAnimator.ofInt(0, 255);
        fillAlphaAnimationRight.setInterpolator(new LinearInterpolator());
        fillAlphaAnimationRight.setDuration(750);
        // The delay equals the fade-out's duration, so the fade-in begins as the fade-out ends and
        // the two never write fillAlpha at the same time.
        fillAlphaAnimationRight.setStartDelay(250);
        fillAlphaAnimationRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object obj = animation.getAnimatedValue();
                if (obj instanceof Integer) {
                    fillAlpha = (int) obj;
                }
                postInvalidate();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        if (started) {
            animatorSet.playTogether(fillAlphaAnimationLeft, fillAlphaAnimationRight);
            // restart the set each time it ends so the fill keeps pulsing
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Restarting from onAnimationEnd makes the 1000 ms fill pulse repeat, since an
                    // AnimatorSet has no repeat count of its own.
                    animatorSet.start();
                }
            });
            animatorSet.start();
        }

        // These are the animators the base class dispatches START, END and CANCEL to.
        animators.add(scaleAnimation);
        animators.add(alphaAnimation);
        animators.add(animatorSet);
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Costs little after the first successful call, because initialized short-circuits it.
        initState();
        // fill
        paint.setColor(fillColor);
        canvas.save();
        // setAlpha comes after setColor because setColor also replaces the alpha byte.
        paint.setAlpha(fillAlpha);
        paint.setStyle(Paint.Style.FILL);
        // 设置线性渐变色
        paint.setShader(new LinearGradient(centerX + fillRadius, centerY + fillRadius,
                centerX - fillRadius, centerY - fillRadius,
                gradientStartColor,
                gradientEndColor,
                Shader.TileMode.CLAMP));
        canvas.drawCircle(centerX, centerY, fillRadius, paint);
        canvas.restore();
        // Stroke
        paint.setAlpha(alpha);
        // The shader set for the fill stays on the paint, so the ring is drawn with the same
        // gradient at the ring's own alpha.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.save();
        // With strokeRadius 78 at density 2, the ring's radius sweeps from 72 to 102 px each
        // second while its alpha drops from 255 to 0.
        canvas.drawCircle(centerX, centerY, strokeRadius + scale, paint);
        canvas.restore();
    }

    // 设置渐变色
    public void setGradientColor(int startColor, int endColor) {
        // Takes effect on the next draw, which builds a new gradient every frame.
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
    }
}
