/*
 * On a zone switch during a phone send, saves the zone as the login token, then fails with
 * SwitchZoneException so that sendCheckCodeByPhone retries.
 */
package com.weldelix.eeyeful.login.vm

import com.taltalia.mobile.platform.ucenter.ZoneSwitchListener
import com.taltalia.mobile.platform.util.AppLogger
import com.weldelix.eeyeful.login.LoginManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * 手机验证码 Zone 监听
 */
internal class PhoneSwitchZoneListener(private val cont: Continuation<Unit>) : ZoneSwitchListener {
    override fun onZoneSwitch(zone: String) {
        AppLogger.e("AcmeHttpCore", "onSwitchZone zone=$zone")

        // Set before resuming, so the retry's domain comes from the new token.
        LoginManager.INSTANCE.setToken(zone)

        cont.resumeWithException(
            LoginViewModel.SwitchZoneException()
        )
    }
}
