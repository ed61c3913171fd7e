/*
 * Bridges the phone-code send result to a coroutine. Success resumes with Unit; failure logs the
 * code and resumes with CodeRepeatException for one code, or with a generic send-failure Exception
 * for any other.
 */
package com.weldelix.eeyeful.login.vm

import com.taltalia.mobile.platform.ucenter.LoginCallback
import com.taltalia.mobile.platform.util.AppLogger
import com.taltalia.myeditor.R
import com.weldelix.common.util.app
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class PhoneSendCallback(private val cont: Continuation<Unit>) :
    LoginCallback {
    override fun onFailure(errorCode: Long, errorMsg: String) {
        AppLogger.e("AcmeHttpCore", "AcmeUserCenter userRoute : errorCode=$errorCode")
        cont.resumeWithException(
            if (10103005L == errorCode) {
                LoginViewModel.CodeRepeatException(
                    app.resources.getString(R.string.xy_eeyeful_send_checkcode_repeat)
                )
            } else {
                // This message is never displayed, because showSendError shows its own generic
                // toast for plain exceptions.
                Exception(app.resources.getString(R.string.xy_eeyeful_login_sendcode_fail))
            }
        )
    }

    override fun onSuccess() {
        AppLogger.e("AcmeHttpCore", "onSuccess")
        cont.resume(Unit)
    }
}
