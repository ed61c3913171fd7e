/*
 * Lottie view with one helper that loads a named animation, sets its repeat count and optionally
 * starts it. The refresh header passes 0 to play once and -1 to loop.
 */
package com.misatix.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class CamdyLottieView extends LottieAnimationView {
    public CamdyLottieView(Context context) {
        super(context);
    }

    public CamdyLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CamdyLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void playAnimation(String animationName, int repeatCount, boolean isAutoPlay) {
        setAnimation(animationName);
        setRepeatCount(repeatCount);
        if(isAutoPlay){
            playAnimation();
        }
    }
}
