/*
 * Resolves a string resource id to text through the app resources; LoginViewModel uses it after
 * EmailHintMapper.
 */
package com.weldelix.eeyeful.login.vm

import com.weldelix.common.util.app
import io.reactivex.functions.Function

object StringResMapper : Function<Int, String> {
    override fun apply(t: Int): String {
        return app.resources.getString(t)
    }
}
