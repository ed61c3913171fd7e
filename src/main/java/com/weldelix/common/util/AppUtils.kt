/*
 * Converts dp to pixels with the application's display density, every px variant ending in
 * dpToPxExact, and offers screen size, random UUID strings and the Activity behind a Context.
 */
package com.weldelix.common.util

import androidx.fragment.app.FragmentActivity
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import com.weldelix.eeyeful.AppContextHolder
import java.util.UUID

val Int.px: Int
  get() = pxInt

val Int.pxInt: Int
  get() = dpToPx(toFloat())

/**
 * Same as [px], as a function (dp to pixels).
 */
fun Int.toPx(): Int = dpToPx(toFloat())

val screenWidth: Int = app.resources.displayMetrics.widthPixels

val screenHeight: Int = app.resources.displayMetrics.heightPixels

fun generateUuid(): String {
    return UUID.randomUUID().toString()
}

val Context.activity: Activity?
    get() = findActivity(this)

/**
 * The 0.5 offset makes the truncation in dpToPx round to nearest for positive values: 10 dp at
 * density 2.75 gives 28.0, so 28 px.
 */
fun dpToPxExact(dp: Float): Float {
    val app = AppContextHolder.getApplicationContext()
    val metrics = app.resources.displayMetrics

    return dp * metrics.density + 0.5f
}

// dpToPxExact already adds the rounding offset
fun dpToPx(dp: Float) = dpToPxExact(dp).toInt()

val app: Application
    get() = AppContextHolder.getApplicationContext() as Application

val Context.fragmentActivity: FragmentActivity?
    get() {
        return activity as? FragmentActivity
    }

/**
 * Follows baseContext through ContextWrapper layers until an Activity appears, returning null at
 * any context that is neither.
 */
private fun findActivity(context: Context?): Activity? {
    if(context == null) return null
    var andContext = context
    while (andContext !is Activity){
        if(andContext is ContextWrapper) andContext = andContext.baseContext
        else return null
    }

    return andContext
}
