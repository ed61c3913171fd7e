// Stand-in for com.github.florent37:viewanimator 1.1.0 (ViewAnimator), which no registry serves.
// Only the members the app calls; the animations are run with the platform's ObjectAnimator.
package com.github.florent37.viewanimator;

import android.animation.AnimatorSet;
import android.view.View;

public class ViewAnimator {

    private final AnimatorSet animatorSet;

    ViewAnimator(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    public void cancel() {
        animatorSet.cancel();
    }
}
