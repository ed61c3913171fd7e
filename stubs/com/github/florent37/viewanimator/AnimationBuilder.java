// Stand-in for com.github.florent37:viewanimator 1.1.0 (AnimationBuilder), which no registry serves.
// Only the members the app calls; the animations are run with the platform's ObjectAnimator.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 3000L;

    AnimationBuilder(View... views) {
        this.views = views;
    }

    /**
     * Slides each view up from below its parent's bottom edge while fading it in (as the library
     * does: translationY from the parent's height minus the view's top to 0, alpha 0 to 1).
     */
    public AnimationBuilder slideBottomIn() {
        for (View view : views) {
            float distance = 0f;
            if (view.getParent() instanceof ViewGroup) {
                distance = ((ViewGroup) view.getParent()).getHeight() - view.getTop();
            }
            animators.add(ObjectAnimator.ofFloat(view, "translationY", distance, 0f));
            animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        }
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
        return new ViewAnimator(set);
    }
}
