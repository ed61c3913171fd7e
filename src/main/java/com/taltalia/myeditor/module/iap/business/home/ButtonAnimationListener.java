/*
 * Listener for the title-layout animation. When it starts it shows both description texts, and
 * when it ends it waits 400 ms and then starts the payment button slide-in through
 * DarkTypeSecondStepTask.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.animation.Animator;
import android.view.View;

class ButtonAnimationListener implements Animator.AnimatorListener {

    final HomeHelpViewDarkType owner;

    ButtonAnimationListener(HomeHelpViewDarkType owner) {
        this.owner = owner;
    }

    /**
     * DarkTypeSecondStepTask calls this so the delayed task only needs this listener to reach the
     * view.
     */
    final void runButtonAnimation() {
        this.owner.playButtonSlideIn();
    }

    @Override  // android.animation.Animator$AnimatorListener
    public void onAnimationCancel(Animator animation) {
    }

    @Override  // android.animation.Animator$AnimatorListener
    public void onAnimationEnd(Animator animation) {
        this.owner.postDelayed(new DarkTypeSecondStepTask(this), 400);
    }

    @Override  // android.animation.Animator$AnimatorListener
    public void onAnimationRepeat(Animator animation) {
    }

    @Override  // android.animation.Animator$AnimatorListener
    public void onAnimationStart(Animator animation) {
        this.owner.desc1Text.setVisibility(View.VISIBLE);
        this.owner.desc2Text.setVisibility(View.VISIBLE);
    }
}
