/*
 * Static pass-through for three user-centre calls. Each method hands its arguments unchanged to
 * the matching UCenterRequests method and returns that Single as is, adding no threading, retry or
 * error handling.
 */
package com.taltalia.mobile.platform.ucenter.api;

import com.taltalia.mobile.platform.httpcore.BaseResponse;
import com.taltalia.mobile.platform.ucenter.api.model.SendMailReq;
import com.taltalia.mobile.platform.ucenter.api.model.SendMailResponse;
import com.taltalia.mobile.platform.ucenter.api.model.UserRouterResponse;

import io.reactivex.Single;

/**
 * The user-centre calls the sign-in code screens make, handed on to UCenterRequests.
 */
public class UCenterApiProxy {

    public static Single<UserRouterResponse> routeUser(String accountId, int type, String productId, String netUrl) {
        return UCenterRequests.routeUser(accountId, type, productId, netUrl);
    }

    /**
     * Named for email codes, but it calls UCenterRequests.sendMail with the request untouched.
     */
    public static Single<SendMailResponse> sendCodeByEmail(SendMailReq req) {
        return UCenterRequests.sendMail(req);
    }

    public static Single<BaseResponse> sendCode(UCenterConfig config) {
        return UCenterRequests.sendCode(config);
    }
}
