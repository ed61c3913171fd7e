/*
 * One tip: its display mode and its content, given as a resource id or as text.
 */
package com.jaldeno.support.architecture.mvvm1

data class TipBean(
    val type: TipMode = TipMode.Toast,
    val contentResId: Int? = null,
    val content: String? = null,
) {


}
