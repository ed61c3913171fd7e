@file:JvmName("GalleryExtensions")

package com.weldelix.gallery.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/*
 * The gallery's Kotlin extensions, as the Kotlin screens import them; each one hands on to the
 * helper class of the same job (ViewExtensionsKt, DimenKt, SpacingExtensionsKt, GalleryUtils).
 */

/** VISIBLE. */
fun View.show() = ViewExtensionsKt.show(this)

/** GONE (the view also leaves the layout). */
fun View.hide() = ViewExtensionsKt.hide(this)

/** This many dp in pixels (truncated). */
fun Int.dpToPixels(): Int = DimenKt.dpToPixels(this)

/** The same gap on all four sides of every item. */
fun RecyclerView.addUniformSpacing(spacing: Int) = SpacingExtensionsKt.addUniformSpacing(this, spacing)

/** A selection order as at least two digits: 3 gives "03", 12 gives "12". */
fun formatOrder(order: Int): String = GalleryUtils.padTwoDigits(order)

/** VISIBLE, called as a plain function (show(view)). */
@JvmName("showView")
fun show(view: View) = ViewExtensionsKt.show(view)

/** GONE, called as a plain function (hide(view)). */
@JvmName("hideView")
fun hide(view: View) = ViewExtensionsKt.hide(view)
