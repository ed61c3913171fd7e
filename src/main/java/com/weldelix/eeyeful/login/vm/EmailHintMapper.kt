/*
 * Picks the account hint string resource: the email-only hint when the flag is true, else the
 * phone-or-email hint.
 */
package com.weldelix.eeyeful.login.vm

import com.taltalia.myeditor.R
import io.reactivex.functions.Function

object EmailHintMapper : Function<Boolean, Int> {

    override fun apply(t: Boolean): Int {
        return if (t) {
            R.string.xy_eeyeful_email_placehold
        } else {
            R.string.xy_eeyeful_please_enter_phone_or_email
        }

    }
}
