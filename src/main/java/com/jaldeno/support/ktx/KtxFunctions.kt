@file:JvmName("KtxFunctionsKt")

package com.jaldeno.support.ktx

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jaldeno.support.ktx.prefs.PreferenceStore
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Kotlin top-level entry points over the Java classes of this package (CoreKt, DisplayKt,
 * ViewKt, PrefsKt, ExceptionHandlerKt), for the Kotlin callers.
 */
val app: Application
    @JvmName("appProperty")
    get() = CoreKt.getApp()

fun getApp(): Application = CoreKt.getApp()

fun dpToPxInt(dp: Int): Int = DisplayKt.dpToPxInt(dp)

fun getStatusBarHeight(): Int = DisplayKt.getStatusBarHeight()

fun getPrefs(): PreferenceStore = PrefsKt.getPrefs()

fun createExceptionHandler(): CoroutineExceptionHandler = ExceptionHandlerKt.createExceptionHandler()

fun Context.inflateLayout(layoutId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): View =
    ViewKt.inflateLayout(this, layoutId, parent, attachToRoot)
