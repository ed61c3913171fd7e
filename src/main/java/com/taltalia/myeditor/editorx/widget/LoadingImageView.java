/*
 * Image view that spins its drawable about its centre as a loading indicator, started and stopped
 * by the caller.
 */
package com.taltalia.myeditor.editorx.widget;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class LoadingImageView extends AppCompatImageView {
    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Makes one full turn every 1500 ms at constant speed and repeats indefinitely, pivoting at
     * half the view's own width and height. Calling it again replaces the animation already
     * attached.
     */
    public void startRotation() {
        RotateAnimation animation = new RotateAnimation(0, 360
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        setAnimation(animation);
    }

    /**
     * Removes the attached animation, which returns the image to its unrotated angle.
     */
    public void stopRotation() {
        clearAnimation();
    }
}
