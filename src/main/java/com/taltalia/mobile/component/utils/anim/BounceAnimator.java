/*
 * Plays ready-made view animations. One is a 300 ms translationY slide that runs a callback when
 * it ends. The others are short scale chains built from AnimatorUtil sets and played one after
 * another for press and appear bounces.
 */
package com.taltalia.mobile.component.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Arrays;

public class BounceAnimator {

    /**
     * @param view     目标view
     * @param distance 起始位移
     * @param value    结束位移
     * @param callback 完成回调
     **/
    public static void translateAndNotify(View view, float distance, final float value, final FinishCallback callback) {
        AnimatorSet anim = AnimatorUtil.createTranslateYAnimator(view, distance, value, 300, new AccelerateDecelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback is optional. onAnimationEnd also fires after a cancel, so the
                // callback runs whether the slide completes or is cancelled.
                if (callback != null) callback.onFinish();
            }
        });
        anim.start();
    }

    public static void shrinkBounce(View view) {
        AnimatorSet shrinkBounce = new AnimatorSet();
        // Starting at scale 1, the view goes 1 to 0.92 to 0.88 and back to 1, in 50 ms steps, 150
        // ms in total.
        shrinkBounce.playSequentially(Arrays.asList(
                AnimatorUtil.createScaleAnimator(view, 0.92f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorUtil.createScaleAnimator(view, 0.88f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorUtil.createScaleAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator())));
        shrinkBounce.start();
    }

    public static void show(View view) {
        AnimatorSet showBounce = new AnimatorSet();
        // Starting at scale 1, the view goes 1, 1.1, 1, 1.2, 0.85, 1; the steps sum to
        // 50+50+70+50+50 = 270 ms.
        showBounce.playSequentially(Arrays.asList(
                AnimatorUtil.createScaleAnimator(view, 1.1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorUtil.createScaleAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorUtil.createScaleAnimator(view, 1.2f, 70, new AccelerateDecelerateInterpolator()),
                AnimatorUtil.createScaleAnimator(view, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorUtil.createScaleAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator())));
        showBounce.start();
    }

    /**
     * Click feedback: the short shrink-and-return bounce of shrinkBounce.
     */
    public static void bounce(View view) {
        shrinkBounce(view);
    }

}
