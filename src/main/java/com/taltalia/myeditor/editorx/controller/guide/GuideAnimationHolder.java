/*
 * Keeps the show and hide animator sets and an Rx subscription together, so that one release call
 * stops all of them when the guide is torn down.
 */
package com.taltalia.myeditor.editorx.controller.guide;

import android.animation.AnimatorSet;

import io.reactivex.disposables.Disposable;
public class GuideAnimationHolder {
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private Disposable subscription;

    /**
     * Each field is checked for null before it is used, so this can be called more than once and
     * with any field unset.
     */
    public void release() {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }
}
