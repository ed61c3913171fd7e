/*
 * Sign-status reply whose JSON key channel lands in platform; isSuccessful holds only when
 * subscribeStatus is exactly 1, and the constructor lets callers build a result with a chosen
 * status.
 */
package com.taltalia.plugin.net.vivavideo.common.model;

import com.google.gson.annotations.SerializedName;

public class SignStatusResult {

    private static final int GOODS_SIGN_RELATION = 1;

    @SerializedName("channel")
    public String platform;

    @SerializedName("subscribeStatus")
    public int subscribeStatus;

    public SignStatusResult(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }
    public boolean isSuccessful() {
        return GOODS_SIGN_RELATION == subscribeStatus;
    }
}
