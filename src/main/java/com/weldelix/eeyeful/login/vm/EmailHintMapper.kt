package com.weldelix.eeyeful.login.vm

import com.taltalia.myeditor.CalbeRixId
import io.reactivex.functions.Function

/**
 * Abroad builds get the email-only hint; others get the phone-or-email hint.
 */
object EmailHintMapper : Function<Boolean, Int> {

    override fun apply(t: Boolean): Int {
        return if (t) {
            CalbeRixId.string.xy_eeyeful_email_placehold
        } else {
            CalbeRixId.string.xy_eeyeful_please_enter_phone_or_email
        }

    }
}
