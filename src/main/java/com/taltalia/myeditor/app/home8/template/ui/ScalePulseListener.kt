/*
 * Copies each animation frame's float value into both scale axes of an optional view; a null view
 * ignores every update.
 */
package com.taltalia.myeditor.app.home8.template.ui

import android.animation.ValueAnimator
import android.view.View

internal class ScalePulseListener(
    private val view: View?,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs an animator that produces Float values.
        val scale = animation.animatedValue as Float
        view?.scaleX = scale
        view?.scaleY = scale
    }
}
