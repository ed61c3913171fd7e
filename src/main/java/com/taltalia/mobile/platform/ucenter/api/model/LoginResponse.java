/*
 * Parses the login reply: data carries the token, uid, zone and a state telling whether the call
 * registered a new user (2) or logged in an existing one (1).
 */
package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    /**
     * Inner rather than static nested, so each Data instance is tied to an enclosing
     * LoginResponse.
     */
    public class Data {
        public static final int STATE_REGISTER = 2;
        public static final int STATE_LOGIN = 1;
        //登录凭证
        @SerializedName("token")
        public String token;
        //用户唯一ID
        @SerializedName("uid")
        public long uid;
        /**
         *登录状态
         *   > STATE_REGISTER   注册
         *   > STATE_LOGIN      登录
         */
        @SerializedName("state")
        public int state;
        //用户的地域标识
        @SerializedName("zone")
        public String zone;
    }
}
