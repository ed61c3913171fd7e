package com.galtafen.framework.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View animations used across the editor: the click feedback (a short press-and-release scale),
 * slides (vertical), horizontal moves with fading, and scale-up. The same helpers are reachable
 * under the other framework packages' ViewUtils names.
 */
public class ViewUtils {

    static final long CLICK_DURATION = 100L;
    static final long SLIDE_DURATION = 250L;

    protected ViewUtils() {
    }

    /**
     * Told when a slide or fade animation has finished.
     */
    public interface SlideAnimationListener {
        void onFinish();
    }

    /**
     * Click feedback: scales the view down a little and back.
     */
    public static void animateClick(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(CLICK_DURATION * 2);
        set.start();
    }

    public static void show(View view) {
        animateClick(view);
    }

    public static void onViewClicked(View view) {
        animateClick(view);
    }

    public static void reportClick(View view) {
        animateClick(view);
    }

    public static void highlightView(View view) {
        animateClick(view);
    }

    public static void selectTabView(View view) {
        animateClick(view);
    }

    public static void handleTextClick(View view) {
        animateClick(view);
    }

    public static void handleViewClick(View view) {
        animateClick(view);
    }

    public static void performClickFeedback(View view) {
        animateClick(view);
    }

    public static void playClickFeedback(View view) {
        animateClick(view);
    }

    public static void preventRepeatClick(View view) {
        animateClick(view);
    }

    public static void applyClickEffect(View view) {
        animateClick(view);
    }

    public static void performClickEffect(View view) {
        animateClick(view);
    }

    public static void recordClick(View view) {
        animateClick(view);
    }

    static void run(Animator animator, final SlideAnimationListener listener) {
        animator.setDuration(SLIDE_DURATION);
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onFinish();
                }
            });
        }
        animator.start();
    }

    /**
     * Moves the view vertically from {@code fromY} to {@code toY} (translation, in pixels).
     */
    public static void slideIn(View view, float fromY, float toY, SlideAnimationListener listener) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        run(ObjectAnimator.ofFloat(view, "translationY", fromY, toY), listener);
    }

    public static void slideOut(View view, float fromY, float toY, SlideAnimationListener listener) {
        if (view == null) {
            return;
        }
        run(ObjectAnimator.ofFloat(view, "translationY", fromY, toY), listener);
    }

    /**
     * Moves the view horizontally from {@code fromX} to {@code toX} while fading it in.
     */
    public static void fadeIn(View view, float fromX, float toX, SlideAnimationListener listener) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationX", fromX, toX),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        run(set, listener);
    }

    /**
     * Moves the view horizontally from {@code fromX} to {@code toX} while fading it out.
     */
    public static void fadeOut(View view, float fromX, float toX, SlideAnimationListener listener) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationX", fromX, toX),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        run(set, listener);
    }

    public static void animateIn(View view, float fromX, float toX, SlideAnimationListener listener) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        run(ObjectAnimator.ofFloat(view, "translationX", fromX, toX), listener);
    }

    public static void animateOut(View view, float fromX, float toX, SlideAnimationListener listener) {
        if (view == null) {
            return;
        }
        run(ObjectAnimator.ofFloat(view, "translationX", fromX, toX), listener);
    }

    /**
     * Grows the view a little (long-press feedback).
     */
    public static void scaleUp(View view, SlideAnimationListener listener) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f));
        run(set, listener);
    }
}
