/*
 * Parses a routing reply whose data gives a server type and zone.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class UserRouterResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    /**
     * Inner, non-static, so each Data belongs to an enclosing UserRouterResponse.
     */
    public class Data {
        //服务器类型
        @SerializedName("type")
        public int type;
        //地域标识
        @SerializedName("zone")
        public String zone;
    }
}
