/*
 * Maps account text to true for any non-empty string, spaces included.
 */
package com.weldelix.eeyeful.login.vm

import io.reactivex.functions.Function

object AccountFilledMapper : Function<String, Boolean> {
    override fun apply(t: String): Boolean {
        return t.isNotEmpty()
    }
}
