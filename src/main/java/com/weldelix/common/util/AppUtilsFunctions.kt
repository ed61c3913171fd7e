@file:JvmName("AppUtilsFunctionsKt")

package com.weldelix.common.util

import android.app.Application

/**
 * Function forms of the properties in AppUtils.kt, for callers that import them by name.
 */
fun getApp(): Application = app

fun getScreenWidth(): Int = screenWidth

fun getScreenHeight(): Int = screenHeight

/**
 * Object access to the application for Kotlin callers (AppUtils.getApp()).
 */
object AppUtils {
    @JvmStatic
    fun getApp(): Application = app
}
