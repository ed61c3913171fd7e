/*
 * Builds, without starting, AnimatorSets that animate a view's translationY or its uniform scale
 * over a given duration and interpolator. Callers start them or nest them in larger sequences.
 */
package com.taltalia.mobile.component.utils.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * 属性动画工具类
 */

public class AnimatorUtil {

    /**
     * @param view         when ！=null then target
     * @param initialValue startValue
     * @param finalValue   endValue
     * @param duration     duration
     * @param interpolator interpolator
     **/
    public static AnimatorSet createTranslateYAnimator(View view, float initialValue, float finalValue, int duration, TimeInterpolator interpolator) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Explicit start and end values make the slide begin at initialValue regardless of where
        // the view currently sits.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, initialValue, finalValue);
        animatorSet.playTogether(anim);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    public static AnimatorSet createScaleAnimator(View view, float scale, int duration, TimeInterpolator interpolator) {
        AnimatorSet animatorSet = new AnimatorSet();
        // With a single value, each animator starts from the view's scale at the moment it begins.
        // Chaining sets therefore moves 1 to 0.92 and then 0.92 to 0.88 without jumps.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scale);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

}
