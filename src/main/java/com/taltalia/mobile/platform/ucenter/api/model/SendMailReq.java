/*
 * Bundles what a mail-sending request needs: domain, zone, product id and recipient address, plus
 * a LoginCallback, a force-send flag and a ZoneSwitchListener. It is a plain mutable holder with a
 * getter and setter per field and no validation. Every field starts as null or false until set, so
 * a sender reading it must handle absent callbacks and values.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.ucenter.LoginCallback;
import com.taltalia.mobile.platform.ucenter.ZoneSwitchListener;

public final class SendMailReq {
    private String domain;
    private String zone;
    /**
     * A String here, unlike the numeric product ids in the response models, so callers convert
     * before setting it.
     */
    private String productId;
    private String toAdress;
    private LoginCallback loginCallback;
    private boolean mSendForce;
    private ZoneSwitchListener switchZoneListener;

    public final String getDomain() {
        return this.domain;
    }

    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final String getZone() {
        return this.zone;
    }

    public final void setZone(String zone) {
        this.zone = zone;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final String getToAdress() {
        return this.toAdress;
    }

    public final void setToAdress(String toAdress) {
        this.toAdress = toAdress;
    }

    public final LoginCallback getLoginCallback() {
        return this.loginCallback;
    }

    public final void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public final boolean getMSendForce() {
        return this.mSendForce;
    }

    public final void setMSendForce(boolean mSendForce) {
        this.mSendForce = mSendForce;
    }

    public final ZoneSwitchListener getSwitchZoneListener() {
        return this.switchZoneListener;
    }

    public final void setSwitchZoneListener(ZoneSwitchListener switchZoneListener) {
        this.switchZoneListener = switchZoneListener;
    }
}
