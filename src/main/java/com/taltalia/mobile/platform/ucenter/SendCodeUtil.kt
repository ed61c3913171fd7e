/*
 * Sends a verification code by email or to a domestic phone number on a background coroutine, and
 * reports the result only through callbacks carried on the request object. Unless mSendForce is
 * set, each method first awaits routeUser for the address and its sns type. A failed or empty
 * route result goes to loginCallback.onFailure, and route type 2 passes the returned zone to
 * switchZoneListener; in both cases nothing is sent. Otherwise the send call's success flag
 * chooses onSuccess or onFailure, and any exception becomes onFailure with code -999.
 */
package com.taltalia.mobile.platform.ucenter

import com.taltalia.mobile.platform.ucenter.api.LoginRequestParams
import com.taltalia.mobile.platform.ucenter.api.UCenterApiProxy
import com.taltalia.mobile.platform.ucenter.api.UCenterConfig
import com.taltalia.mobile.platform.ucenter.api.model.SendMailReq
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

object SendCodeUtil {

    /**
     * 发送验证码-邮箱
     */
    fun sendCodeByEmail(req: SendMailReq) {
        // The coroutine is not tied to any lifecycle and the function returns at once, so callers
        // learn the outcome only through the callbacks, which run on this coroutine's thread and
        // not necessarily on the main thread.
        GlobalScope.launch {
            try {
                // 调用route接口
                if (!req.mSendForce) {
                    val routeRsp = UCenterApiProxy
                        .routeUser(
                            req.toAdress,
                            LoginRequestParams.SnsType.EMAIL1.value,
                            req.productId,
                            req.domain,
                        ).await()
                    // Both an unsuccessful response and a successful one with no data count as
                    // failure, and the server code is widened to Long for the callback.
                    if (!routeRsp.success || routeRsp.data == null) {
                        req.loginCallback!!.onFailure(routeRsp.code.toLong(), routeRsp.message)
                        return@launch
                    }
                    // Any route type other than 2 falls through to sending the code.
                    if (routeRsp.data.type == 2) {
                        req.switchZoneListener!!.onZoneSwitch(routeRsp.data.zone)
                        return@launch
                    }
                }
                // 发送验证码
                val sendRsp = UCenterApiProxy
                    .sendCodeByEmail(req).await()
                if (sendRsp.success) {
                    req.loginCallback!!.onSuccess()
                } else {
                    req.loginCallback!!.onFailure(sendRsp.code.toLong(), sendRsp.message)
                }
            } catch (e: Exception) {
                // Errors from either await and from the callbacks above all land here with the
                // fixed code -999 and a message built as "SimpleClassName-message", for example
                // "SocketTimeoutException-timeout".
                req.loginCallback!!.onFailure(-999, "${e.javaClass.simpleName}-${e.message}")
            }
        }
    }


    /**
     * 国内的短信验证码逻辑
     */
    fun sendCode2Phone(sendCodeParams: UCenterConfig) {
        // Follows the same route-then-send flow as sendCodeByEmail, but routes by phone with the
        // PHONE_CN sns type and sends through sendCode.
        GlobalScope.launch {
            try {
                // 调用route接口，检测账户，检测与地区的关系
                if (!sendCodeParams.mSendForce) {
                    val routeRsp = UCenterApiProxy
                        .routeUser(
                            sendCodeParams.phone,
                            LoginRequestParams.SnsType.PHONE_CN.value,
                            sendCodeParams.productId,
                            sendCodeParams.domain,
                        ).await()
                    if (!routeRsp.success || routeRsp.data == null) {
                        sendCodeParams.loginCallback!!.onFailure(routeRsp.code.toLong(), routeRsp.message)
                        return@launch
                    }
                    if (routeRsp.data.type == 2) {
                        sendCodeParams.switchZoneListener!!.onZoneSwitch(routeRsp.data.zone)
                        return@launch
                    }
                }
                val sendRsp = UCenterApiProxy
                    .sendCode(sendCodeParams).await()
                if (sendRsp.success) {
                    sendCodeParams.loginCallback!!.onSuccess()
                } else {
                    sendCodeParams.loginCallback!!.onFailure(sendRsp.code.toLong(), sendRsp.message)
                }

            } catch (e: Exception) {
                sendCodeParams.loginCallback!!.onFailure(-999, "${e.javaClass.simpleName}-${e.message}")
            }
        }
    }
}
