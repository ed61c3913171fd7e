/*
 * Listener for the title text animation. It makes the title visible as the animation starts, so
 * the alpha fade is seen from 0. Once the animation ends, it posts DarkTypeFirstStepTask with a
 * 100 ms delay to start the title-layout animation.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.animation.Animator;
import android.view.View;

class HeaderAnimationListener implements Animator.AnimatorListener {

    final HomeHelpViewDarkType owner;

    HeaderAnimationListener(HomeHelpViewDarkType owner) {
        this.owner = owner;
    }

    final void runHeaderAnimation() {
        this.owner.playHeaderAnimation();
    }

    @Override  // android.animation.Animator$AnimatorListener
    public void onAnimationCancel(Animator animation) {
    }

    @Override  // android.animation.Animator$AnimatorListener
    public void onAnimationEnd(Animator animation) {
        this.owner.postDelayed(new DarkTypeFirstStepTask(this), 100);
    }

    @Override  // android.animation.Animator$AnimatorListener
    public void onAnimationRepeat(Animator animation) {
    }

    @Override  // android.animation.Animator$AnimatorListener
    public void onAnimationStart(Animator animation) {
        this.owner.titleText.setVisibility(View.VISIBLE);
    }
}
