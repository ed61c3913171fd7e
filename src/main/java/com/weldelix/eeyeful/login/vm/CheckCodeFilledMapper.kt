/*
 * Maps check-code text to true once it holds any character at all.
 */
package com.weldelix.eeyeful.login.vm

import io.reactivex.functions.Function

object CheckCodeFilledMapper : Function<String, Boolean> {
    override fun apply(t: String): Boolean {
        return t.isNotEmpty()
    }
}
