/*
 * Request body that identifies one order by orderId, sent with the user token.
 */
package com.taltalia.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;

public class OrderQuery {
    @SerializedName("token")
    public String token;

    @SerializedName("orderId")
    public String orderId;

}
