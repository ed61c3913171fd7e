/*
 * Gson model of an order status response whose data is parsed with ChargeResp.Data. The same keys
 * therefore map the same way, such as requestId into orderId.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class OrderStatus extends BaseResponse {

    @SerializedName("data")
    public ChargeResp.Data data;

    public static class Data {
        @SerializedName("status")
        public String status;

        @SerializedName("unionCode")
        public String unionCode;
    }

}
