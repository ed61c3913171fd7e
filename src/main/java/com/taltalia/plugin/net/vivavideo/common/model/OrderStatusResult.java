/*
 * Order status reply; isSuccessful is true only when orderStatus equals "success" ignoring case,
 * so a missing status counts as failure.
 */
package com.taltalia.plugin.net.vivavideo.common.model;

import com.google.gson.annotations.SerializedName;

public class OrderStatusResult {

    private static final String RESULT_CODE_SUCCESS = "success";
    @SerializedName("orderStatus")
    public String orderStatus;

    public boolean isSuccessful() {
        return RESULT_CODE_SUCCESS.equalsIgnoreCase(orderStatus);
    }
}
