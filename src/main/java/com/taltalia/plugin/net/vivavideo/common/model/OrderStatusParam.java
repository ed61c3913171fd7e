/*
 * Order status query body with a single orderId; the no-arg constructor leaves it null to be set
 * afterwards.
 */
package com.taltalia.plugin.net.vivavideo.common.model;

import com.google.gson.annotations.SerializedName;

public class OrderStatusParam {
    @SerializedName("orderId")
    public String orderId;

    public OrderStatusParam() {
    }

    public OrderStatusParam(String orderId) {
        this.orderId = orderId;
    }
}
