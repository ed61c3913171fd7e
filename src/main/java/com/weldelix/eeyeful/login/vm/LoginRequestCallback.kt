/*
 * Bridges the user-center login callback to a suspended coroutine. Success resumes it with Unit,
 * and failure resumes it with an exception that LoginViewModel.login turns into either a
 * check-code field error or a generic toast.
 */
package com.weldelix.eeyeful.login.vm

import com.taltalia.mobile.platform.ucenter.LoginCallback
import com.taltalia.myeditor.R
import com.weldelix.common.util.app
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 登录回调
 */
internal class LoginRequestCallback(private val cont: Continuation<Unit>) : LoginCallback {
    override fun onFailure(errorCode: Long, errorMsg: String) {
        cont.resumeWithException(
            when (errorCode) {
                // Only this error code becomes LoginException, shown under the check-code field;
                // every other code becomes a RequestException.
                10103004L -> {
                    // 验证码有误
                    LoginViewModel.LoginException(app.resources.getString(R.string.xy_eeyeful_login_code_fail))
                }
                else -> {
                    // 服务器开小差
                    LoginViewModel.RequestException(app.resources.getString(R.string.xy_eeyeful_network_status_subtitle))
                }
            }
        )
    }

    override fun onSuccess() {
        cont.resume(Unit)
    }
}
