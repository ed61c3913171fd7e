package com.galtafen.framework.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Builders of small view animations.
 */
public final class AccessChecker {

    private AccessChecker() {
    }

    /**
     * Builds an alpha animation of the view from {@code from} to {@code to}; the caller starts it.
     */
    public static AnimatorSet createAlphaAnimator(View view, float from, float to, long durationMs, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, "alpha", from, to));
        set.setDuration(durationMs);
        if (listener != null) {
            set.addListener(listener);
        }
        return set;
    }
}
