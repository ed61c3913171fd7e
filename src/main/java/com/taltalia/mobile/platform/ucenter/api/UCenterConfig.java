/*
 * Mutable settings holder for the user-center flow. UCenterRequests.sendCode reads domain, phone,
 * zone and productId through the getters. The login callback and zone-switch listener are only
 * stored here for other code to fetch.
 */
package com.taltalia.mobile.platform.ucenter.api;

import com.taltalia.mobile.platform.ucenter.LoginCallback;
import com.taltalia.mobile.platform.ucenter.ZoneSwitchListener;

public final class UCenterConfig {
    private String domain;
    private String productId;
    private String phone;
    private String zone;
    private LoginCallback loginCallback;
    private boolean mSendForce;
    private ZoneSwitchListener switchZoneListener;

    public final String getDomain() {
        return this.domain;
    }

    public final LoginCallback getLoginCallback() {
        return this.loginCallback;
    }

    public final boolean getMSendForce() {
        return this.mSendForce;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final ZoneSwitchListener getSwitchZoneListener() {
        return this.switchZoneListener;
    }

    public final String getZone() {
        return this.zone;
    }

    /**
     * A non-empty domain makes sendCode post to domain + path instead of the service's default
     * base URL.
     */
    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * phone and zone go into the sendCode body as-is; a null value leaves that key out of the
     * JSON.
     */
    public final void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * productId is used twice: inside the body and in the RequestParams passed to the base request
     * JSON.
     */
    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setSwitchZoneListener(ZoneSwitchListener switchZoneListener) {
        this.switchZoneListener = switchZoneListener;
    }

    public final void setZone(String zone) {
        this.zone = zone;
    }
}
