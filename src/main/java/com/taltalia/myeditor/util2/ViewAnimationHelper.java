/*
 * Static helpers that show, hide, move, rotate or fade Android views. They use the property
 * animator for rotation and the older view Animation classes for everything else. The visibility
 * helpers do nothing when the view is already in the requested state, so repeated calls don't
 * restart an animation. Hiding uses INVISIBLE, so the view keeps its layout space. Translations
 * are measured in the view's own height, so -1.0 or 1.0 means one full height above or below.
 */
package com.taltalia.myeditor.util2;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.taltalia.myeditor.R;

public class ViewAnimationHelper {


    /**
     * Rotates to an absolute angle, not by an amount, over 300 ms; any degree that isn't a
     * multiple of 90 is ignored. At the end, ±360 is reset to 0. For example, going from 270 to
     * 360 ends at 0, so a later call with 90 turns forward 90 degrees instead of back 270. Other
     * angles such as 450 are left as they are.
     */
    public static void rotateWithReset(final View view, int degree) {
        if (view == null || degree % 90 != 0) {
            return;
        }
        view.animate().rotation(degree).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                float current = view.getRotation();
                if (current == 360 || current == -360) {
                    view.setRotation(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    /**
     * 显示或隐藏视图，可选从顶部滑入/滑出
     */
    public static void setVisibleWithSlide(View view, boolean visible, boolean animation, int duration) {
        if (view == null) {
            return;
        }

        if (visible) {
            if (view.getVisibility() == View.VISIBLE) {
                return;
            }

            if (animation) {
                // A duration of zero or less falls back to 300 ms when showing and 200 ms when
                // hiding.
                if (duration <= 0) {
                    duration = 300;
                }

                // Y runs from -1.0 to 0, so the view slides down from one own height above into
                // place.
                Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);

                a.setDuration(duration);
                view.startAnimation(a);

            }
            // Visibility is set right after the animation starts; the Animation then draws the
            // view moving over the given duration.
            view.setVisibility(View.VISIBLE);
        } else {

            if (view.getVisibility() != View.VISIBLE) {
                return;
            }

            if (animation) {
                if (duration <= 0) {
                    duration = 200;
                }
                // Y runs from 0 to -1.0, sliding the view up and out by its own height.
                Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f);
                a.setDuration(duration);
                view.startAnimation(a);
            }

            // A running view Animation is still drawn after the view becomes INVISIBLE, so the
            // slide-out stays visible until it ends.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 向下滑出的动画
     */
    public static Animation createSlideOutDownAnimation() {
        TranslateAnimation animation;

        // Moves down one own height with ease in and out over 200 ms; it is only built here, and
        // the caller must start it.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(200);
        return animation;
    }

    /**
     * 从底部向上滑入的动画
     */
    public static Animation createSlideInUpAnimation() {
        TranslateAnimation animation;

        // Starts one own height below and rises into place over 200 ms; the caller must start it.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(200);
        return animation;
    }

    /*
     * with slide up/down animation
     */
    public static void setVisibleWithSlideAnim(View v, boolean visible, boolean withAni, int duration) {

        // Follows the same early-return and visibility rules as setVisibleWithSlide, but the
        // animation is loaded from anim resources, so its motion and length are set there.
        if (v == null) {
            return;
        }

        if (visible) {
            if (v.getVisibility() == View.VISIBLE) {
                return;
            }

            if (withAni) {
                v.startAnimation(AnimationUtils.loadAnimation(v.getContext(),
                        R.anim.v4_xiaoying_slide_out_down_self));
            }
            v.setVisibility(View.VISIBLE);
        } else {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }

            if (withAni) {
                v.startAnimation(AnimationUtils.loadAnimation(v.getContext(),
                        R.anim.v4_xiaoying_slide_in_down_self));
            }
            v.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 垂直滑入/滑出动画，不改变可见性
     */
    public static void slideVertical(View v, boolean show, boolean withAni, int duration) {
        // Never changes visibility and does nothing when withAni is false. Showing moves up from
        // one height below; hiding moves down one height. fillAfter is left unset, so after hiding
        // the view jumps back unless the caller hides it.
        if (v == null) {
            return;
        }

        if (show) {
            if (!withAni) {
                return;
            }
            if (duration <= 0) {
                duration = 300;
            }

            Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);

            a.setDuration(duration);
            v.startAnimation(a);

        } else {
            if (!withAni) {
                return;
            }
            if (duration <= 0) {
                duration = 200;
            }
            Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            a.setDuration(duration);
            v.startAnimation(a);
        }


    }


    /**
     * 显示视图，alpha渐变
     */
    public static void fadeIn(View view) {
        // Acts on GONE as well as INVISIBLE views; it makes the view visible first so the fade
        // from 0 to 1 is drawn.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.xiaoying_ve_alpha_from0to1));
        }
    }

    /**
     * 隐藏视图，alpha渐变
     */
    public static void fadeOut(View view) {
        // isShown is also false when an ancestor is hidden or the view is detached, and in those
        // cases nothing happens.
        if (view != null && view.isShown()) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.xiaoying_ve_alpha_from1to0));
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void scaleFadeIn(View view) {
        // Passing true makes the set's own interpolator apply to both children. The 300 ms on the
        // set applies to each child, so alpha and a scale around the centre run together.
        AnimationSet appDownloadShake = new AnimationSet(true);
        AlphaAnimation appAnimation = new AlphaAnimation(0, 1);
        appAnimation.setFillAfter(true);
        ScaleAnimation mScaleAnimation = new ScaleAnimation(0, 1,
                0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setFillAfter(true);
        appDownloadShake.addAnimation(appAnimation);
        appDownloadShake.addAnimation(mScaleAnimation);
        appDownloadShake.setDuration(300);
        // fillAfter on the set holds the end state; visibility is not touched, so a hidden view
        // stays hidden.
        appDownloadShake.setFillAfter(true);
        view.startAnimation(appDownloadShake);
    }

    /**
     * After 200 ms, fillAfter holds the view at scale 0 and alpha 0 while it is still VISIBLE, so
     * it keeps its layout space and stays unseen until another animation replaces this one.
     */
    public static void scaleFadeOut(View view) {
        AnimationSet appDownloadShake = new AnimationSet(true);
        AlphaAnimation appAnimation = new AlphaAnimation(1, 0);
        appAnimation.setFillAfter(true);
        ScaleAnimation mScaleAnimation = new ScaleAnimation(1, 0,
                1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setFillAfter(true);
        appDownloadShake.addAnimation(appAnimation);
        appDownloadShake.addAnimation(mScaleAnimation);
        appDownloadShake.setDuration(200);
        appDownloadShake.setFillAfter(true);
        view.startAnimation(appDownloadShake);
    }
}
