/*
 * Turns the user center's mail-send result into a coroutine resume. Success resumes with Unit;
 * failure logs the code and resumes with CodeRepeatException for one code, or with a plain
 * Exception carrying the server message for any other.
 */
package com.weldelix.eeyeful.login.vm

import com.taltalia.mobile.platform.ucenter.LoginCallback
import com.taltalia.mobile.platform.util.AppLogger
import com.taltalia.myeditor.R
import com.weldelix.common.util.app
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class MailSendCallback(private val cont: Continuation<Unit>) : LoginCallback {

    override fun onFailure(errorCode: Long, errorMsg: String) {
        AppLogger.e("AcmeHttpCore", "AcmeUserCenter userRoute : errorCode=$errorCode")
        cont.resumeWithException(
            if (10103011L == errorCode) {
                LoginViewModel.CodeRepeatException(
                    app.resources.getString(R.string.xy_eeyeful_send_checkcode_repeat)
                )
            } else {
                // A plain Exception falls through to showSendError's generic send-failure toast,
                // so this message is never shown.
                Exception(errorMsg)
            }
        )
    }

    override fun onSuccess() {
        AppLogger.e("AcmeHttpCore", "onSuccess")
        cont.resume(Unit)
    }
}
