/*
 * Coupon reply envelope in which code 0 means success; data stays a raw JsonElement for the caller
 * to decode.
 */
package com.taltalia.plugin.net.vivavideo.common.model;

import com.google.gson.JsonElement;

public class CouponResult {
    private static final int RESPONSE_SUCCESS = 0;
    public int code;
    public String message;
    public JsonElement data;

    public boolean isSuccessful() {
        return RESPONSE_SUCCESS == code;
    }
}
