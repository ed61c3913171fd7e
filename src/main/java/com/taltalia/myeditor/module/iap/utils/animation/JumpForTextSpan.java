/*
 * Makes one character bounce by animating the paint's baseline shift. The first measure or draw
 * pass starts one endlessly repeating animator from the paint's ascent. Each update stores the new
 * shift and invalidates the view, and the next draw pass copies that shift into the paint. If the
 * view has been collected, the span cancels itself.
 */
package com.taltalia.myeditor.module.iap.utils.animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 实现文字跳动的span
 */
class JumpForTextSpan extends SuperscriptSpan {

    private WeakReference<TextView> viewRef;
    private ValueAnimator animator;
    private long duration;
    private long startDelay;
    private int baselineShift = 0;
    private float jumpWidth;

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            TextView view = viewRef.get();
            if (view != null) {
                applyAnimatedValue(animation, view);
            } else {
                cancelAnimation();
            }
        }
    };

    JumpForTextSpan(TextView view, long duration, long startDelay, float jumpWidth) {
        viewRef = new WeakReference<>(view);
        this.duration = duration;
        this.startDelay = startDelay;
        this.jumpWidth = jumpWidth;
    }

    private void applyAnimatedValue(ValueAnimator valueAnimator, View view){
        if(!isViewAttached(view)){
            return;
        }
        baselineShift = (int) valueAnimator.getAnimatedValue();
        view.invalidate();
    }

    /**
     * Runs only once per span. Later calls return because animator stays set, even after
     * cancelAnimation, so a cancelled span never restarts.
     */
    private void startAnimation(float ascent) {
        if (animator != null) {
            return;
        }
        // Ascent is negative, so the shift moves the glyph up: an ascent of -40 gives values from
        // 0 to -20.
        animator = ValueAnimator.ofInt(0, (int) (ascent / 2));
        animator.setDuration(duration).setStartDelay(startDelay);
        animator.setInterpolator(new HalfSineInterpolator(jumpWidth));
        // The start delay applies only before the first cycle, and equal cycle lengths keep each
        // character's stagger on every repeat.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    private boolean isViewAttached(View view){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getParent() != null;
        }
    }

    /**
     * Removing the listeners and clearing the reference stops further invalidations of the view.
     */
    void cancelAnimation(){
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        if(viewRef.get() != null) {
            viewRef.clear();
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        startAnimation(tp.ascent());
        tp.baselineShift = baselineShift;
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        startAnimation(tp.ascent());
        tp.baselineShift = baselineShift;
    }

    /**
     * Maps time to a sine hump over the first range fraction of each cycle and holds 0 afterwards.
     * With range 0.65 and 1200 ms, a character rises and falls in the first 780 ms, peaking at
     * input 0.325, then rests for 420 ms.
     */
    static class HalfSineInterpolator implements TimeInterpolator{
        private final float range;

        HalfSineInterpolator(float value){
            this.range = Math.abs(value);
        }

        @Override
        public float getInterpolation(float input) {
            if (input > range) {
                return 0.0f;
            }
            return (float) Math.sin(input / range * Math.PI);
        }
    }
}
