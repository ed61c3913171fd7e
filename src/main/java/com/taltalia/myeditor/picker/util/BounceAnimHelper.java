/*
 * Builds a 400 ms pop for a view. Both scale axes run 1.2 → 0.8 → 1.0 while alpha dips 1 → 0 → 1,
 * so the view ends at normal size and fully opaque.
 */
package com.taltalia.myeditor.picker.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class BounceAnimHelper {

    /**
     * The animator is returned unstarted, and the caller must call start().
     */
    public static ObjectAnimator createBounceAnimator(View view) {
        PropertyValuesHolder scaleXHolder =
                PropertyValuesHolder.ofFloat("scaleX", 1.2f, 0.8f, 1.0f);
        PropertyValuesHolder scaleYHolder =
                PropertyValuesHolder.ofFloat("scaleY", 1.2f, 0.8f, 1.0f);
        PropertyValuesHolder alphaHolder =
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f, 1.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder,
                scaleYHolder, alphaHolder);
        objectAnimator.setDuration(400);
        return objectAnimator;
    }
}
