/*
 * Turns a zone switch during login into a RequestException, so login fails with the generic toast
 * and does not retry in the new zone.
 */
package com.weldelix.eeyeful.login.vm

import com.taltalia.mobile.platform.ucenter.ZoneSwitchListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * 登录切换zone监听
 */
internal class LoginSwitchZoneListener(private val cont: Continuation<Unit>) : ZoneSwitchListener {
    override fun onZoneSwitch(zone: String) {
        cont.resumeWithException(
            LoginViewModel.RequestException()
        )
    }
}
