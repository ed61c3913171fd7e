/*
 * Builds the rounded backgrounds for banner indicator dots: opaque white for the selected dot and
 * translucent white for the others.
 */
package com.taltalia.myeditor.app.iaputils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.taltalia.myeditor.util2.DisplayUtils

internal object IndicatorDrawableFactory {
	
    fun createBackground(selected: Boolean): Drawable {
        val drawable = GradientDrawable()
        val color = if (selected) Color.WHITE else Color.parseColor("#4dffffff")
        drawable.setColor(color)
        // The radius is a fixed 10dp in pixels, whatever size the dot ends up.
        val radius = DisplayUtils.dpToPixelForApp(10).toFloat()
        drawable.setCornerRadius(radius)
        return drawable
    }
}
